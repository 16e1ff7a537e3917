/*
 * Drives the main activity's native bottom navigation: it fetches team context, splits stored tabs
 * into bar and More-menu lists, and sends tab taps through a Turbo delegate. The init block starts
 * two coroutines: one reacts to a non-empty currentTeamId by calling the API, storing the returned
 * tabs and flags, then rebuilding tabs; the other rebuilds tabs from storage whenever userArea
 * emits. The UI reads Compose state such as mainTabs, moreMenuTabs and hideBottomNav, while route
 * matching depends on currentRoute being set from outside. updateDelegate must run before taps can
 * navigate.
 */
package com.garnodor.mobile.zipline

import android.content.Context
import android.graphics.Color
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import com.garnodor.mobile.zipline.data.repository.ApiRepository
import com.garnodor.mobile.zipline.data.repository.SharedPreferencesRepository
import com.garnodor.mobile.zipline.data.response.Tab
import com.garnodor.mobile.zipline.util.AppUtils
import com.garnodor.mobile.zipline.util.FeatureFlags
import com.garnodor.mobile.zipline.util.UserAreas
import dagger.hilt.android.lifecycle.HiltViewModel
import dev.hotwire.turbo.delegates.TurboActivityDelegate
import dev.hotwire.turbo.visit.TurboVisitAction
import dev.hotwire.turbo.visit.TurboVisitOptions
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class MainActivityViewModel @Inject constructor(
  private val appUtils: AppUtils,
  private val apiRepository: ApiRepository,
  private val sharedPreferencesRepository: SharedPreferencesRepository
) : ViewModel() {

  /**
   * Stays null until updateDelegate is called, and until then navigate quietly does nothing.
   */
  var delegate: TurboActivityDelegate? = null
  /**
   * Read once and used for tab URLs, whereas the context request calls appUtils.getBaseUrl() again
   * on each team change.
   */
  private val baseUrl: String = appUtils.getBaseUrl()
  val fragmentId = MutableLiveData(0)
  val currentTeamId = MutableLiveData("")
  var userArea =
    MutableLiveData<UserAreas>()
  var mainTabs by mutableStateOf<List<Tab>>(emptyList())
  var moreMenuTabs by mutableStateOf<List<Tab>>(emptyList())
  var hideBottomNav: Boolean by mutableStateOf(true)
  var currentRoute: String by mutableStateOf("")
  var showCircularProgressBar: Boolean by mutableStateOf(false)

    init {
        viewModelScope.launch {
            currentTeamId.asFlow().collect {
                // The initial "" value is skipped, so no request goes out before a team id is set.
                if (it.isNotEmpty()) {
                    val response = apiRepository.getZiplineContext(
                        baseUrl = appUtils.getBaseUrl(),
                        teamId = it
                    )
                    if (response.isSuccessful) {
                        appUtils.storeTabs(response.body()?.tabs)
                        // An empty or missing flag list leaves any flags already stored untouched.
                        response.body()?.featureFlags?.let { flags ->
                            if (flags.isNotEmpty()) {
                                sharedPreferencesRepository.setFeatureFlags(flags)
                            }
                        }
                        // Runs only after a successful response, so a failed call leaves the
                        // current tabs as they are.
                        setUpTabs(userArea.value)
                    }
                }
            }
        }
        viewModelScope.launch {
            userArea.asFlow().collect {
                setUpTabs(userArea.value)
            }
        }
    }

  private fun getMainRouteForTab(tab: Tab): String {
    // A tab with no route paths gives "", and since every string ends with "",
    // isAlreadyOnMainRoute is then true and a tap on it never navigates.
    return tab.routePaths.getOrNull(0) ?: ""
  }

  private fun navigate(location: String) {
    // ADVANCE asks Turbo to push a new visit rather than replace the current one.
    delegate?.navigate(location, options = TurboVisitOptions(TurboVisitAction.ADVANCE))
  }

    fun updateDelegate(delegate: TurboActivityDelegate) {
        this.delegate = delegate
    }

  private fun setUpTabs(userArea: UserAreas?) {
    val tabFlagEnabled: Boolean =
      appUtils.checkFeatureFlag(FeatureFlags.NATIVE_BOTTOM_NAV.flagName)

    // With the flag off the lists are not touched, so whatever they held before stays.
    if (!tabFlagEnabled) {
      return
    }

    val tabs = when (userArea) {
      UserAreas.PUBLISHER -> sharedPreferencesRepository.getPublisherTabs()
      UserAreas.FIELD -> sharedPreferencesRepository.getFieldTabs()
      UserAreas.ASSOCIATE -> sharedPreferencesRepository.getAssociateTabs()
      else -> {
        mainTabs = emptyList()
        moreMenuTabs = emptyList()
        return
      }
    }

    // With more than five tabs, the first four stay in the bar and the rest go to the More menu
    if (tabs.size > 5) {
      // For seven tabs, indexes 0 to 3 go to the bar and 4 to 6 to More; exactly five tabs all
      // stay in the bar.
      mainTabs = tabs.slice(0..3)
      moreMenuTabs = tabs.slice(4..tabs.lastIndex)
    } else {
      mainTabs = tabs
      moreMenuTabs = emptyList()
    }
  }

  fun efficientNavigateOnBottomTabClick(tab: Tab) {
    val alreadyOnMainPath = isAlreadyOnMainRoute(tab)

    if (!alreadyOnMainPath) {
      val route = getMainRouteForTab(tab)
      navigate("${baseUrl}${route}")
    }
  }

    suspend fun getAuthorizedTrainingFileUrl(fileUrl: String): String? {
        val response = apiRepository.getAuthorizedTrainingFileUrl(fileUrl = fileUrl)
        if (response.isSuccessful) {
            return response.body()?.url
        }
        return null
    }

  fun getBottomNavColor(defaultColor: Int): Int {
    return appUtils.getBrandColor(defaultColor)
  }

  fun getBottomNavTextColor(defaultTextColor: Int = Color.WHITE, bottomNavColor: Int): Int {
    return appUtils.adjustForContrast(defaultTextColor, bottomNavColor)
  }

  fun getTabIconIdByName(context: Context, iconName: String?): Int {
    // A null iconName becomes "ic_nav_null", which normally has no drawable and so takes the
    // fallback.
    val drawableName = "ic_nav_$iconName"
    val resId = context.resources.getIdentifier(
      drawableName,
      "drawable",
      context.packageName
    )
    // getIdentifier returns 0 when no matching resource exists.
    return if (resId == 0) {
      R.drawable.ic_nav_fallback_icon
    } else {
      resId
    }
  }

  fun isAlreadyOnMainRoute(tab: Tab): Boolean {
    val mainRoute = getMainRouteForTab(tab)
    // Suffix match, so currentRoute "/teams/5/home" counts as on a tab whose first route is
    // "/home".
    return currentRoute.endsWith(mainRoute)
  }

  fun setUpFirebaseCrashlytics() {
    val orgId = sharedPreferencesRepository.getOrgId()
    val userId = sharedPreferencesRepository.getZiplineUserId()
    val uuid = sharedPreferencesRepository.getUuid()
    val deviceId = sharedPreferencesRepository.getDeviceId()
    Firebase.crashlytics.apply {
      // The Crashlytics user id joins org and user ids with a hyphen.
      setUserId("${orgId}-${userId}")
      setCustomKey("orgId", orgId)
      setCustomKey("userId", userId)
      setCustomKey("uuid", uuid)
      setCustomKey("deviceId", deviceId)
    }
  }

  fun shouldSelectMoreTab(): Boolean {
    // Every route path of every bar tab is checked, not just the first, and with no bar tabs this
    // returns true.
    val mainTabRoutes = mainTabs.map { it.routePaths }.flatten()
    return mainTabRoutes.none { route ->
      currentRoute.contains(route)
    }
  }

  fun shouldSelectTab(routePaths: List<String>): Boolean {
    return routePaths.any { routePath ->
      currentRoute.contains(routePath)
    }
  }

  fun updateBottomNavState(location: String) {
    val showBottomNav = appUtils.checkFeatureFlag(FeatureFlags.NATIVE_BOTTOM_NAV.flagName)

    if (!showBottomNav) {
      hideBottomNav = true
      return
    }

    // Plain substring checks, so any URL containing these fragments hides the bar, even with a
    // query string or prefix.
    val isBottomNavHiddenDestination = location.contains("switchboard?path") ||
            location.contains("/messenger") ||
            location.contains("team_memberships/roles")
    hideBottomNav = isBottomNavHiddenDestination
  }
}
