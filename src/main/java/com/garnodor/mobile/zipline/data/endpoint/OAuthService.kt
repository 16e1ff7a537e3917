/*
 * Form-encoded OAuth token calls to an org's /oauth/token endpoint: one exchanges an authorization
 * code, the other trades a refresh token. Both send the client id and secret, preset grant_type to
 * the matching value and parse the reply as AccessToken.
 */
package com.garnodor.mobile.zipline.data.endpoint

import com.garnodor.mobile.zipline.data.response.AccessToken
import com.garnodor.mobile.zipline.util.OAUTH_REDIRECT_URI
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

interface OAuthService {
    /**
     * redirect_uri defaults to OAUTH_REDIRECT_URI; OAuth requires it to match the one used when
     * the code was issued.
     */
    @POST("{orgBaseUrl}/oauth/token")
    @FormUrlEncoded
    suspend fun requestAccessToken(
        @Path("orgBaseUrl", encoded = true) orgBaseUrl: String,
        @Field("code") authCode: String,
        @Field("client_id") clientId: String,
        @Field("client_secret") clientSecret: String,
        @Field("grant_type") grantType: String = "authorization_code",
        @Field("redirect_uri") redirectUri: String = OAUTH_REDIRECT_URI
    ): Response<AccessToken>

    @POST("{orgBaseUrl}/oauth/token")
    @FormUrlEncoded
    suspend fun refreshAccessToken(
        @Path("orgBaseUrl", encoded = true) orgBaseUrl: String,
        @Field("client_id") clientId: String,
        @Field("client_secret") clientSecret: String,
        @Field("refresh_token") refreshToken: String,
        @Field("grant_type") grantType: String = "refresh_token"
    ): Response<AccessToken>
}
