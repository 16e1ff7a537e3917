/*
 * Drives the signed-in main screen without a browser. Tests call the session WebView's own client
 * callbacks, post bridge messages into the session and read the Compose screen through its
 * semantics tree. Each test first calls start, which grants notification permission, signs in with
 * the given feature flags and builds MainActivity, so vm, base, webView and client only work after
 * it. Every action that changes the screen is followed by settle, which idles the main looper for
 * a second before nodes are read. Started activities are taken off the shadow's queue, so each
 * nextActivity call returns the next one.
 */
package com.garnodor.mobile.zipline

import android.Manifest
import android.app.Activity
import android.app.Service
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient.FileChooserParams
import android.webkit.WebResourceError
import android.webkit.WebResourceResponse
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import com.garnodor.mobile.zipline.login.LoginFlowActivity
import com.garnodor.mobile.zipline.service.FileService
import java.io.File
import java.time.Duration
import java.util.Collections
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The signed-in main screen, driven through the app's own web clients and JS bridge. */
class MainActivityTest : AppTest() {
    /**
     * Set by start; every getter below reads through it and fails with an uninitialized-property
     * error if a test skips start.
     */
    private lateinit var activity: MainActivity
    private val vm get() = activity.viewModel
    private val base get() = vm.orgBaseUrl
    /**
     * Read again on each use, because a reload replaces the session's WebView, as the error test
     * checks.
     */
    private val webView get() = vm.session!!.webView
    /**
     * The client the activity installed on the WebView, called directly to play out page events.
     */
    private val client get() = shadowOf(webView).webViewClient

    /**
     * The default flags are the ones the tests check; the metadata test passes an empty list so
     * that the flags it checks come only from the posted context.
     */
    private fun start(flags: List<String> = listOf("androidNativeBottomNav", "gapAndroidPDFViewer")) {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        signIn(flags = flags)
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle()
    }

    // The compose screen, read through its semantics tree (kotlinx-coroutines-test, which the
    // compose test rule needs, is not on the classpath).
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    /**
     * Keeps nodes whose text equals the given text exactly and whose bounds have width and lie at
     * least partly inside the host's height, so items pushed below the visible area don't count.
     */
    private fun nodes(text: String): List<SemanticsNode> {
        settle()
        // Expects the Compose host to be the first child of the content view's first child.
        val root = (activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup).getChildAt(0)
        // true asks for merged nodes, so a button's label and its click action sit on the same
        // node.
        return (root as ViewRootForTest).semanticsOwner.getAllSemanticsNodes(true).filter { node ->
            node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true
        }.filter { it.boundsInWindow.run { width > 0 && bottom > 0 && top < (root as View).height } }
    }
    private fun shown(text: String) = nodes(text).isNotEmpty()
    /**
     * single() fails if the label is missing or shown twice; the screen settles after the click.
     */
    private fun click(text: String) = nodes(text).single().config[SemanticsActions.OnClick].action!!().also { settle() }

    /**
     * Returns whether the app took the URL out of the WebView: false lets the page load it, true
     * means the app handled it itself.
     */
    private fun link(url: String) = client.shouldOverrideUrlLoading(webView, request(url))
    /**
     * Tells the client a page finished loading at the URL, then settles so the screen reflects it.
     */
    private fun visit(url: String) = client.onPageFinished(webView, url).also { settle() }
    /**
     * Waits because some starts come after background work, then removes the intent so the next
     * call sees the one after it.
     */
    private fun nextActivity(): Intent {
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        return shadowOf(activity).nextStartedActivity
    }
    /**
     * Checks only the latest toast, so a matching toast hidden by a later one doesn't pass.
     */
    private fun toast(id: Int) = waitFor { ShadowToast.getTextOfLatestToast() == app.getString(id) }
    /**
     * A logout finishes the activity, starts the login flow and clears the signed-in state.
     */
    private fun assertLoggedOut() {
        waitFor { activity.isFinishing }
        assertEquals(LoginFlowActivity::class.java.name, nextActivity().component?.className)
        assertFalse(vm.appUtils.isLoggedIn())
    }

    @Test
    fun metadataBuildsTabsAndMoreSheetAndLocationsDriveTheBar() {
        start(flags = listOf())
        // Start loads the org base URL with the app's user agent.
        assertEquals(base, shadowOf(webView).lastLoadedUrl)
        assertEquals(vm.appUtils.userAgent(), webView.settings.userAgentString)
        // The page posts its mobile context, the one the org API serves.
        val context = OkHttpClient().newCall(Request.Builder().url("$base/api/v1/context")
            .header("Authorization", "Bearer ${prefs.accessToken}").build()).execute().use { it.body!!.string() }
        // Empty callback names, and the context is placed in the message as raw JSON.
        vm.session!!.postMessage("""{"action":"metadata","onSuccess":"","onFailure":"",
            "data":{"area":"field","mobileContext":$context}}""")
        // The flags, brand colour and user id asserted below are stored from the posted context.
        visit("$base/field/schedule")
        assertEquals(listOf("androidNativeBottomNav", "gapAndroidPDFViewer"), prefs.featureFlags)
        assertEquals("#1E5AA8", prefs.brandThemeColor)
        assertEquals(101, prefs.ziplineUserId)

        // The bar holds four tabs and MORE; Training is only in the More sheet.
        listOf("Home", "Tasks", "Messages", "Schedule", "MORE").forEach { assertTrue(it, shown(it)) }
        assertFalse(shown("Training"))
        click("MORE")
        assertTrue(shown("Training"))
        click("Profile")
        assertEquals("$base/field/profile", shadowOf(webView).lastLoadedUrl)
        // Picking an item in the sheet closes it.
        assertFalse(shown("Profile"))

        // A click on the tab of the page already shown keeps that page; another tab loads its route.
        visit("$base/field/tasks/12")
        // Tasks is the current tab while /field/tasks/12 is shown, so the last loaded URL stays
        // the profile page.
        click("Tasks")
        assertEquals("$base/field/profile", shadowOf(webView).lastLoadedUrl)
        click("Home")
        assertEquals("$base/field/home", shadowOf(webView).lastLoadedUrl)

        // Each of these pages hides the bottom bar; going back home shows it again.
        for (page in listOf("/field/messenger", "/switchboard", "/team_memberships/roles")) {
            visit("$base$page")
            assertFalse(shown("Home"))
        }
        visit("$base/field/home")
        assertTrue(shown("Home"))
    }

    @Test
    fun linksGoToTheBrowserTheTrainingFileOrLogOut() {
        start()
        // An org page stays in the WebView.
        assertFalse(link("$base/field/home"))
        // An outside link and the org's external_link wrapper both open ACTION_VIEW with the URL
        // unchanged.
        for (url in listOf("https://example.org/help", "$base/external_link/?url=x")) {
            assertTrue(link(url))
            assertEquals(Intent.ACTION_VIEW to url, nextActivity().let { it.action to it.dataString })
        }
        // A training file link is replaced by an authorised file URL carrying a link parameter.
        assertTrue(link("$base/training_files/7"))
        assertTrue(nextActivity().dataString!!.startsWith("$base/files/forklift-safety.txt?link="))
        // A failed lookup for this file ends in the generic error toast, and the link is still
        // handled by the app.
        assertTrue(link("$base/field/training/files/99"))
        toast(R.string.something_went_wrong)
        // The logout URL is handled natively and ends the session.
        assertTrue(link("$base/sessions/logout"))
        assertLoggedOut()
    }

    @Test
    fun fileLinkDownloadsThroughFileServiceAndTheOutcomeReachesTheUser() {
        start()
        // Each file link starts FileService; the test builds it and calls onStartCommand itself,
        // since Robolectric runs no started service on its own.
        fun download(path: String) {
            assertTrue(link("$base/$path"))
            val started = shadowOf(activity).nextStartedService
            assertEquals(FileService::class.java.name, started.component?.className)
            val service = Robolectric.buildService(FileService::class.java, started).create().get()
            // Not sticky, so the system never restarts it with a null intent.
            assertEquals(Service.START_NOT_STICKY, service.onStartCommand(started, 0, 1))
        }
        download("files/handbook.pdf")
        // With the PDF viewer flag, the file opens as application/pdf through the FileProvider
        // URI, with read permission granted.
        var open = nextActivity()
        assertEquals(Intent.ACTION_VIEW to "application/pdf", open.action to open.type)
        assertEquals("content://com.garnodor.mobile.zipline.provider/external_cache/handbook.pdf", open.dataString)
        assertTrue(open.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        // The downloaded bytes are in external cache and begin with the PDF header.
        assertTrue(File(app.externalCacheDir, "handbook.pdf").readText().startsWith("%PDF"))
        // The progress bar is hidden again once the download has been opened.
        assertFalse(vm.showCircularProgressBar)
        // Without the flag, the content URI is opened with no type.
        prefs.featureFlags = listOf()
        download("files/handbook.pdf")
        open = nextActivity()
        assertEquals("content", open.data?.scheme)
        assertNull(open.type)

        // Each failing file leads to its own toast message.
        download("files/payroll.pdf")
        toast(R.string.no_access_to_file)
        download("files/missing.pdf")
        toast(R.string.download_failed)
        // With no token the server sends the file link to its login page.
        prefs.accessToken = null
        download("?export=schedule.pdf")
        assertLoggedOut()
    }

    @Test
    fun orgPageErrorShowsTheErrorScreenAndAnOrg401LogsOut() {
        start()
        // Builds a WebResourceError reporting the given code and description.
        fun error(code: Int, text: String) = object : WebResourceError() {
            override fun getErrorCode() = code
            override fun getDescription() = text
        }
        // An error on another host and one on an org subresource are ignored; only the org's
        // main-frame page shows the error screen, labelled code, colon, description.
        client.onReceivedError(webView, request("https://cdn.example.org/app.js"), error(-2, "net::ERR_NAME_NOT_RESOLVED"))
        client.onReceivedError(webView, request("$base/images/logo.png", mainFrame = false), error(-1, "net::ERR_FAILED"))
        assertFalse(shown("-1: net::ERR_FAILED"))
        client.onReceivedError(webView, request("$base/field/home"), error(-6, "net::ERR_CONNECTION_REFUSED"))
        assertTrue(shown("-6: net::ERR_CONNECTION_REFUSED"))
        // Reload builds a new WebView, so the failed one is kept for comparison.
        val failed = webView
        click(app.getString(R.string.reload))
        assertFalse(shown(app.getString(R.string.reload)))
        assertNotEquals(failed, webView)

        // An HTTP 500 on the org page keeps the session; a 401 logs out.
        client.onReceivedHttpError(webView, request("$base/field/home"), WebResourceResponse("text/html", "utf-8", 500, "Error", mapOf(), null))
        assertTrue(vm.appUtils.isLoggedIn())
        client.onReceivedHttpError(webView, request("$base/field/home"), WebResourceResponse("text/html", "utf-8", 401, "Unauthorized", mapOf(), null))
        assertLoggedOut()
    }

    @Test
    fun fileInputOpensTheChooserAndTheResultReachesThePage() {
        start()
        // Results are appended in order, so results[n] belongs to the n-th chooser and null means
        // nothing was returned to the page.
        val results = Collections.synchronizedList(mutableListOf<Array<Uri>?>())
        // Opens the file chooser through the chrome client with one accept type and the capture
        // flag, and returns the intent started for a result.
        fun choose(accept: String, capture: Boolean): Intent {
            val params = object : FileChooserParams() {
                override fun getMode() = MODE_OPEN
                override fun getAcceptTypes() = arrayOf(accept)
                override fun isCaptureEnabled() = capture
                override fun getTitle() = null
                override fun getFilenameHint() = null
                override fun createIntent() = Intent()
            }
            // true tells the WebView the app owns the callback and will call it.
            assertTrue(shadowOf(webView).webChromeClient!!.onShowFileChooser(webView, { results += it }, params))
            return shadowOf(activity).nextStartedActivityForResult.intent
        }
        // Camera intents are offered as the chooser's initial intents.
        fun Intent.cameras() = getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)!!.map { it as Intent }

        // A plain <input type="file">: any type, no camera; a picked file goes back to the page.
        var chooser = choose("", capture = false)
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("*/*", chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.type)
        assertEquals(0, chooser.cameras().size)
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, Intent().setData(Uri.parse("content://docs/1")))
        waitFor { results.size == 1 }
        assertArrayEquals(arrayOf(Uri.parse("content://docs/1")), results[0])

        // An image input with capture offers the camera; its photo goes back to the page.
        chooser = choose("image/*", capture = true)
        val camera = chooser.cameras().single()
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.action)
        // No data intent: the returned photo is the camera intent's output URI.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, null)
        assertArrayEquals(arrayOf(camera.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)), results[1])

        // A later chooser without the camera does not return that photo again.
        shadowOf(activity).receiveResult(choose("", capture = false), Activity.RESULT_OK, null)
        // Null because this chooser had no camera output to return.
        assertNull(results[2])

        // A cancelled chooser still calls back with null, making four results in all.
        shadowOf(activity).receiveResult(choose("image/*", capture = false), Activity.RESULT_CANCELED, null)
        assertEquals(4, results.size)
        assertNull(results[3])
    }

    @Test
    fun expiredTokenIsRefreshedAndRetriedAndAFailedRefreshEndsTheSession() {
        start()
        val token = prefs.accessToken
        // Expiring the token makes the next authorised call get a 401.
        server.expireAccessTokens()
        assertTrue(link("$base/training_files/7"))
        assertTrue(nextActivity().dataString!!.startsWith("$base/files/"))
        // A new access token was stored and the retried call still returned the file URL.
        assertNotEquals(token, prefs.accessToken)

        server.expireAccessTokens()
        // A revoked refresh token makes the refresh fail, which ends the session.
        prefs.refreshToken = "revoked"
        link("$base/training_files/7")
        assertLoggedOut()
    }

    @Test
    fun requestsThatGet401TogetherShareOneRefresh() {
        start()
        server.expireAccessTokens()
        // A refresh token is good for one refresh, so only the first of these may spend it.
        val urls = runBlocking(Dispatchers.IO) {
            // Four concurrent calls on the IO dispatcher all meet the expired token at once.
            List(4) { async { vm.getAuthorizedTrainingFileUrl("$base/training_files/7") } }.awaitAll()
        }
        // Settles so any logout posted to the main looper has run before the checks.
        settle()
        // The URL list is the failure message, showing which call returned null.
        assertTrue(urls.toString(), urls.all { it?.startsWith("$base/files/") == true })
        assertTrue(vm.appUtils.isLoggedIn() && !activity.isFinishing)
    }
}
