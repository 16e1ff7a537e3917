package com.garnodor.mobile.zipline

import android.app.Service
import android.content.ComponentName
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Handler
import android.webkit.WebResourceRequest
import android.os.Looper
import android.os.Messenger
import androidx.core.content.FileProvider
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import com.garnodor.mobile.zipline.base.ZiplineApplication
import com.garnodor.mobile.zipline.data.repository.SharedPreferencesRepository
import com.garnodor.mobile.zipline.data.response.AccessToken
import com.garnodor.mobile.zipline.util.getAuthUrl
import com.google.firebase.provider.FirebaseInitProvider
import com.google.gson.Gson
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Before
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import stubs.keystore.AndroidKeyStoreStub
import stubs.server.OrgServer

/** Runs each test in the app as Robolectric starts it, pointed at the org-server stand-in. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    companion object {
        /**
         * The default is 443. With port 443 the domain carries no port, since https assumes it;
         * otherwise ":port" is added, e.g. "local.example:8443".
         */
        private val port = System.getProperty("stub.port", "443").toInt()
        /** The stored server domain that points the app at the stand-in. */
        val DOMAIN = if (port == 443) "local.example" else "local.example:$port"
        /**
         * Started on first use, then shared by every test in this JVM.
         */
        val server: OrgServer by lazy { OrgServer().apply { start(port) } }

        @BeforeClass
        @JvmStatic
        fun installKeystore() = AndroidKeyStoreStub.install()
    }

    val app: ZiplineApplication get() = ApplicationProvider.getApplicationContext()
    /**
     * Read from the running app each time, so each test gets the app's current repository.
     */
    val prefs: SharedPreferencesRepository get() = app.sharedPreferencesRepository

    @Before
    fun launch() {
        // Touching the server here starts it before the app makes any request.
        server
        // Stored before the providers start, so startup code sees the stub's domain.
        prefs.serverDomain = DOMAIN
        // Robolectric binds services with no binder and starts no providers: Firebase sessions'
        // lifecycle service gets a messenger that takes its messages, and the manifest's providers
        // are started as Android does at launch.
        val sessions = Class.forName("com.google.firebase.sessions.SessionLifecycleService") as Class<Service>
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, sessions), Messenger(Handler(Looper.getMainLooper())).binder)
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "${app.packageName}.firebaseinitprovider")
        // FileProvider caches its roots per process; each Robolectric test has other cache dirs.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
        Robolectric.buildContentProvider(FileProvider::class.java).create(
            app.packageManager.resolveContentProvider("${app.packageName}.provider", PackageManager.GET_META_DATA)!!)
    }

    /** Signs in to [org] as its web page would, and stores what the app keeps after sign-in. */
    fun signIn(org: String = "acme", flags: List<String> = listOf()) {
        // Redirects are not followed, so each reply is read exactly as the server sent it.
        val client = OkHttpClient.Builder().followRedirects(false).build()
        // Everything after "code=" is taken, so any later query parameter would stay attached to
        // the code.
        val code = codeRedirect(org).substringAfter("code=")
        // The same client credentials and redirect URI as the app's own, so the server accepts the
        // exchange.
        val form = FormBody.Builder().add("grant_type", "authorization_code").add("code", code)
            .add("client_id", "YOUR_CLIENT_ID").add("client_secret", "YOUR_CLIENT_SECRET")
            .add("redirect_uri", "rzplne://auth").build()
        // Posted on a plain client, not the app's, so no bearer header or authenticator takes
        // part.
        val token = client.newCall(Request.Builder().url("https://$org.$DOMAIN/oauth/token").post(form).build())
            .execute().use { Gson().fromJson(it.body!!.string(), AccessToken::class.java) }
        prefs.orgId = org
        prefs.accessToken = token.accessToken
        prefs.refreshToken = token.refreshToken
        prefs.deviceId = "device-1"
        // The empty default is stored as "[]", not left unset.
        prefs.featureFlags = flags
    }

    /** The app-scheme redirect, with a code, that [org]'s login page sends once the user signs in. */
    fun codeRedirect(org: String) = OkHttpClient.Builder().followRedirects(false).build()
        .newCall(Request.Builder().url(getAuthUrl(org, DOMAIN)).build()).execute().use { it.header("Location")!! }

    /** A main-frame request for [url] (a sub-resource's with [mainFrame] false), as the web view
     *  hands it to the app's web clients. */
    fun request(url: String, mainFrame: Boolean = true) = object : WebResourceRequest {
        override fun getUrl() = Uri.parse(url)
        override fun isForMainFrame() = mainFrame
        override fun isRedirect() = false
        // Reported as started by the user.
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = mapOf<String, String>()
    }

    /** Runs the main looper and waits for background work until [done] holds. */
    fun waitFor(seconds: Int = 10, done: () -> Boolean) {
        // Deadline in wall-clock milliseconds: the default of 10 seconds gives 10000 ms.
        val end = System.currentTimeMillis() + seconds * 1000
        while (!done()) {
            // Throws IllegalStateException with "timed out" once the deadline has passed.
            check(System.currentTimeMillis() < end) { "timed out" }
            // Runs the callbacks posted to the main looper; the sleep gives background threads
            // time between checks.
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }
}
