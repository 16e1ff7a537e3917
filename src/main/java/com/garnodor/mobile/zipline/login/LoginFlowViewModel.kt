/*
 * Runs the org selection and sign-in screens, holding Compose state and LiveData that the UI
 * observes and doing network work in viewModelScope. The org flow sends the typed id to the server
 * for correction and loads the organization's details, then either shows the personal or shared
 * device choice or navigates to the Login route. The login flow turns an OAuth auth code into
 * tokens, registers the device and fetches the zipline context in parallel, and opens a session
 * whose cookies go into the CookieManager before navigating to the Turbo route. Org errors become
 * alert state through orgFlowError, while login errors log out through handleLoginError.
 */
package com.garnodor.mobile.zipline.login

import android.annotation.SuppressLint
import android.app.Application
import android.os.Build
import android.provider.Settings
import android.webkit.CookieManager
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.datadog.android.Datadog
import com.datadog.android.privacy.TrackingConsent
import com.google.firebase.messaging.FirebaseMessaging
import com.garnodor.mobile.zipline.data.repository.ApiRepository
import com.garnodor.mobile.zipline.data.repository.OAuthRepository
import com.garnodor.mobile.zipline.data.repository.SharedPreferencesRepository
import com.garnodor.mobile.zipline.data.repository.SnsRepository
import com.garnodor.mobile.zipline.data.response.Device
import com.garnodor.mobile.zipline.data.response.ZiplineContext
import com.garnodor.mobile.zipline.navigation.Screens
import com.garnodor.mobile.zipline.util.AppUtils
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@HiltViewModel
class LoginFlowViewModel @Inject constructor(
    private val apiRepository: ApiRepository,
    private val appUtils: AppUtils,
    private val cookieManager: CookieManager,
    private val oAuthRepository: OAuthRepository,
    private val sharedPreferencesRepository: SharedPreferencesRepository,
    private val snsRepository: SnsRepository,
    application: Application,
) : AndroidViewModel(application) {

    /**
     * Holds the typed org id, which is later overwritten by the server-corrected id and the
     * organization's own id.
     */
    var orgIdInput by mutableStateOf("")
    /**
     * Stays true until a loaded organization lists the "personalDevices" feature;
     * resetDomainSelection sets it back to true.
     */
    var orgInfoNotAvailable by mutableStateOf(true)
    var fetchingOrgInfo by mutableStateOf(false)
    var personalDevicesAllowed by mutableStateOf(false)
    /**
     * Starts ticked, so storeDeviceType records a shared device unless the user unticks it.
     */
    var deviceCheckboxState by mutableStateOf(true)
    var loadingLoginScreen by mutableStateOf(false)
    var webViewBackEnabled by mutableStateOf(false)
    var showOrgErrorAlert by mutableStateOf(false)
    /**
     * The values -1 and "" are what orgFlowError stores when no HTTP status is known, such as
     * after an exception, a null body or an empty subdomain.
     */
    var orgFlowErrorCode by mutableStateOf(-1)
    var orgFlowErrorMessage by mutableStateOf("")
    val loginError = MutableLiveData(false)
    /**
     * Carries a route string for the UI to navigate to; the initial "" names no screen.
     */
    val navigateLiveData = MutableLiveData("")
    var showServerMenu by mutableStateOf(false)
    var serverMenuEnabled by mutableStateOf(false)
    /**
     * Read once from appUtils when the view model is built; storeServerDomain writes the
     * preference but does not update this field.
     */
    var serverDomain by mutableStateOf(findServerDomain())
    /**
     * Defaults to true, so tracking consent is granted unless the user turns it off before it is
     * stored.
     */
    var loggingAllowed by mutableStateOf(true)

    private fun navigate(route: String) {
        navigateLiveData.value = route
    }

    fun resetDomainSelection() {
        navigate(Screens.DomainSelection.route)
        orgIdInput = ""
        orgInfoNotAvailable = true
    }

    fun storeDeviceType() {
        sharedPreferencesRepository.isSharedDevice = deviceCheckboxState
    }

    /**
     * The preference is always persisted, but Datadog consent is changed only when the SDK is
     * already initialized.
     */
    fun storeLoggingConsent() {
        sharedPreferencesRepository.loggingAllowed = loggingAllowed

        if (Datadog.isInitialized()) {
            Datadog.setTrackingConsent(
                if (loggingAllowed) {
                    TrackingConsent.GRANTED
                } else {
                    TrackingConsent.NOT_GRANTED
                }
            )
        }
    }

    fun findServerDomain(): String {
        return appUtils.getServerDomain()
    }

    fun storeServerDomain(serverDomain: String) {
        sharedPreferencesRepository.serverDomain = serverDomain
    }

    /**
     * Shared failure path for every login step: it logs out through appUtils, raises loginError
     * and hides the loading screen.
     */
    fun handleLoginError() {
        appUtils.logOut()
        loginError.value = true
        loadingLoginScreen = false
    }

    /**
     * Clears the fetching flag so the spinner stops, then raises the alert with whatever code and
     * message were passed.
     */
    private fun orgFlowError(errorCode: Int = -1, errorMessage: String = "") {
        orgFlowErrorMessage = errorMessage
        orgFlowErrorCode = errorCode
        fetchingOrgInfo = false
        showOrgErrorAlert = true
    }

    fun unlockServerMenu() {
        sharedPreferencesRepository.isServerMenuEnabled = true
    }

    /**
     * A successful call with a null or empty subdomain raises the default error but still returns
     * that value. A failed call, such as HTTP 404, raises orgFlowError(404, message) and returns
     * null.
     */
    private suspend fun autoCorrectOrgId(enteredOrgId: String): String? {
        val result = apiRepository.correctOrgId(findServerDomain(), enteredOrgId)

        return if (result.isSuccessful) {
            result.body()?.subdomain.also { if (it.isNullOrEmpty()) orgFlowError() }
        } else {
            orgFlowError(result.code(), result.message().toString())
            null
        }
    }

    /**
     * Corrects the typed org id on the server first, then loads org details. A failed or empty
     * correction has already raised the error alert, so a null or empty result just stops here.
     */
    fun kickOffOrgFlow(enteredOrgId: String) {
        viewModelScope.launch {
            try {
                val correctedOrgId = withContext(Dispatchers.IO) {
                    autoCorrectOrgId(enteredOrgId)
                }

                if (correctedOrgId.isNullOrEmpty()) return@launch

                fetchOrgDetails(correctedOrgId)
                // Runs after fetchOrgDetails, so the input ends up holding the corrected id rather
                // than organization.id.
                orgIdInput = correctedOrgId
            } catch (exception: Exception) {
                // An exception from either the correction or the details call ends in the default
                // error alert.
                orgFlowError()
            }
        }
    }

    /**
     * On success it clears logOutOnLaunch and stores the org id. Orgs that allow personal devices
     * stay on this screen for the device choice, and all other orgs are forced to shared and sent
     * straight to Login.
     */
    private suspend fun fetchOrgDetails(orgId: String) {
        try {
            val result = apiRepository.getOrganizationDetails(appUtils.getOrgBaseUrl(orgId))

            if (result.isSuccessful) {
                val organization = result.body()

                fetchingOrgInfo = false
                if (organization != null) {
                    sharedPreferencesRepository.orgId = organization.id
                    sharedPreferencesRepository.logOutOnLaunch = false
                    orgIdInput = organization.id

                    // The comparison with true treats a null features list the same as a list
                    // without the flag.
                    if (organization.features?.contains("personalDevices") == true) {
                        orgInfoNotAvailable = false
                        personalDevicesAllowed = true
                        storeDeviceType()
                    } else {
                        // With no device choice offered, the device is always recorded as shared,
                        // and logging consent is stored here because no later screen in this flow
                        // does it.
                        sharedPreferencesRepository.isSharedDevice = true
                        storeLoggingConsent()
                        navigate(Screens.Login.route)
                    }
                } else {
                    orgFlowError()
                }
            } else {
                orgFlowError(result.code(), result.message().toString())
            }
        } catch (e: Exception) {
            orgFlowError()
        }
    }

    /**
     * Turns the Firebase Task callback into a suspend call. A failed task resumes with null, so
     * login continues without push registration.
     */
    private suspend fun getFirebaseToken(): String? = suspendCoroutine { continuation ->
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                continuation.resume(task.result)
            } else {
                continuation.resume(null)
            }
        }
    }

    // Derives a stable id from ANDROID_ID, falling back to a random one, and caches it
    @SuppressLint("HardwareIds")
    private fun getUuid(): String {
        var uuid = sharedPreferencesRepository.uuid

        if (uuid.isEmpty()) {
            val androidId = Settings.Secure.getString(
                getApplication<Application>().contentResolver,
                Settings.Secure.ANDROID_ID
            )

            uuid = if (androidId.isNullOrEmpty()) {
                java.util.UUID.randomUUID().toString()
            } else {
                // A name-based UUID maps the same ANDROID_ID to the same value on each call, so
                // the cached id survives a cleared preference.
                java.util.UUID.nameUUIDFromBytes(androidId.toByteArray())
                    .toString()
            }

            sharedPreferencesRepository.uuid = uuid
        }

        return uuid
    }

    /**
     * Any failure returns null without raising an error, so the login can finish without context
     * data.
     */
    private suspend fun getZiplineContext(): ZiplineContext? {
        try {
            val response = apiRepository.getZiplineContext(appUtils.getOrgBaseUrl())
            if (response.isSuccessful) {
                return response.body()
            }
        } catch (e: Exception) {
            return null
        }
        return null
    }

    private suspend fun registerDevice(uuid: String, pushToken: String?, endpointArn: String?): String? {
        try {
            // Only an explicit false counts as personal. Both true and null are sent as "shared".
            val deviceType = if (sharedPreferencesRepository.isSharedDevice == false) "personal" else "shared"
            val manufacturer = Build.MANUFACTURER
            val model = Build.MODEL
            val deviceName = "$manufacturer $model"
            val osVersion = Build.VERSION.SDK_INT.toString()

            val postDeviceRequest =
                Device("", deviceName, model, "", uuid, "Android", osVersion, deviceType, pushToken, endpointArn)
            val result = apiRepository.registerDevice(appUtils.getOrgBaseUrl(), postDeviceRequest)

            if (result.isSuccessful) {
                val deviceId = result.body()?.id
                // Stores whatever id came back, including null when the body is missing; the
                // caller then treats null as a failed registration.
                sharedPreferencesRepository.deviceId = deviceId
                return deviceId
            } else {
                handleLoginError()
                return null
            }
        } catch (exception: Exception) {
            handleLoginError()
            return null
        }
    }

    /**
     * Returns every set-cookie header value. A successful response with no such headers gives an
     * empty list, which the caller still treats as success.
     */
    private suspend fun createSession(deviceId: String): List<String>? {
        val deviceType = if (sharedPreferencesRepository.isSharedDevice == false) "personal" else "shared"
        val result = try {
            apiRepository.createSession(appUtils.getOrgBaseUrl(), deviceType, deviceId)
        } catch (e: Exception) {
            handleLoginError()
            return null
        }

        return if (result.isSuccessful) {
            result.headers().values("set-cookie")
        } else {
            handleLoginError()
            null
        }
    }

    private suspend fun fetchOAuthToken(authCode: String): String? {
        try {
            val result = oAuthRepository.getAccessToken(appUtils.getOrgBaseUrl(), authCode)
            if (result.isSuccessful) {
                // Both tokens are persisted before returning, so a null body stores null for each
                // and returns null.
                sharedPreferencesRepository.accessToken = result.body()?.accessToken
                sharedPreferencesRepository.refreshToken = result.body()?.refreshToken
                return result.body()?.accessToken
            } else {
                handleLoginError()
                return null
            }
        } catch (e: Exception) {
            handleLoginError()
            return null
        }
    }

    private suspend fun getEndpointArn(pushToken: String): String? {
        return withContext(Dispatchers.IO) {
            snsRepository.getEndpointArn(pushToken)
        }
    }

    /**
     * The loading screen is shown right away, and every failure path hides it through
     * handleLoginError.
     */
    fun kickOffLoginFlow(authCode: String) {
        loadingLoginScreen = true

        viewModelScope.launch {
            // The push token is fetched first because the SNS endpoint lookup needs it, and device
            // registration needs both.
            val pushToken = getFirebaseToken()

            // The token exchange starts before the endpoint lookup, so the two network calls
            // overlap.
            val fetchAccessTokenDeferred = async {
                fetchOAuthToken(authCode)
            }

            val endpointArn: String? = if (!pushToken.isNullOrEmpty()) {
                val endpointArnDeferred = async {
                    getEndpointArn(pushToken)
                }

                endpointArnDeferred.await()
            } else {
                null
            }

            // Registration and the context fetch start only after a non-null access token comes
            // back.
            val accessToken = fetchAccessTokenDeferred.await()
            if (accessToken == null) {
                handleLoginError()
                return@launch
            }
            val deviceRegistrationDeferred = async {
                registerDevice(getUuid(), pushToken, endpointArn)
            }
            val ziplineContextDeferred = async {
                getZiplineContext()
            }

            // Both deferreds are awaited before the device id is checked, so the context fetch
            // always finishes first.
            val deviceId = deviceRegistrationDeferred.await()
            val ziplineContext = ziplineContextDeferred.await()

            if (deviceId == null) {
                handleLoginError()
                return@launch
            }

            val cookies = createSession(deviceId)

            // A null list means createSession has already reported the error, so nothing is stored
            // and no navigation happens.
            if (cookies != null) {
                // Each cookie is set for the org base URL so the web content there carries the
                // session, and flush writes them to persistent storage before the next screen
                // loads.
                cookieManager.acceptCookie()

                for (cookie in cookies) {
                    cookieManager.setCookie(appUtils.getOrgBaseUrl(), cookie)
                }

                cookieManager.flush()

                // postValue hands the route to the main thread asynchronously, unlike navigate,
                // which sets the value directly.
                navigateLiveData.postValue(Screens.Turbo.route)
                loadingLoginScreen = false

                // Context data is stored only when the session succeeded. Each part is optional,
                // and a missing part leaves its preference unchanged.
                ziplineContext?.tabs?.let { appUtils.storeTabs(it) }

                ziplineContext?.featureFlags?.let { sharedPreferencesRepository.featureFlags = it }

                ziplineContext?.userId?.let { sharedPreferencesRepository.ziplineUserId = it.toInt() }

                ziplineContext?.branding?.themeColor?.let { sharedPreferencesRepository.brandThemeColor = it }
            }
        }
    }

    fun getOrgId(): String {
        return sharedPreferencesRepository.orgId
    }

    fun getUserAgent(): String {
        return appUtils.userAgent()
    }

    fun isServerMenuEnabled(): Boolean {
        return sharedPreferencesRepository.isServerMenuEnabled
    }
}
