/*
 * Forwards WebView page-load events to a WebSessionCallbacks instance, so the session can react to
 * finished visits, failed page loads, HTTP error responses and link navigation. After each
 * finished page it also injects a script that sends Turbo visit URLs back to native code.
 */
package com.garnodor.mobile.zipline.web

import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView

import com.google.accompanist.web.AccompanistWebViewClient

class ZiplineWebViewClient(
    private val webSessionCallbacks: WebSessionCallbacks
) : AccompanistWebViewClient() {

    override fun onPageFinished(view: WebView, url: String?) {
        super.onPageFinished(view, url)

        if (url != null) {
            webSessionCallbacks.onWebViewVisitCompleted(view, url)
        }

        // The view must be a ZiplineWebView, or this cast throws a ClassCastException after the
        // visit callback above has already run.
        val ziplineWebView = view as ZiplineWebView
        // The injected listener passes the URL of each 'turbo:visit' event to the page's nativeApp
        // object.
        ziplineWebView.runJavascript(
            """
                document.addEventListener('turbo:visit', function(event) {
                  nativeApp.visitProposedToLocation(event.detail.url)
                });
            """
        )
    }

    override fun onReceivedError(
        view: WebView,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        val errorCode = error?.errorCode
        val description = error?.description.toString()
        // Only a failed page is reported; a failed image, script or other sub-resource is not.
        if (request?.isForMainFrame == true) {
            webSessionCallbacks.onReceivedError(
                request?.url.toString(),
                errorCode,
                description
            )
        }
        super.onReceivedError(view, request, error)
    }

    override fun onReceivedHttpError(
        view: WebView?,
        request: WebResourceRequest?,
        errorResponse: WebResourceResponse?
    ) {
        val statusCode = errorResponse?.statusCode

        // Unlike onReceivedError, this has no main-frame check, so HTTP errors from sub-resources
        // are reported too. A null request is passed on as the string "null".
        webSessionCallbacks.onReceivedHttpError(
            request?.url.toString(),
            statusCode
        )
    }

    override fun shouldOverrideUrlLoading(
        view: WebView?,
        request: WebResourceRequest?,
    ): Boolean {
        val url = request?.url
        // Returning true stops the WebView from loading the URL, and false lets the load go ahead,
        // so the callback decides every navigation.
        return webSessionCallbacks.shouldOverrideLoading(url.toString())
    }
}
