/*
 * Holds the Compose-observable state of a WebView-based main screen: bottom-nav tab lists, the
 * current location, and progress and error visibility. The web page sends a JavascriptMessage, and
 * handleZiplineMetadata parses its JSON with Gson, stores theme color, feature flags and user id
 * in preferences, builds the tab lists for the user's area and sets Datadog user info. Navigation
 * goes through webViewNavigate, which loads the URL on the navigator in viewModelScope and
 * recomputes bottom-nav visibility. Bottom-tab clicks skip loading when the location already
 * starts with the tab's main route, and other helpers classify URLs, pick the selected tab,
 * resolve icons and tag Crashlytics.
 */
package com.garnodor.mobile.zipline

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.webkit.ValueCallback
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.datadog.android.Datadog
import com.google.accompanist.web.WebViewNavigator
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import com.google.gson.Gson
import com.garnodor.mobile.zipline.data.repository.ApiRepository
import com.garnodor.mobile.zipline.data.repository.SharedPreferencesRepository
import com.garnodor.mobile.zipline.util.AppUtils
import com.garnodor.mobile.zipline.util.FeatureFlags
import com.garnodor.mobile.zipline.web.FileChooser
import com.garnodor.mobile.zipline.web.JavascriptMessage
import com.garnodor.mobile.zipline.web.ZiplineWebSession
import com.garnodor.mobile.zipline.web.jsbridge.Tab
import com.garnodor.mobile.zipline.web.jsbridge.Tabs
import com.garnodor.mobile.zipline.web.jsbridge.ZiplineMetadata
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.launch
import javax.inject.Inject

@HiltViewModel
class MainViewModel @Inject constructor(
    val appUtils: AppUtils,
    val crashlytics: FirebaseCrashlytics,
    val fileChooser: FileChooser,
    val sharedPreferencesRepository: SharedPreferencesRepository,
    private val apiRepository: ApiRepository
) : ViewModel() {
    /**
     * Read once at construction; it is the starting currentLocation and the prefix every tab route
     * is joined to.
     */
    val orgBaseUrl = appUtils.getOrgBaseUrl()

    /**
     * Each value lives in mutableStateOf so that writes through the public properties below
     * trigger Compose recomposition.
     */
    private var mainTabsState = mutableStateOf(listOf<Tab>())
    private var moreMenuTabsState = mutableStateOf(listOf<Tab>())
    /**
     * Starts true, so the bar stays hidden until updateBottomNavState decides otherwise.
     */
    private var hideBottomNavState = mutableStateOf(true)
    private var currentLocationState = mutableStateOf(orgBaseUrl)

    private var showCircularProgressBarState = mutableStateOf(false)
    /**
     * A plain String rather than state, so assigning it alone does not recompose anything; it is
     * read when showWebViewErrorScreen changes.
     */
    var webViewErrorMessage = ""
    private var showWebViewErrorScreenState = mutableStateOf(false)

    var currentLocation: String
        get() = currentLocationState.value
        /**
         * Private setter: outside code changes the location only through updateLocation.
         */
        private set(location) {
            currentLocationState.value = location
        }

    var hideBottomNav: Boolean
        get() = hideBottomNavState.value
        set(shouldHideNav) {
            hideBottomNavState.value = shouldHideNav
        }

    var mainTabs: List<Tab>
        get() = mainTabsState.value
        set(tabs) {
            mainTabsState.value = tabs
        }

    var moreMenuTabs: List<Tab>
        get() = moreMenuTabsState.value
        set(tabs) {
            moreMenuTabsState.value = tabs
        }

    var showCircularProgressBar: Boolean
        get() = showCircularProgressBarState.value
        set(show) {
            showCircularProgressBarState.value = show
        }

    var showWebViewErrorScreen: Boolean
        get() = showWebViewErrorScreenState.value
        set(show) {
            showWebViewErrorScreenState.value = show
        }

    /**
     * Bound to viewModelScope, so queued navigation commands live only as long as this ViewModel.
     */
    val webViewNavigator = WebViewNavigator(viewModelScope)

    /**
     * These live in the ViewModel so they survive configuration changes of the hosting activity.
     */
    var filePathCallback: ValueCallback<Array<Uri>>? = null
    var session: ZiplineWebSession? = null
    var javascriptMessage: JavascriptMessage? = null

    private fun getMainRouteForTab(tab: Tab): String {
        // True only for a non-empty list; the first route path is the main route, and the empty
        // string makes the main route the org base URL itself.
        return if (tab.routePaths.indices.contains(0)) {
            tab.routePaths[0]
        } else {
            ""
        }
    }

    private fun setUpDataDogUserInfo(
        teamId: String?,
        userId: Int?
    ) {
        val orgId = sharedPreferencesRepository.getOrgId()
        val attributes = mutableMapOf<String, String?>()

        if (Datadog.isInitialized()) {
            // The Datadog user id is "orgId-userId", e.g. org "12" and user 7 give "12-7"; a null
            // userId yields "12-null" through the string template.
            Datadog.setUserInfo("$orgId-$userId")
            attributes["organization"] = orgId
            attributes["deviceId"] = sharedPreferencesRepository.getUuid()

            Datadog.addUserExtraInfo(attributes)
        }
    }

    private fun setUpTabs(
        userArea: String?,
        allTabs: Tabs?
    ) {
        // With the flag off, both tab lists keep their previous values.
        if (!appUtils.checkFeatureFlag(FeatureFlags.NATIVE_BOTTOM_NAV.flagName)) return

        // An unknown area or null allTabs falls through to an empty list, which clears both lists
        // below.
        val tabs = when (userArea) {
            "associate" -> allTabs?.associate
            "publisher" -> allTabs?.publisher
            "field" -> allTabs?.field
            else -> null
        } ?: emptyList()

        if (tabs.isEmpty()) {
            mainTabs = emptyList()
            moreMenuTabs = emptyList()
            return
        }

        // With more than five tabs, the first four stay in the bar and the rest go to the More menu
        if (tabs.size > 5) {
            // For example, 7 tabs put indices 0 to 3 in the bar and 4 to 6 in More; exactly 5 tabs
            // all stay in the bar with More empty.
            mainTabs = tabs.slice(IntRange(0, 3))
            moreMenuTabs = tabs.slice(IntRange(4, tabs.lastIndex))
        } else {
            this.mainTabs = tabs
            this.moreMenuTabs = emptyList()
        }
    }

    fun efficientNavigateOnBottomTabClick(
        tab: Tab,
        location: String
    ) {
        // Only loads the tab's main route when the location is not already under it, so re-tapping
        // the current tab does not reload the page.
        if (!isAlreadyOnMainRouteForTab(tab, location)) {
            webViewNavigate(orgBaseUrl + getMainRouteForTab(tab))
        }
    }

    suspend fun getAuthorizedTrainingFileUrl(fileUrl: String): String? {
        // Returns null on a non-success status or empty body; exceptions thrown by the call are
        // not caught here and reach the caller.
        val response = apiRepository.getAuthorizedTrainingFileUrl(fileUrl)
        return if (response.isSuccessful) {
            response.body()?.url
        } else {
            null
        }
    }

    @SuppressLint("DiscouragedApi")
    fun getTabIconIdByName(context: Context, iconName: String?): Int {
        // getIdentifier returns 0 when no drawable has that name, including "ic_nav_null" for a
        // null iconName, which selects the fallback icon.
        val iconResId = context.resources.getIdentifier(
            "ic_nav_$iconName", "drawable", context.packageName
        )
        return if (iconResId == 0) {
            R.drawable.ic_nav_fallback_icon
        } else {
            iconResId
        }
    }

    fun handleZiplineMetadata(javascriptMessage: JavascriptMessage) {
        try {
            // Any failure, such as malformed JSON, is caught below and skips every step after the
            // point of failure.
            val ziplineMetadata = Gson().fromJson(
                javascriptMessage.data,
                ZiplineMetadata::class.java
            )
            val area = ziplineMetadata.area
            val mobileContext = ziplineMetadata.mobileContext
            val teamId = mobileContext?.team?.id?.toString()
            val userId = mobileContext?.user?.id
            val themeColor = mobileContext?.branding?.themeColor

            if (themeColor != null) {
                sharedPreferencesRepository.setBrandThemeColor(themeColor)
            }

            val featureFlags = mobileContext?.featureFlags

            if (featureFlags != null) {
                sharedPreferencesRepository.setFeatureFlags(featureFlags)
            }
            if (userId != null) {
                sharedPreferencesRepository.setZiplineUserId(userId)
            }
            // Without an area the tab lists are left as they were.
            if (area != null) {
                setUpTabs(area, mobileContext?.tabs)
            }
            // Runs even when userId or teamId is null.
            setUpDataDogUserInfo(teamId, userId)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A prefix test against the org base URL plus the tab's main route: with an empty main route
     * every location under the org base URL matches, so a click on that tab never navigates.
     */
    fun isAlreadyOnMainRouteForTab(tab: Tab, location: String): Boolean {
        return location.startsWith(
            orgBaseUrl + getMainRouteForTab(
                tab
            )
        )
    }

    /**
     * External when the path has "/external_link/" or the query-stripped URL lacks the server
     * domain; a null from removeQueryParamsFromUrl also counts as external because of the "!=
     * true" test.
     */
    fun isExternalLink(location: String): Boolean {
        val urlWithoutQuery = appUtils.removeQueryParamsFromUrl(location)
        val serverDomain = appUtils.getServerDomain()
        return location.contains("/external_link/") ||
                urlWithoutQuery?.contains(serverDomain) != true
    }

    fun isTrainingFile(location: String): Boolean {
        // Plain substring tests, so a match anywhere in the URL, including its query string,
        // counts.
        return location.contains("/training_files/") ||
                location.contains("/files/attachment/training") ||
                location.contains("/field/training/files") ||
                location.contains("/field/attachments/files/training")
    }

    /**
     * Uses Firebase.crashlytics rather than the injected crashlytics field, and reads whatever
     * preferences hold at call time, such as the user id stored by handleZiplineMetadata.
     */
    fun setUpFirebaseCrashlytics() {
        val orgId = sharedPreferencesRepository.getOrgId()
        val ziplineUserId = sharedPreferencesRepository.getZiplineUserId()
        val uuid = sharedPreferencesRepository.getUuid()
        val deviceId = sharedPreferencesRepository.getDeviceId()
        Firebase.crashlytics.apply {
            setUserId("$orgId-$ziplineUserId")
            setCustomKey("orgId", orgId)
            setCustomKey("userId", ziplineUserId)
            setCustomKey("uuid", uuid)
            setCustomKey("deviceId", deviceId)
        }
    }

    fun shouldSelectMoreTab(location: String): Boolean {
        // With no main tabs the list is empty and none returns true, so More is selected.
        val routePaths = mainTabs.flatMap { it.routePaths }
        return routePaths.none { location.contains(it) }
    }

    fun shouldSelectTab(
        routePaths: List<String>,
        location: String
    ): Boolean {
        // An empty list gives false; an empty string among the paths matches every location.
        return routePaths.any {
            location.contains(it)
        }
    }

    fun updateBottomNavState(location: String) {
        // The bar is hidden when the flag is off, and also on switchboard, messenger and role
        // pages.
        val isFeatureEnabled = appUtils.checkFeatureFlag(FeatureFlags.NATIVE_BOTTOM_NAV.flagName)

        if (!isFeatureEnabled) {
            hideBottomNav = true
            return
        }

        val shouldHideBottomNav = (location.contains("/switchboard") ||
                location.contains("/messenger") ||
                location.contains("team_memberships/roles"))

        hideBottomNav = shouldHideBottomNav
    }

    fun updateLocation(location: String) {
        currentLocation = location
    }

    fun webViewNavigate(location: String) {
        // The load runs asynchronously, while the bottom nav is updated at once from the requested
        // URL; currentLocation is not changed here.
        viewModelScope.launch {
            webViewNavigator.loadUrl(location)
        }
        updateBottomNavState(location)
    }

    fun getBottomNavTextColor(defaultTextColor: Int = Color.White.toArgb(), bottomNavColor: Int): Int {
        // White text by default, passed with the bar color to adjustForContrast, which picks the
        // final text color.
        return appUtils.adjustForContrast(defaultTextColor, bottomNavColor)
    }

    fun getBottomNavColor(defaultColor: Int): Int {
        return appUtils.getBrandColor(defaultColor)
    }
}
