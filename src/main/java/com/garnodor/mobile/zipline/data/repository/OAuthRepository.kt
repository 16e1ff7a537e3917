package com.garnodor.mobile.zipline.data.repository

import com.garnodor.mobile.zipline.data.endpoint.OAuthService

/**
 * Token exchange and refresh with the app's OAuth client, the one named in getAuthUrl.
 */
class OAuthRepository(private val oAuthService: OAuthService) {
    companion object {
        private const val CLIENT_ID = "YOUR_CLIENT_ID"
        private const val CLIENT_SECRET = "YOUR_CLIENT_SECRET"
    }

    suspend fun getAccessToken(orgBaseUrl: String, authCode: String) =
        oAuthService.requestAccessToken(orgBaseUrl, authCode, CLIENT_ID, CLIENT_SECRET)

    /**
     * Sends the stored refresh token with the same client id and secret as the code exchange.
     */
    suspend fun refreshAccessToken(orgBaseUrl: String, refreshToken: String) =
        oAuthService.refreshAccessToken(orgBaseUrl, CLIENT_ID, CLIENT_SECRET, refreshToken)
}
