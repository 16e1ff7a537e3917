/*
 * Connects the login WebView to LoginFlowViewModel. Each page start sets the loading and
 * back-navigation state and may send the WebView back to the auth URL. Page finish clears loading,
 * except on redirect-URI pages. Custom-scheme redirects are turned into a login or error call on
 * the view model instead of being loaded.
 */
package com.garnodor.mobile.zipline.login

import android.graphics.Bitmap
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.garnodor.mobile.zipline.util.OAUTH_REDIRECT_URI
import com.garnodor.mobile.zipline.util.getAuthUrl
import com.garnodor.mobile.zipline.util.shouldNavigateToAuthURL

class LoginWebViewClient constructor(
    private val viewModel: LoginFlowViewModel,
) : WebViewClient() {

    /**
     * Returns the URL of the history entry just before the current one, or an empty string when
     * the current entry is the first one (index 0).
     */
    private fun getPreviousURL(webView: WebView): String {
        val backForwardList = webView.copyBackForwardList()
        return if (backForwardList.currentIndex > 0) {
            backForwardList.getItemAtIndex(backForwardList.currentIndex - 1).url
        } else {
            ""
        }
    }


    override fun onPageFinished(view : WebView?, url: String?) {
        // On pages whose URL contains OAUTH_REDIRECT_URI, the spinner stays up. A null URL also
        // leaves it up.
        if(url != null && !url.contains(OAUTH_REDIRECT_URI)) {
            viewModel.loadingLoginScreen = false
        }
        super.onPageFinished(view, url)
    }

    override fun onPageStarted(
        view: WebView,
        url: String?,
        favicon: Bitmap?
    ) {
        viewModel.loadingLoginScreen = true
        viewModel.webViewBackEnabled = view.canGoBack()
        val authUrl = getAuthUrl(
            orgId = viewModel.getOrgId(),
            serverDomain = viewModel.findServerDomain()
        )
        // shouldNavigateToAuthURL compares the starting URL with the previous one to decide
        // whether to restart at the freshly built auth URL.
        if (shouldNavigateToAuthURL(url, getPreviousURL(view))) {
            view.loadUrl(authUrl)
        }
        super.onPageStarted(view, url, favicon)
    }

    // intercept rzplne:// redirects and hand the code parameter to the login flow
    override fun shouldOverrideUrlLoading(
        view: WebView?,
        request: WebResourceRequest?,
    ): Boolean {
        // If request is null, this becomes the text "null", which fails the scheme check and falls
        // through to return false.
        val redirectURL = request?.url.toString()
        if (redirectURL.startsWith("rzplne://")) {
            // The code is the redirect's code query parameter; a redirect without one, such as an
            // error, fails the login.
            val authCode = request?.url?.getQueryParameter("code")
            if (authCode == null) viewModel.handleLoginError() else viewModel.kickOffLoginFlow(authCode)
            // Returning true stops the WebView from trying to load the custom-scheme URL; return
            // false lets every other URL load normally.
            return true
        }
        return false
    }
}
