/*
 * Retrofit suspend endpoints for one organization's server, covering org and team lookup, training
 * file links, GraphQL direct uploads, device registration and sessions, and raw file uploads. Most
 * paths begin with an encoded orgBaseUrl segment, so the caller passes the org's base URL and its
 * slashes stay unescaped. Every call returns a Response, so HTTP error codes come back as values
 * to inspect rather than as thrown exceptions.
 */
package com.garnodor.mobile.zipline.data.endpoint

import com.garnodor.mobile.zipline.data.graph.GraphQLRequest
import com.garnodor.mobile.zipline.data.graph.response.DirectUploadResponse
import com.garnodor.mobile.zipline.data.response.AuthorizedTrainingFileUrl
import com.garnodor.mobile.zipline.data.response.Device
import com.garnodor.mobile.zipline.data.response.OrgIdAutoCorrectResponse
import com.garnodor.mobile.zipline.data.response.Organization
import com.garnodor.mobile.zipline.data.response.ZiplineContext
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface ApiService {
    @GET("{orgBaseUrl}/api/organization")
    suspend fun getOrganizationDetails(@Path("orgBaseUrl", encoded = true) orgBaseUrl: String): Response<Organization>

    /**
     * Both team headers default to null, and Retrofit leaves out a header whose value is null, so
     * a plain call sends neither.
     */
    @GET("{orgBaseUrl}/api/v1/context")
    suspend fun getZiplineContext(
        @Path("orgBaseUrl", encoded = true) orgBaseUrl: String,
        @Header("X-Zipline-Current-Team-ID") currentTeamId: String? = null,
        @Header("X-Zipline-Target-Team-ID") targetTeamId: String? = null
    ): Response<ZiplineContext>

    @GET("https://service.{serverDomain}/api/organization/subdomain")
    @Headers("Accept: application/json")
    suspend fun correctOrgId(
        @Path("serverDomain", encoded = true) serverDomain: String,
        @Query("brand") enteredOrgId: String
    ): Response<OrgIdAutoCorrectResponse>

    /**
     * The whole relative path is the fileUrl the caller supplies, kept encoded so its slashes and
     * any query survive.
     */
    @GET("{fileUrl}")
    @Headers("Accept: application/json")
    suspend fun getAuthorizedTrainingFileUrl(
        @Path("fileUrl", encoded = true) fileUrl: String
    ): Response<AuthorizedTrainingFileUrl>

    /**
     * Takes a GraphQLRequest and reads the reply as DirectUploadResponse, so it fits only the
     * createDirectUpload mutation.
     */
    @Headers("Accept: application/json", "Content-Type: application/json")
    @POST("{orgBaseUrl}/api/graphql")
    suspend fun graphQLQuery(
        @Path("orgBaseUrl", encoded = true) orgBaseUrl: String,
        @Body graphRequest: GraphQLRequest
    ): Response<DirectUploadResponse>

    @POST("{orgBaseUrl}/api/devices")
    suspend fun addDevice(
        @Path("orgBaseUrl", encoded = true) orgBaseUrl: String,
        @Body device: Device
    ): Response<Device>

    /**
     * deviceId is not marked encoded, so Retrofit percent-encodes it, unlike orgBaseUrl.
     */
    @DELETE("{orgBaseUrl}/sessions/devices/{id}")
    suspend fun deleteDevice(
        @Path("id") deviceId: String,
        @Path("orgBaseUrl", encoded = true) orgBaseUrl: String
    ): Response<Void>

    @POST("{orgBaseUrl}/sessions/devices")
    suspend fun createSession(
        @Path("orgBaseUrl", encoded = true) orgBaseUrl: String,
        @Header("User-Agent") userAgent: String,
        @Body body: RequestBody
    ): Response<Void>

    @PUT
    suspend fun uploadFile(
        @Url uploadUrl: String,
        @HeaderMap headers: Map<String, String>,
        @Body file: RequestBody
    ): Response<Unit>
}
