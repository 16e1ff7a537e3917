/*
 * Helpers that read stored session and configuration values through the shared-preferences
 * repository, build organization URLs, create camera and FileProvider URIs in the app cache
 * directory, choose readable colors and clear the session. Being logged in means only that a
 * device id is stored, and logOut removes that id along with both tokens and all cookies, so
 * isLoggedIn is false afterward. getCameraImageUri relies on getInternalCacheDir, getTimeStamp and
 * getFileProviderUri together to name and expose a new capture file.
 */
package com.garnodor.mobile.zipline.util

import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.util.Base64
import android.webkit.CookieManager
import android.webkit.MimeTypeMap
import androidx.annotation.ColorInt
import androidx.core.content.FileProvider
import androidx.core.graphics.ColorUtils
import com.garnodor.mobile.zipline.data.repository.SharedPreferencesRepository
import com.garnodor.mobile.zipline.web.jsbridge.Tab
import com.garnodor.mobile.zipline.web.jsbridge.Tabs
import java.io.File
import java.net.URL
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject

@Suppress("EmptyFunctionBlock")
class AppUtils @Inject constructor(
    private val sharedPreferencesRepository: SharedPreferencesRepository,
    private val cookieManager: CookieManager,
    private val appContext: Context
) {
    companion object {
        private const val CONTRAST_THRESHOLD = 2.5
        private const val DARKEN_ADJUSTMENT_FACTOR = 0.1f
        /**
         * getServerDomain uses this whenever the stored domain is empty.
         */
        private const val ZIPLINE_SERVER_DOMAIN = "orgserver.example"
    }

    fun isLoggedIn(): Boolean = sharedPreferencesRepository.getDeviceId().isNotEmpty()

    fun checkFeatureFlag(flag: String): Boolean {
        val featureFlags = sharedPreferencesRepository.getFeatureFlags()
        return featureFlags.contains(flag)
    }

    fun getOrgBaseUrl(orgId: String? = null): String {
        val organizationId = orgId ?: sharedPreferencesRepository.getOrgId()

        return "https://${organizationId}.${getServerDomain()}"
    }

    fun getServerDomain(): String {
        val domain = sharedPreferencesRepository.getServerDomain()

        if (domain.isEmpty()) {
            return ZIPLINE_SERVER_DOMAIN
        }

        return domain
    }

    fun getInternalCacheDir(): File? {
        return appContext.cacheDir
    }

    /**
     * Null only when there is no cache directory; names carry the timestamp to the second, so two
     * captures in the same second get the same file.
     */
    fun getCameraImageUri(): Uri? {
        return getInternalCacheDir()?.let { internalCacheDir ->
            val file = File(internalCacheDir, "camera_${getTimeStamp()}.jpg")
            getFileProviderUri(file)
        }
    }

    /**
     * The extension comes from the whole URI string and is lowercased before lookup, so
     * "photo.JPG" is looked up as "jpg"; an unknown or missing extension gives null.
     */
    fun getFileMimeType(fileUri: Uri): String? {
        val fileExtension = MimeTypeMap.getFileExtensionFromUrl(fileUri.toString())
        val mimeTypeMap = MimeTypeMap.getSingleton()

        return mimeTypeMap.getMimeTypeFromExtension(fileExtension.lowercase())
    }

    fun getFileProviderUri(file: File): Uri {
        // FileProvider throws IllegalArgumentException if the file lies outside the paths
        // configured for this authority.
        return FileProvider.getUriForFile(appContext, "com.garnodor.mobile.zipline.provider", file)
    }

    @Suppress("SwallowedException")
    fun removeQueryParamsFromUrl(urlString: String): String? = try {
        val url = URL(urlString)

        "${url.protocol}://${url.host}${url.path}"
    } catch (e: Exception) {
        null
    }

    fun getTimeStamp(): String? {
        return SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
    }

    /**
     * A contrast ratio above 2.5 keeps the foreground; otherwise lightness is scaled by 0.1, so a
     * lightness of 0.6 becomes 0.06, almost black, while hue and saturation stay.
     */
    fun adjustForContrast(@ColorInt foreground: Int, @ColorInt background: Int): Int {
        val contrast = ColorUtils.calculateContrast(foreground, background)

        if (contrast > CONTRAST_THRESHOLD) {
            return foreground
        }

        val hsl = FloatArray(3)

        ColorUtils.colorToHSL(foreground, hsl)
        hsl[2] *= DARKEN_ADJUSTMENT_FACTOR

        return ColorUtils.HSLToColor(hsl)
    }

    /**
     * A null Tabs object or a null list leaves that area's stored tabs unchanged, so only the
     * areas present are overwritten.
     */
    fun storeTabs(tabs: Tabs?) {
        val publisher: List<Tab>? = tabs?.publisher
        val field: List<Tab>? = tabs?.field
        val associate: List<Tab>? = tabs?.associate

        if (publisher != null) {
            sharedPreferencesRepository.setPublisherTabs(publisher)
        }

        if (field != null) {
            sharedPreferencesRepository.setFieldTabs(field)
        }

        if (associate != null) {
            sharedPreferencesRepository.setAssociateTabs(associate)
        }
    }

    /**
     * A stored "ff0000" is parsed as "#ff0000"; a value that is not a valid color makes
     * Color.parseColor throw IllegalArgumentException.
     */
    fun getBrandColor(@ColorInt fallbackColor: Int): Int {
        val themeColor = sharedPreferencesRepository.getBrandThemeColor()

        if (themeColor.isEmpty()) {
            return fallbackColor
        }

        return if (!themeColor.contains("#")) {
            Color.parseColor("#$themeColor")
        } else {
            Color.parseColor(themeColor)
        }
    }

    @Suppress("SwallowedException")
    fun getBase64Md5(file: File): String {
        // The whole file is read into memory before hashing.
        val fileBytes = file.readBytes()

        val md5Bytes = MessageDigest.getInstance("MD5").digest(fileBytes)
        // Base64.DEFAULT ends the output with a newline, which trim removes.
        return Base64.encodeToString(md5Bytes, Base64.DEFAULT).trim()
    }

    fun userAgent(): String {
        return "ZiplineMobile/3.0.1 (build 171; like Zipline Android Turbo Native)"
    }

    fun logOut() {
        // A null callback means removal completes asynchronously; flush then writes the cookie
        // store to disk.
        cookieManager.removeAllCookies(null)
        cookieManager.flush()

        sharedPreferencesRepository.removeDeviceId()
        sharedPreferencesRepository.removeAccessToken()
        sharedPreferencesRepository.removeRefreshToken()
    }
}
