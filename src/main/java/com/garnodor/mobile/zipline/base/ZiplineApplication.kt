/*
 * Hilt application entry point that, at process start, registers AppLifecycleObserver on the
 * process lifecycle and sets up Datadog logs and RUM monitoring. Hilt fills the injected fields
 * inside super.onCreate, so both uses must come after that call. Consent, device id and
 * organization are read from shared preferences once, at start-up.
 */
package com.garnodor.mobile.zipline.base

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ProcessLifecycleOwner
import com.datadog.android.Datadog
import com.datadog.android.core.configuration.Configuration
import com.datadog.android.core.configuration.Credentials
import com.datadog.android.privacy.TrackingConsent
import com.datadog.android.rum.GlobalRum
import com.datadog.android.rum.RumMonitor
import com.garnodor.mobile.zipline.data.repository.SharedPreferencesRepository
import dagger.hilt.android.HiltAndroidApp
import javax.inject.Inject

@HiltAndroidApp
class ZiplineApplication : Hilt_ZiplineApplication(), LifecycleObserver {

    @Inject
    lateinit var appLifecycleObserver: AppLifecycleObserver

    @Inject
    lateinit var sharedPreferencesRepository: SharedPreferencesRepository

    override fun onCreate() {
        super.onCreate()
        ProcessLifecycleOwner.get().lifecycle.addObserver(appLifecycleObserver)
        setUpDataDog()
    }

    private fun setUpDataDog() {
        // Consent follows the stored loggingAllowed flag. With NOT_GRANTED, the Datadog SDK does
        // not upload what it collects.
        val trackingConsent = if (sharedPreferencesRepository.loggingAllowed)
            TrackingConsent.GRANTED
        else
            TrackingConsent.NOT_GRANTED

        val deviceId = sharedPreferencesRepository.uuid
        val organization = sharedPreferencesRepository.orgId

        val configuration = Configuration.Builder(
            logsEnabled = true,
            tracesEnabled = false,
            crashReportsEnabled = false,
            rumEnabled = true
        )
            .trackInteractions()
            .setWebViewTrackingHosts(listOf("webapp.example"))
            .build()

        Datadog.initialize(
            this,
            Credentials(
                "<DATADOG_CLIENT_TOKEN>",
                "release",
                "",
                "<DATADOG_RUM_APPLICATION_ID>"
            ),
            configuration,
            trackingConsent
        )

        Datadog.addUserExtraInfo(mapOf("deviceId" to deviceId, "organization" to organization))

        // The sampling rate is a percentage, so 1.0F keeps about one in a hundred RUM sessions.
        // registerIfAbsent leaves an already registered global monitor in place.
        GlobalRum.registerIfAbsent(
            RumMonitor.Builder()
                .sampleRumSessions(1.0F)
                .build()
        )
    }
}
