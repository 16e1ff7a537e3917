/*
 * Lets a host react to navigation, load errors, file choosing and bridge messages raised by its
 * web session.
 */
package com.garnodor.mobile.zipline.web

import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView

interface WebSessionCallbacks {
    fun onWebViewVisitCompleted(view: WebView?, location: String)

    /**
     * The session sends both page-proposed visits and download URLs here.
     */
    fun onTurboVisitProposed(location: String)

    fun shouldOverrideLoading(location: String): Boolean

    fun onReceivedHttpError(location: String, statusCode: Int?)

    fun onReceivedError(location: String, errorCode: Int?, errorMessage: String)

    fun onShowFileChooser(
        filePathCallback: ValueCallback<Array<Uri>>,
        params: WebChromeClient.FileChooserParams
    ): Boolean

    /**
     * Receives upload-and-sketch messages on the bridge's background thread.
     */
    fun onSketchAndUploadRequested(messageObject: JavascriptMessage)
    fun onMetadataReceived(javascriptMessage: JavascriptMessage)
}
