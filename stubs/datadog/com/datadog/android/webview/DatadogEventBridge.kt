// Stand-in for the unserved Datadog v1 SDK: keeps what the app sets in memory and sends nothing.
package com.datadog.android.webview

import android.webkit.WebView

object DatadogEventBridge {
    // The real bridge forwards the page's RUM events to Datadog; here there is nowhere to send them.
    fun setup(webView: WebView) {}
}
