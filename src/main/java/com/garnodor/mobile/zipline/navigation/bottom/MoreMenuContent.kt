/*
 * Draws the more sheet's rows as a full-width column on the bottom-bar colour, one clickable row
 * per tab in list order. The caller supplies the logic through lambdas: shouldSelectTab picks each
 * row's colour from the tab's route paths and the current location, getTabIconIdByName resolves
 * the icon resource, and onBottomTabClick handles a click. The sheet is hidden in a coroutine
 * because hide() is a suspending animation.
 */
package com.garnodor.mobile.zipline.navigation.bottom

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.garnodor.mobile.zipline.web.jsbridge.Tab
import kotlinx.coroutines.launch

/**
 * The overflow tabs listed in the "more" sheet; a click navigates and then hides the sheet.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun MoreMenuContent(
    navigationLocation: String,
    moreItems: List<Tab>,
    bottomNavColor: Color,
    getTabIconIdByName: (context: Context, iconName: String?) -> Int,
    isAlreadyOnMainRouteForTab: (tab: Tab, location: String) -> Boolean,
    onBottomTabClick: (tab: Tab, location: String) -> Unit,
    sheetState: ModalBottomSheetState,
    shouldSelectTab: (tabRoutePaths: List<String>, location: String) -> Boolean,
    selectedBottomTabContentColor: Color,
    unselectedBottomTabContentColor: Color,
    innerPadding: PaddingValues
) {
    // The scope is tied to this composable, so a running hide is cancelled if the content leaves
    // the composition.
    val coroutineScope = rememberCoroutineScope()
    val context = LocalContext.current
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(bottomNavColor)
            .padding(innerPadding)
    ) {
        for (tab in moreItems) {
            val contentColor = if (shouldSelectTab(tab.routePaths, navigationLocation)) {
                selectedBottomTabContentColor
            } else {
                unselectedBottomTabContentColor
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable {
                        // The click callback runs first, then the hide is only launched, so
                        // navigation does not wait for the sheet animation.
                        onBottomTabClick(tab, navigationLocation)
                        coroutineScope.launch { sheetState.hide() }
                    }
                    .padding(16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // painterResource is given whatever id the lookup returns, so that lookup has to
                // map each icon name, including a null one, to a drawable; the same name doubles
                // as the content description.
                Icon(
                    painterResource(getTabIconIdByName(context, tab.iconName.android)),
                    contentDescription = tab.iconName.android,
                    tint = contentColor
                )
                Text(
                    text = tab.name,
                    color = contentColor,
                    modifier = Modifier.padding(start = 16.dp)
                )
            }
        }
    }
}
