/*
 * A WebView with scripts and DOM storage on, file access off, the app's user agent and no cache,
 * plus a helper that runs script on the UI thread.
 */
package com.garnodor.mobile.zipline.web

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.webkit.WebSettings
import android.webkit.WebView

import com.garnodor.mobile.zipline.util.AppUtils

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

@SuppressLint("SetJavaScriptEnabled")
@AndroidEntryPoint
class ZiplineWebView(context: Context) : Hilt_ZiplineWebView(context) {

    @Inject
    lateinit var appUtils: AppUtils
    init {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.allowFileAccess = false
        settings.builtInZoomControls = true
        settings.displayZoomControls = false
        settings.userAgentString = appUtils.userAgent()
        settings.cacheMode = WebSettings.LOAD_NO_CACHE
    }


    /**
     * Runs nothing unless the view's context is an Activity, since the UI thread is reached
     * through it; onComplete receives the script's result as JSON text.
     */
    fun runJavascript(javascript: String, onComplete: (String?) -> Unit = {}) {
        (context as? Activity)?.runOnUiThread {
            evaluateJavascript(javascript, onComplete)
        }
    }
}
