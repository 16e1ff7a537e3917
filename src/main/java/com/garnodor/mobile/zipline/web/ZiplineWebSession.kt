/*
 * Connects a web view's page script to host callbacks. Construction registers the session as a
 * JavaScript bridge and turns downloads into visit proposals. Page calls to postMessage are parsed
 * from JSON and dispatched by action.
 */
package com.garnodor.mobile.zipline.web

import android.webkit.JavascriptInterface

import com.google.gson.Gson

class ZiplineWebSession(
    private val webSessionCallbacks: WebSessionCallbacks,
    val webView: ZiplineWebView,
) {
    init {
        initializeWebView()
    }

    private fun initializeWebView() {
        // Page script calls the annotated methods below through this global name.
        webView.addJavascriptInterface(this, JS_BRIDGE_NAME)
        webView.setDownloadListener { url, _, _, _, _ ->
            webSessionCallbacks.onTurboVisitProposed(url)
        }
    }

    @JavascriptInterface
    fun postMessage(message: String) {
        try {
            val messageObject = Gson().fromJson(message, JavascriptMessage::class.java)
            // Unknown actions are dropped silently, and malformed or empty JSON throws and is only
            // logged.
            when (messageObject.action) {
                JavascriptActions.LAUNCH_PHOTO_EDITOR.action ->
                    webSessionCallbacks.onSketchAndUploadRequested(messageObject)
                JavascriptActions.METADATA.action ->
                    webSessionCallbacks.onMetadataReceived(messageObject)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JavascriptInterface
    fun visitProposedToLocation(location: String) {
        webSessionCallbacks.onTurboVisitProposed(location)
    }

    companion object {
        const val JS_BRIDGE_NAME = "nativeApp"
    }
}
