/*
 * Builds the app's main Compose screen: a scaffold with a bottom tab bar, a modal "more" sheet,
 * and a body that shows either an error screen or the web view with an optional spinner.
 * MainScreen reads all of its state and callbacks from MainViewModel, and both BottomTabs and
 * MoreMenuContent get the same sheet state, so they control a single sheet. MainWebView builds its
 * clients from the hosting MainActivity, loads a start page once unless the web view state was
 * restored, and passes a ZiplineWebSession back to the view model. WebViewErrorScreen reports
 * reload and back presses through callbacks, and getActivity finds the MainActivity behind a
 * wrapped Context.
 */
package com.garnodor.mobile.zipline

import android.content.Context
import android.content.ContextWrapper
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.datadog.android.webview.DatadogEventBridge
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.google.accompanist.web.AccompanistWebChromeClient
import com.google.accompanist.web.AccompanistWebViewClient
import com.google.accompanist.web.LoadingState
import com.google.accompanist.web.WebView
import com.google.accompanist.web.WebViewNavigator
import com.google.accompanist.web.rememberSaveableWebViewState
import com.garnodor.mobile.zipline.navigation.bottom.BottomTabs
import com.garnodor.mobile.zipline.navigation.bottom.MoreMenuContent
import com.garnodor.mobile.zipline.notifications.NotificationService.Companion.URL_IDENTIFIER
import com.garnodor.mobile.zipline.web.ZiplineWebChromeClient
import com.garnodor.mobile.zipline.web.ZiplineWebSession
import com.garnodor.mobile.zipline.web.ZiplineWebView
import com.garnodor.mobile.zipline.web.ZiplineWebViewClient

/**
 * Recomposes whenever the view model's observed fields change, such as currentLocation,
 * hideBottomNav, showWebViewErrorScreen and showCircularProgressBar, and switches the body between
 * the error screen and the web view.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun MainScreen(
    viewModel: MainViewModel
) {
    // Starts hidden; BottomTabs and MoreMenuContent both receive this same state, and
    // ModalBottomSheetLayout uses it too, so they all act on one sheet.
    val sheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden
    )
    // The theme background is passed in as an ARGB int, and the int that comes back is treated as
    // ARGB by Color(Int) on the next line.
    val bottomNavColor = viewModel.getBottomNavColor(MaterialTheme.colors.background.toArgb())
    val brandColor = Color(bottomNavColor)
    // The text colour is derived from the resolved nav colour, not from the theme.
    val brandTextColor = Color(viewModel.getBottomNavTextColor(bottomNavColor = bottomNavColor))
    // Unselected tabs keep the selected text hue at 60% opacity.
    val unselectedBottomNavContentColor = brandTextColor.copy(alpha = 0.6f)
    val systemUiController = rememberSystemUiController()
    // SideEffect runs after every successful composition, so the navigation bar follows brandColor
    // whenever it changes, while the status bar stays white with dark icons.
    SideEffect {
        systemUiController.setStatusBarColor(
            color = Color.White,
            darkIcons = true,
        )
        systemUiController.setNavigationBarColor(
            color = brandColor
        )
    }

    // The bottom bar is omitted when there are no main tabs or the view model asks to hide it.
    Scaffold(
        bottomBar = {
            if (viewModel.mainTabs.isNotEmpty() && !viewModel.hideBottomNav) {
                BottomTabs(
                    location = viewModel.currentLocation,
                    backgroundColor = brandColor,
                    getTabIconIdByName = viewModel::getTabIconIdByName,
                    mainTabs = viewModel.mainTabs,
                    moreMenuTabs = viewModel.moreMenuTabs,
                    moreMenuState = sheetState,
                    navigateOnTabClick = viewModel::efficientNavigateOnBottomTabClick,
                    shouldSelectMoreTab = viewModel::shouldSelectMoreTab,
                    shouldSelectTab = viewModel::shouldSelectTab,
                    selectedTabContentColor = brandTextColor,
                    unselectedTabContentColor = unselectedBottomNavContentColor
                )
            }
        },
        content = { innerPadding ->
            ModalBottomSheetLayout(
                sheetContent = {
                    MoreMenuContent(
                        navigationLocation = viewModel.currentLocation,
                        moreItems = viewModel.moreMenuTabs,
                        bottomNavColor = brandColor,
                        getTabIconIdByName = viewModel::getTabIconIdByName,
                        isAlreadyOnMainRouteForTab = viewModel::isAlreadyOnMainRouteForTab,
                        onBottomTabClick = viewModel::efficientNavigateOnBottomTabClick,
                        sheetState = sheetState,
                        shouldSelectTab = viewModel::shouldSelectTab,
                        selectedBottomTabContentColor = brandTextColor,
                        unselectedBottomTabContentColor = unselectedBottomNavContentColor,
                        innerPadding = innerPadding
                    )
                },
                sheetState = sheetState,
                content = {
                    if (viewModel.showWebViewErrorScreen) {
                        // The reload lambda reloads through the shared navigator and then clears
                        // the error flag, which makes the next composition show the web view
                        // again.
                        WebViewErrorScreen(viewModel.webViewErrorMessage,
                            { viewModel.webViewNavigator.reload(); viewModel.showWebViewErrorScreen = false },
                            brandColor = brandColor,
                            brandTextColor = brandTextColor,
                            onBackNavigation = {
                                if (viewModel.webViewNavigator.canGoBack) {
                                    // Back goes to the previous page only when there is history;
                                    // otherwise the press does nothing, because the error screen's
                                    // BackHandler consumes it.
                                    viewModel.webViewNavigator.navigateBack()
                                    viewModel.showWebViewErrorScreen = false
                                }
                            })
                    } else {
                        // The scaffold's inner padding keeps the web view clear of the bottom bar.
                        Box(modifier = Modifier.padding(innerPadding)) {
                            // Each new session replaces the one stored on the view model.
                            MainWebView(
                                viewModel.orgBaseUrl,
                                brandColor,
                                { session: ZiplineWebSession -> viewModel.session = session },
                                viewModel.webViewNavigator
                            )
                            // The spinner is drawn last in the Box, so it sits centred on top of
                            // the web view.
                            if (viewModel.showCircularProgressBar) {
                                CircularProgressIndicator(
                                    modifier = Modifier.align(Alignment.Center),
                                    color = colorResource(id = R.color.teal_200)
                                )
                            }
                        }
                    }
                }
            )
        },
    )
}

@Composable
fun MainWebView(
    orgBaseUrl: String,
    brandColor: Color,
    onSessionCreated: (ZiplineWebSession) -> Unit,
    webViewNavigator: WebViewNavigator
) {
    // This is null when the context chain holds no MainActivity; then no session is created and
    // the default Accompanist clients are used.
    val activity = LocalContext.current.getActivity()
    val client = activity?.let { ZiplineWebViewClient(it) }
    val webChromeClient = activity?.let { ZiplineWebChromeClient(it) }
    // remember keeps the first navigator for the life of this composable, so the LaunchedEffect
    // key stays stable and a different navigator passed later is ignored.
    val navigator = remember { webViewNavigator }
    val state = rememberSaveableWebViewState()

    // Load the start page only when there is no restored web view state
    LaunchedEffect(navigator) {
        // A restored saveable state already holds the page and its history; loading orgBaseUrl
        // here would replace it and lose the user's place. A tapped notification's link is the
        // start page when it has one.
        if(state.viewState == null) {
            // An empty URL extra counts as absent through ifEmpty { null }, so it also falls back
            // to orgBaseUrl.
            navigator.loadUrl(activity?.intent?.getStringExtra(URL_IDENTIFIER)?.ifEmpty { null } ?: orgBaseUrl)
        }
    }

    // While a page loads, progress is a fraction from 0 to 1 that drives the bar's width.
    val loadingState = state.loadingState
    if (loadingState is LoadingState.Loading) {
        LinearProgressIndicator(
            progress = loadingState.progress,
            modifier = Modifier
                .fillMaxWidth()
                .background(brandColor)
        )
    }
    // The progress bar and the web view are both emitted into the caller's Box and overlap there;
    // the web view is pushed down by 2 dp.
    WebView(
        modifier = Modifier.fillMaxSize().padding(top = 2.dp),
        state = state,
        navigator = navigator,
        factory = { context -> ZiplineWebView(context) },
        onCreated = { webView ->
            activity?.let {
                // The cast holds because the factory above always builds a ZiplineWebView.
                val session = ZiplineWebSession(it, webView as ZiplineWebView)
                onSessionCreated(session)
            }
            DatadogEventBridge.setup(webView)
        },
        client = client ?: AccompanistWebViewClient(),
        chromeClient = webChromeClient ?: AccompanistWebChromeClient()
    )
}

/**
 * Shows a fixed heading, the raw error text and a reload button in brand colours.
 */
@Composable
fun WebViewErrorScreen(
    errorMessage: String,
    onReload: () -> Unit,
    brandColor: Color,
    brandTextColor: Color,
    onBackNavigation: () -> Unit
) {
    // While this screen is shown, back presses never reach outer handlers; whether the page goes
    // back is left to onBackNavigation.
    BackHandler(enabled = true) {
        onBackNavigation()
    }
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(R.string.something_went_wrong_try_again), style = TextStyle(
                fontSize = 16.sp, fontWeight = FontWeight(700)
            )
        )
        // The view model's error message is shown as given, under the generic heading.
        Text(text = errorMessage, modifier = Modifier.padding(18.dp))
        Button(
            onClick = onReload,
            modifier = Modifier
                .fillMaxWidth(0.8f)
                .height(50.dp),
            colors = ButtonDefaults.buttonColors(backgroundColor = brandColor)
        ) {
            Text(
                text = stringResource(id = R.string.reload),
                style = TextStyle(
                    color = brandTextColor, // Customize the reload button text color
                    fontSize = 16.sp,
                    fontWeight = FontWeight(600)
                )
            )
        }
    }
}

/**
 * Unwraps ContextWrapper layers one at a time until it reaches a MainActivity. For example, a
 * ContextThemeWrapper around MainActivity returns that activity after one step. A chain whose
 * innermost base context is not a ContextWrapper returns null.
 */
fun Context.getActivity(): MainActivity? = when (this) {
    is MainActivity -> this
    is ContextWrapper -> baseContext.getActivity()
    else -> null
}
