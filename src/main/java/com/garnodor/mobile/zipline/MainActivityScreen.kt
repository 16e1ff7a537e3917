/*
 * Builds the main screen in Compose: a scaffold with a view-model-driven bottom bar, wrapping a
 * modal "more" sheet around a fragment container inflated through view binding. One sheet state is
 * created here and handed to both the tabs and the sheet content, so either can open or hide it.
 * The view model supplies the flags for the bar and the spinner, and receives the id of the hosted
 * navigation fragment.
 */
package com.garnodor.mobile.zipline

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Scaffold
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.viewinterop.AndroidViewBinding
import androidx.fragment.app.FragmentManager
import com.garnodor.mobile.zipline.databinding.NavHostFragmentContainerBinding
import com.garnodor.mobile.zipline.navigation.bottom.BottomTabs
import com.garnodor.mobile.zipline.navigation.bottom.MoreMenuContent

@Composable
fun MainScreen(viewModel: MainActivityViewModel, fragmentManager: FragmentManager)
{
    // Remembered across recompositions and starts hidden; this single instance is shared by
    // BottomTabs and MoreMenuContent.
    val moreMenuState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden)

    // The bottom bar is left out whenever there are no main tabs or the view model sets
    // hideBottomNav.
    Scaffold(
        bottomBar = {
            if (viewModel.mainTabs.isNotEmpty() && !viewModel.hideBottomNav)
                BottomTabs(viewModel, moreMenuState)
        }
    ) { innerPadding: PaddingValues ->
        Box(modifier = Modifier.padding(innerPadding)) {
            ModalBottomSheetLayout(
                sheetContent = {
                    MoreMenuContent(viewModel, moreMenuState)
                },
                sheetState = moreMenuState
            ) {
                NavHostFragment(viewModel, fragmentManager)

                // Drawn after the fragment container in the same content block, and only while the
                // view model flag is true.
                if (viewModel.showCircularProgressBar)
                    CircularProgressIndicator(
                        modifier = Modifier
                            .align(Alignment.Center),
                        color = colorResource(id = R.color.teal_200)
                    )
            }
        }
    }
}

@Composable
fun NavHostFragment(
    viewModel: MainActivityViewModel,
    fragmentManager: FragmentManager
) = AndroidViewBinding(factory = NavHostFragmentContainerBinding::inflate) {
    // The update block runs after inflation and again on recomposition, writing the fragment's id
    // found under main_nav_host, or null when none is attached, into the view model's fragmentId
    // state.
    viewModel.fragmentId.value = fragmentManager.findFragmentById(R.id.main_nav_host)?.id
}
