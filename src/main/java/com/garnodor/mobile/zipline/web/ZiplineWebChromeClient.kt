/*
 * Web chrome client that hands the page's file chooser requests to the WebSessionCallbacks it was
 * built with and returns that handler's answer; true tells the web view the handler will answer
 * filePathCallback.
 */
package com.garnodor.mobile.zipline.web

import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView

import com.google.accompanist.web.AccompanistWebChromeClient

class ZiplineWebChromeClient(
    private val webSessionCallbacks: WebSessionCallbacks
) : AccompanistWebChromeClient() {

    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>,
        fileChooserParams: WebChromeClient.FileChooserParams
    ): Boolean {
        return webSessionCallbacks.onShowFileChooser(filePathCallback, fileChooserParams)
    }
}
