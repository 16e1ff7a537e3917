/*
 * Drives LoginFlowActivity and MainActivity's launch check through Compose semantics, the login
 * page's WebView client and the app's preferences. A sign-in is played by calling the page
 * WebView's shouldOverrideUrlLoading with the app's auth redirect, and the test then waits for the
 * flow to finish or to reload. Background work is awaited with waitUntil, which idles Compose and
 * the main looper on each poll. Started activities are read by draining the app's queue, so each
 * startedActivities call returns only those started since the last call.
 */
package com.garnodor.mobile.zipline.login

import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebView
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasProgressBarRangeInfo
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.core.view.children
import androidx.lifecycle.ProcessLifecycleOwner
import com.datadog.android.Datadog
import com.datadog.android.privacy.TrackingConsent
import com.garnodor.mobile.zipline.AppTest
import com.garnodor.mobile.zipline.MainActivity
import com.garnodor.mobile.zipline.R
import com.garnodor.mobile.zipline.util.getAuthUrl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Launcher, team domain, server menu, sign-in, shared-device log-out, consent. */
class LoginFlowTest : AppTest() {
    /**
     * An empty rule, since each test builds its activities with Robolectric.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun launcherSendsASignedOutUserToLoginAndLogsOutASharedDeviceOnTheNextLaunch() {
        // Signed out, MainActivity finishes in create and starts only the login flow.
        assertTrue(Robolectric.buildActivity(MainActivity::class.java).create().get().isFinishing)
        assertEquals(listOf(LoginFlowActivity::class.java.name), startedActivities())

        // A new launch of the process: its lifecycle hands the app's observer onCreate again.
        signIn()
        // A personal device stays signed in on a new launch and keeps its device id.
        app.appLifecycleObserver.onCreate(ProcessLifecycleOwner.get())
        assertFalse(Robolectric.buildActivity(MainActivity::class.java).create().get().isFinishing)
        assertEquals("device-1", prefs.deviceId)

        // A shared device is logged out on the next launch: a toast is shown, the device id and
        // token are cleared and the launch-logout flag is reset.
        prefs.isSharedDevice = true
        app.appLifecycleObserver.onCreate(ProcessLifecycleOwner.get())
        assertTrue(Robolectric.buildActivity(MainActivity::class.java).create().get().isFinishing)
        assertEquals(app.getString(R.string.shared_device_logout_message), ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("", "", false), listOf(prefs.deviceId, prefs.accessToken, prefs.logOutOnLaunch))
        assertEquals(listOf(LoginFlowActivity::class.java.name), startedActivities())
    }

    @Test
    fun aNewUserFindsTheTeamChoosesAPersonalDeviceAndSignsIn() {
        val activity = Robolectric.buildActivity(LoginFlowActivity::class.java).setup().get()
        // The typed team name is looked up, and the acme domain is shown on the next screen.
        compose.onNode(hasSetTextAction()).performTextInput("AcmeCorporation")
        compose.onNodeWithText("NEXT").performClick()
        waitForText("This is a shared device")
        compose.onNodeWithText("acme").assertExists()
        // Toggles the shared-device switch, so the device registers as personal.
        compose.onNode(isToggleable()).performClick()
        compose.onNodeWithText("Log in").performClick()
        compose.waitForIdle()

        // The login page signs the user in and redirects to the app with a code.
        val page = webView(activity)
        val authUrl = shadowOf(page).lastLoadedUrl
        // The page loads the auth URL for the found domain.
        assertEquals(getAuthUrl("acme", DOMAIN), authUrl)
        // A parameter after the code is not part of it.
        assertTrue(page.webViewClient.shouldOverrideUrlLoading(page, request(codeRedirect("acme") + "&state=x")))
        // The code is exchanged in the background; the flow finishes once that is done.
        waitFor { activity.isFinishing }

        assertEquals(listOf(MainActivity::class.java.name), startedActivities())
        assertTrue(prefs.accessToken.isNotEmpty() && prefs.refreshToken.isNotEmpty())
        // Registration sent the local uuid as a personal device, with no push token or endpoint
        // yet.
        val device = server.devices().single { it.id == prefs.deviceId }
        assertEquals(listOf(prefs.uuid, "personal", null, null),
            listOf(device.uuid, device.ownershipType, device.notificationToken, device.notificationSnsEndpoint))
        assertEquals(listOf("androidNativeBottomNav", "gapAndroidPDFViewer"), prefs.featureFlags)
        assertEquals(101, prefs.ziplineUserId)
        assertEquals("#1E5AA8", prefs.brandThemeColor)
        // The tabs from the org context are saved under field_tabs.
        assertTrue(activity.sharedPreferences.getString("field_tabs", "")!!.contains("/field/profile"))
        // The session cookie is set for the org host, so the WebView is signed in.
        assertTrue(CookieManager.getInstance().getCookie("https://acme.$DOMAIN")!!.contains("_zipline_session="))
        // Logging consent is stored and passed on to the Datadog SDK.
        assertEquals(true, prefs.loggingAllowed)
        assertEquals(TrackingConsent.GRANTED, Datadog.trackingConsent)
    }

    @Test
    fun domainErrorsShowTheAlertAndASharedOnlyTeamGoesStraightToLogin() {
        Robolectric.buildActivity(LoginFlowActivity::class.java).setup()
        val field = compose.onNode(hasSetTextAction())
        // NEXT is disabled while the field is empty.
        compose.onNodeWithText("NEXT").assertIsNotEnabled()
        // The keyboard's Next on the empty field looks nothing up, so no spinner is left behind.
        field.performImeAction()
        compose.onNode(hasProgressBarRangeInfo(ProgressBarRangeInfo.Indeterminate)).assertDoesNotExist()

        // An unknown name shows an alert that OK dismisses.
        field.performTextInput("nosuch")
        compose.onNodeWithText("NEXT").performClick()
        waitForText("Unknown team domain")
        compose.onNodeWithText("OK").performClick()
        compose.onNodeWithText("Unknown team domain").assertDoesNotExist()

        // globex skips the device question: shared device and logging are stored as true, and the
        // flow goes straight to the login page.
        field.performTextClearance()
        field.performTextInput("globex")
        compose.onNodeWithText("NEXT").performClick()
        waitForText("Change location")
        assertEquals(listOf("globex", true, true), listOf(prefs.orgId, prefs.isSharedDevice, prefs.loggingAllowed))
        assertEquals(TrackingConsent.GRANTED, Datadog.trackingConsent)
    }

    @Test
    fun sevenTapsOnTheHeaderUnlockTheServerMenuAndThePickedDomainIsUsed() {
        Robolectric.buildActivity(LoginFlowActivity::class.java).setup()
        val header = compose.onNodeWithText("YOUR TEAM DOMAIN")
        // Six taps are not enough; the domain dropdown offers no server choice yet.
        repeat(6) { header.performClick() }
        compose.onNodeWithText(".$DOMAIN").performClick()
        compose.onNodeWithText("Production (production.example)").assertDoesNotExist()
        // The seventh tap unlocks the menu and stores that.
        header.performClick()
        assertEquals("Server menu is unlocked", ShadowToast.getTextOfLatestToast())
        assertTrue(prefs.isServerMenuEnabled)

        compose.onNodeWithText(".$DOMAIN").performClick()
        // Picking a server changes both the shown suffix and the stored server domain.
        compose.onNodeWithText("Production (production.example)").performClick()
        compose.onNodeWithText(".production.example").assertExists()
        assertEquals("production.example", prefs.serverDomain)
        // The lookup now goes to the picked server, which can't be reached from here.
        compose.onNode(hasSetTextAction()).performTextInput("acme")
        compose.onNodeWithText("NEXT").performClick()
        // The failed lookup shows a generic error with code -1.
        waitForText("Something went wrong")
        compose.onNodeWithText("Please try again (error -1).").assertExists()
    }

    @Test
    fun aFailedSignInLogsOutShowsTheToastAndReloadsLogin() {
        val activity = Robolectric.buildActivity(LoginFlowActivity::class.java).setup().get()
        compose.onNode(hasSetTextAction()).performTextInput("globex")
        compose.onNodeWithText("NEXT").performClick()
        waitForText("Change location")
        val page = webView(activity)
        // The server rejects this code.
        page.webViewClient.shouldOverrideUrlLoading(page, request("rzplne://auth?code=not-a-code"))

        val failed = app.getString(R.string.login_was_not_successful)
        // The toast follows background work, so it is polled for.
        waitUntil { ShadowToast.getTextOfLatestToast() == failed }
        // A failure builds a new login WebView instead of reusing the old one.
        val reloaded = webView(activity)
        assertNotSame(page, reloaded)
        assertEquals(getAuthUrl("globex", DOMAIN), shadowOf(reloaded).lastLoadedUrl)
        // The flow stays open, no token or device id is left, and nothing is started.
        assertEquals(listOf(false, "", ""), listOf(activity.isFinishing, prefs.accessToken, prefs.deviceId))
        assertEquals(listOf<String>(), startedActivities())

        // An error redirect with no code, and a session request the network drops, end the same way.
        server.dropSessions(true)
        try {
            for (redirect in listOf("rzplne://auth?error=access_denied", codeRedirect("globex"))) {
                // The toast count and the current WebView are taken before each redirect, so each
                // wait needs a new toast and a new WebView.
                val (toasts, last) = ShadowToast.shownToastCount() to webView(activity)
                last.webViewClient.shouldOverrideUrlLoading(last, request(redirect))
                waitUntil { ShadowToast.shownToastCount() > toasts && webView(activity) !== last }
            }
        } finally {
            server.dropSessions(false)
        }
        assertEquals(listOf(false, "", ""), listOf(activity.isFinishing, prefs.accessToken, prefs.deviceId))
    }

    /** Lets the screen recompose and the main looper run while background work goes on, until [done]. */
    private fun waitUntil(done: () -> Boolean) = compose.waitUntil(10_000) { compose.waitForIdle(); done() }

    /**
     * Waits until at least one node shows the text.
     */
    private fun waitForText(text: String) = waitUntil { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Drains the app's started-activity queue, so later calls see only newer starts; intents
     * without a component are dropped.
     */
    private fun startedActivities() =
        generateSequence { shadowOf(app).nextStartedActivity }.mapNotNull { it.component?.className }.toList()

    /**
     * single() fails if the screen holds no WebView or more than one.
     */
    private fun webView(activity: LoginFlowActivity): WebView = activity.window.decorView.webViews().single()

    /**
     * Searches depth first, and does not look inside a WebView's own children.
     */
    private fun View.webViews(): List<WebView> =
        if (this is WebView) listOf(this) else (this as? ViewGroup)?.children?.flatMap { it.webViews() }?.toList().orEmpty()
}
