/*
 * Thin layer over ApiService that the app calls for org details, org id correction, Zipline
 * context, device registration, sessions, training file links and file uploads. Most methods hand
 * their arguments straight to the service; createSession and the two upload methods shape the
 * request here.
 */
package com.garnodor.mobile.zipline.data.repository

import com.garnodor.mobile.zipline.data.endpoint.ApiService
import com.garnodor.mobile.zipline.data.graph.GraphQLRequest
import com.garnodor.mobile.zipline.data.graph.Mutations
import com.garnodor.mobile.zipline.data.response.Device
import com.garnodor.mobile.zipline.util.AppUtils
import java.io.File
import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.asRequestBody

class ApiRepository(
    private val apiService: ApiService,
    private val appUtils: AppUtils
) {
    suspend fun getOrganizationDetails(orgBaseUrl: String) =
        apiService.getOrganizationDetails(orgBaseUrl)

    suspend fun correctOrgId(serverDomain: String, enteredOrgId: String) =
        apiService.correctOrgId(serverDomain, enteredOrgId)

    suspend fun getZiplineContext(baseUrl: String, teamId: String? = null) =
        apiService.getZiplineContext(baseUrl, teamId)

    suspend fun registerDevice(orgBaseUrl: String, device: Device) =
        apiService.addDevice(orgBaseUrl, device)

    /**
     * Sent as form fields with the app's user agent; the response sets the web session cookies.
     */
    suspend fun createSession(orgBaseUrl: String, deviceType: String, deviceId: String) =
        apiService.createSession(
            orgBaseUrl,
            appUtils.userAgent(),
            FormBody.Builder()
                .add("device_id", deviceId)
                .add("device_type", deviceType)
                .build()
        )

    suspend fun getAuthorizedTrainingFileUrl(fileUrl: String) =
        apiService.getAuthorizedTrainingFileUrl(fileUrl)

    /**
     * Asks the org's GraphQL endpoint for an upload destination through a mutation that Mutations
     * builds from the file's byte size, MD5 digest, content type and name.
     */
    suspend fun getFileUploadDestination(
        orgBaseUrl: String,
        byteSize: Int,
        md5: String,
        contentType: String,
        fileName: String
    ) = apiService.graphQLQuery(
        orgBaseUrl,
        GraphQLRequest(Mutations.getCreateDirectUploadQuery(byteSize, md5, contentType, fileName))
    )

    /**
     * The file is read when the request body is written, not here; toMediaTypeOrNull turns an
     * unparseable MIME type into null, and the body then carries no content type.
     */
    suspend fun uploadFile(file: File, mimeType: String, url: String, headers: Map<String, String>) =
        apiService.uploadFile(url, headers, file.asRequestBody(mimeType.toMediaTypeOrNull()))
}
