/*
 * Draws a Material bottom navigation bar from a list of tabs, plus an optional "more" item that
 * opens and closes a modal bottom sheet. The caller passes in the tab lists and the current
 * location, along with callbacks that decide selection, turn icon names into drawable ids and do
 * the navigation. Tapping a main tab navigates first and then hides the sheet if it is showing.
 * Tapping "more" shows or hides the sheet. Sheet calls suspend, so they run in a coroutine scope
 * tied to this composition.
 */
package com.garnodor.mobile.zipline.navigation.bottom

import android.content.Context
import androidx.compose.material.BottomNavigation
import androidx.compose.material.BottomNavigationItem
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnodor.mobile.zipline.R
import com.garnodor.mobile.zipline.web.jsbridge.Tab
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun BottomTabs(
    location: String,
    backgroundColor : Color,
    getTabIconIdByName: (context: Context, iconName: String?) -> Int,
    mainTabs : List<Tab>,
    moreMenuTabs: List<Tab>,
    moreMenuState: ModalBottomSheetState,
    navigateOnTabClick: (tab: Tab, location: String) -> Unit,
    shouldSelectMoreTab: (location: String) -> Boolean,
    shouldSelectTab: (tabRoutePaths: List<String>, location: String) -> Boolean,
    selectedTabContentColor: Color,
    unselectedTabContentColor: Color
) {
    // onClick handlers are not suspend functions, so show and hide are launched here, and any
    // pending call is cancelled when the bar leaves composition.
    val coroutineScope = rememberCoroutineScope()
    val context = LocalContext.current
    BottomNavigation(
        backgroundColor = backgroundColor,
        contentColor = Color.Black,
        elevation = 16.dp
    ) {
        // Items appear in list order, and each one's selected state comes only from
        // shouldSelectTab, so more than one item can look selected if the callback matches several
        // route lists.
        for (tab in mainTabs) {
            BottomNavigationItem(
                selected = shouldSelectTab(tab.routePaths, location),
                onClick = {
                    navigateOnTabClick(tab, location)
                    if (moreMenuState.isVisible) {
                        // Navigation has already run by this point, and closing the sheet only
                        // happens when it is visible.
                        coroutineScope.launch { moreMenuState.hide() }
                    }
                },
                icon = {
                    TabIcon(getTabIconIdByName(context, tab.iconName.android), tab.iconName.android)
                },
                label = { NavigationItemLabel(tab.name) },
                alwaysShowLabel = true,
                selectedContentColor = selectedTabContentColor,
                unselectedContentColor = unselectedTabContentColor
            )
        }

        // With an empty more-menu list, the bar holds only the main tabs.
        if (moreMenuTabs.isNotEmpty()) {
            BottomNavigationItem(
                selected = shouldSelectMoreTab(location),
                onClick = {
                    // Toggle the "more" menu sheet
                    coroutineScope.launch {
                        // Visibility is read when the coroutine runs, not when the click happens.
                        if (moreMenuState.isVisible) {
                            moreMenuState.hide()
                        } else {
                            moreMenuState.show()
                        }
                    }
                },
                icon = {
                       TabIcon(R.drawable.baseline_more_horiz_24, "more horiz")
                },
                label = {
                    Text(text = "more".uppercase())
                },
                alwaysShowLabel = true,
                selectedContentColor = selectedTabContentColor,
                unselectedContentColor = unselectedTabContentColor
            )
        }
    }
}

@Composable
fun NavigationItemLabel(title: String?) {
    // Because toString is called on a nullable value, a null title is shown as the text "null".
    Text(
        text = title.toString(),
        fontSize = 10.sp,
        fontWeight = FontWeight.Bold,
        maxLines = 1
    )
}

@Composable
fun TabIcon(iconResourceId: Int, iconName: String?) {
    Icon(
        painterResource(iconResourceId),
        contentDescription = iconName
    )
}

/**
 * Each lambda looks up its drawable and string resources every time it is invoked inside a
 * composition.
 */
internal object BottomTabsSingletons {
    val moreIcon: @Composable () -> Unit = @Composable {
        Icon(painterResource(R.drawable.ic_nav_more), stringResource(R.string.more))
    }

    val moreLabel: @Composable () -> Unit = @Composable {
        NavigationItemLabel(stringResource(R.string.more))
    }
}
