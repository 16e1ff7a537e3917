// Stand-in for the unserved Datadog v1 SDK: keeps what the app sets in memory and sends nothing.
package com.datadog.android

import android.content.Context
import com.datadog.android.core.configuration.Configuration
import com.datadog.android.core.configuration.Credentials
import com.datadog.android.privacy.TrackingConsent

object Datadog {
    var credentials: Credentials? = null
        private set
    var configuration: Configuration? = null
        private set
    var trackingConsent: TrackingConsent? = null
        private set
    var userId: String? = null
        private set
    val userExtraInfo = mutableMapOf<String, Any?>()
    private var initialized = false

    /**
     * The context argument is ignored here, while the real SDK uses it to set up its storage and
     * features.
     */
    fun initialize(
        context: Context,
        credentials: Credentials,
        configuration: Configuration,
        trackingConsent: TrackingConsent
    ) {
        this.credentials = credentials
        this.configuration = configuration
        this.trackingConsent = trackingConsent
        initialized = true
    }

    fun isInitialized(): Boolean = initialized

    fun setTrackingConsent(consent: TrackingConsent) {
        trackingConsent = consent
    }

    fun setUserInfo(id: String?) {
        userId = id
    }

    fun addUserExtraInfo(extraInfo: Map<String, Any?>) {
        userExtraInfo.putAll(extraInfo)
    }
}
