/*
 * Checks app start-up with the Datadog SDK. A fresh launch leaves Datadog initialised with
 * tracking consent not granted and no log-out flag. A second onCreate after signing in with
 * logging allowed sets the log-out flag, grants consent and tags Datadog with the device uuid and
 * organisation.
 */
package com.garnodor.mobile.zipline

import androidx.lifecycle.ProcessLifecycleOwner
import com.datadog.android.Datadog
import com.datadog.android.privacy.TrackingConsent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class AppStartTest : AppTest() {
    @Test
    fun startSetsUpDatadogAndARelaunchWhenSignedInFlagsLogOut() {
        assertTrue(Datadog.isInitialized())
        assertEquals(TrackingConsent.NOT_GRANTED, Datadog.trackingConsent)
        assertEquals(false, prefs.logOutOnLaunch)

        signIn()
        prefs.loggingAllowed = true
        // A new launch: the process lifecycle hands the app's observer its onCreate again.
        ProcessLifecycleOwner.get().lifecycle.removeObserver(app.appLifecycleObserver)
        app.onCreate()

        assertEquals(true, prefs.logOutOnLaunch)
        assertEquals(TrackingConsent.GRANTED, Datadog.trackingConsent)
        assertEquals(prefs.uuid, Datadog.userExtraInfo["deviceId"])
        assertEquals("acme", Datadog.userExtraInfo["organization"])
    }
}
