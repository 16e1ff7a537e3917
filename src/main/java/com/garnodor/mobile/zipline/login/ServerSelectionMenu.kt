/*
 * Picks the server for the login flow and unlocks that choice through a hidden tap gesture. All
 * state lives in LoginFlowViewModel. showServerMenu opens and closes the dropdown, each item
 * writes serverDomain, and enough quick taps on the text call unlockServerMenu and set
 * serverMenuEnabled.
 */
package com.garnodor.mobile.zipline.login

import android.view.MotionEvent
import android.widget.Toast
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle

@Composable fun MenuItem(
    viewModel: LoginFlowViewModel,
    serverName: String,
    serverDomain: String,
) {
    DropdownMenuItem(
        onClick = {
            viewModel.storeServerDomain(serverDomain)
            viewModel.serverDomain = serverDomain
            viewModel.showServerMenu = false
        }
    ) {
        Text("$serverName ($serverDomain)")
    }
}

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun SecretlyClickableText(
    modifier: Modifier = Modifier,
    viewModel: LoginFlowViewModel,
    text: String,
    clickCount: Int,
    style: TextStyle,
) {
    val context = LocalContext.current

    var startTime: Long = 0
    var numClicks = 0

    Text(
        text = text,
        style = style,
        modifier = modifier
            .pointerInteropFilter { event ->
                if (event.action == MotionEvent.ACTION_UP) {
                    val time = System.currentTimeMillis()
                    // The 4000 ms window runs from the first tap of a run. With clickCount 3, taps
                    // at 0, 1500 and 3900 ms unlock, but a third tap at 4100 ms restarts the count
                    // at 1.
                    if (startTime.toInt() == 0 || time - startTime > 4000) {
                        // store the next tap time and click count
                        startTime = time
                        numClicks = 1
                    } else {
                        numClicks += 1 // new click
                    }
                    // Because this checks for equality, only the tap that reaches clickCount
                    // fires, and later taps in that window don't repeat it.
                    if (numClicks == clickCount) {
                        Toast.makeText(context, "Server menu is unlocked", Toast.LENGTH_SHORT).show()
                        viewModel.unlockServerMenu()
                        viewModel.serverMenuEnabled = true
                    }
                }
                // return true, the event is handled
                true
            })
}

@Composable
fun ServerSelectionMenu(viewModel: LoginFlowViewModel) {
    DropdownMenu(expanded = viewModel.showServerMenu, onDismissRequest = { viewModel.showServerMenu = false }) {
        MenuItem(viewModel, "Production", "production.example")
        MenuItem(viewModel, "Staging", "staging.example")
        MenuItem(viewModel, "Demo", "demo.example")
        MenuItem(viewModel, "Local", "local.example")
    }
}
