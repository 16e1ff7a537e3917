/*
 * Builds the Compose login screen. The screen is a full-height WebView that opens the auth URL
 * built by getAuthUrl from the view model's org id and server domain. Below it sits a button that
 * goes back to domain selection, and a spinner is drawn on top while loadingLoginScreen is true.
 * LoginWebViewClient writes loadingLoginScreen and webViewBackEnabled, and these composables read
 * them. When loginError turns true, the screen shows a toast, clears the flag and replaces itself
 * with a new Login destination.
 */
package com.garnodor.mobile.zipline.login

import android.annotation.SuppressLint
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.navigation.NavController
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.garnodor.mobile.zipline.R
import com.garnodor.mobile.zipline.navigation.Screens
import com.garnodor.mobile.zipline.util.getAuthUrl

@Composable
fun ChangeDomainButton(
    navController: NavController,
    viewModel: LoginFlowViewModel
) {
    // The click resets the view model's domain selection first, then pops the current destination
    // and opens DomainSelection, so the back stack does not keep this login screen under the new
    // one.
    Button(
        modifier = Modifier.fillMaxWidth(),
        onClick = {
            viewModel.resetDomainSelection()
            navController.popBackStack()
            navController.navigate(Screens.DomainSelection.route)
        },
        colors = ButtonDefaults.buttonColors(
            backgroundColor = Color.Transparent
        )
    ) {
        Text(
            text = "Change location",
            style = TextStyle(
                fontSize = 12.sp,
                color = Color.Gray,
            )
        )
    }
}

@SuppressLint("SetJavaScriptEnabled")
@Composable
fun LoadWebUrl(url: String, viewModel: LoginFlowViewModel) {

    // Set by both the factory and update, so that BackHandler below can call goBack on the WebView
    // that AndroidView created.
    var webView: WebView? = null

    AndroidView(
        factory = { context ->
            WebView(context).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                // Keeps the WebView's default user agent and adds the view model's value after a
                // single space.
                settings.userAgentString += " " + viewModel.getUserAgent()
                webView = this

                settings.apply {
                    javaScriptEnabled = true

                    // Support zooming
                    builtInZoomControls = true
                    displayZoomControls = false

                    // Blocks the page from reaching local files through file URLs.
                    allowFileAccess = false

                }

                webChromeClient = WebChromeClient()
                // This client sets the loading and back-navigation state and catches the OAuth
                // redirect.
                webViewClient = LoginWebViewClient(viewModel = viewModel)
                loadUrl(url)
            }
        }, update = {
            webView = it
        }
    )

    // System back is only taken over while webViewBackEnabled is true, which onPageStarted sets
    // from canGoBack; otherwise back goes to the navigation stack.
    BackHandler(enabled = viewModel.webViewBackEnabled) {
        webView?.goBack()
    }
}

@Composable
fun LoginScreen(
    navController: NavController,
    viewModel: LoginFlowViewModel,
) {
    val loginError by viewModel.loginError.observeAsState()
    val systemUiController = rememberSystemUiController()
    SideEffect {
        systemUiController.setSystemBarsColor(
            color = Color.Transparent,
            darkIcons = true,
        )
    }
    // show toast notification when login error
    if (loginError == true) {
        Toast.makeText(
            LocalContext.current,
            stringResource(R.string.login_was_not_successful),
            Toast.LENGTH_SHORT
        ).show()
        // The flag is cleared before navigating, so each error shows one toast. Popping and
        // navigating to Login rebuilds the screen, which loads the auth page again.
        viewModel.loginError.value = false
        navController.popBackStack()
        navController.navigate(Screens.Login.route)
    }
    // load loginpage in webview
    Box (Modifier, contentAlignment = Alignment.Center) {
        Column(
            modifier = Modifier
                .fillMaxHeight()
                .background(color = Color.White)
                .statusBarsPadding()
                .imePadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally

        ) {
            // weight(1f) gives the WebView all the height that the change-location button leaves
            // free.
            Box(
                modifier = Modifier.weight(1f)
            ) {
                val authUrl = getAuthUrl(
                    orgId = viewModel.getOrgId(),
                    serverDomain = viewModel.findServerDomain()
                )
                LoadWebUrl(authUrl, viewModel)
            }
            ChangeDomainButton(navController, viewModel)
        }
        //load loader for login screen
        if (viewModel.loadingLoginScreen) {
            // The indicator comes after the Column in the centered Box, so it is drawn over the
            // middle of the WebView.
            CircularProgressIndicator(
                color = colorResource(R.color.teal_200)
            )
        }
    }

}
