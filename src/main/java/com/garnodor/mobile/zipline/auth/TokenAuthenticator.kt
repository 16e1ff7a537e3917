/*
 * Handles OkHttp authentication challenges by refreshing the access token and retrying the request
 * with a new Authorization header. authenticate allows one refresh at a time on this instance. It
 * reuses the stored token when the failed request carried an older one, and otherwise calls
 * getUpdatedToken, which exchanges the stored refresh token and saves both new tokens. When no
 * token results, it broadcasts a refresh-failure login event and returns null, so OkHttp stops
 * retrying.
 */
package com.garnodor.mobile.zipline.auth

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.garnodor.mobile.zipline.data.repository.OAuthRepository
import com.garnodor.mobile.zipline.data.repository.SharedPreferencesRepository
import com.garnodor.mobile.zipline.util.AppUtils
import com.garnodor.mobile.zipline.util.BROADCAST_MESSAGE_TAG
import com.garnodor.mobile.zipline.util.LoginEvents
import dagger.Lazy
import javax.inject.Inject
import kotlinx.coroutines.runBlocking
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

class TokenAuthenticator @Inject constructor(
    private val sharedPreferencesRepository: SharedPreferencesRepository,
    private val oAuthRepository: Lazy<OAuthRepository>,
    private val localBroadcastManager: LocalBroadcastManager,
    private val appUtils: AppUtils
) : Authenticator {

    /**
     * runBlocking blocks the calling OkHttp thread because authenticate is synchronous. A
     * non-successful response returns null and leaves the stored tokens unchanged.
     */
    private fun getUpdatedToken(): String? {
        val refreshToken = sharedPreferencesRepository.refreshToken
        val authTokenResponse = runBlocking {
            oAuthRepository.get().refreshAccessToken(appUtils.getOrgBaseUrl(), refreshToken)
        }

        if (authTokenResponse.isSuccessful) {
            sharedPreferencesRepository.accessToken = authTokenResponse.body()?.accessToken
            sharedPreferencesRepository.refreshToken = authTokenResponse.body()?.refreshToken
            return authTokenResponse.body()?.accessToken
        }
        return null
    }

    override fun authenticate(route: Route?, response: Response): Request? {
        // One refresh at a time: a request sent with a token that another refresh has already
        // replaced retries with the stored one instead of spending the refresh token again.
        val updatedToken = synchronized(this) {
            val storedToken = sharedPreferencesRepository.accessToken
            // Example: if the store holds B and the request sent Bearer A, another thread already
            // refreshed, so B is reused. An empty store or a matching header forces a refresh.
            if (storedToken.isNotEmpty() && response.request.header("Authorization") != "Bearer $storedToken") {
                storedToken
            } else {
                getUpdatedToken()
            }
        }
        if (updatedToken.isNullOrBlank()) {
            val intent = Intent(LoginEvents.AUTH_EVENTS.name)
            intent.putExtra(BROADCAST_MESSAGE_TAG, LoginEvents.REFRESHING_TOKEN_FAILED.name)
            localBroadcastManager.sendBroadcast(intent)
            return null
        }
        return response.request.newBuilder()
            .header("Authorization", "Bearer $updatedToken")
            .build()
    }
}
