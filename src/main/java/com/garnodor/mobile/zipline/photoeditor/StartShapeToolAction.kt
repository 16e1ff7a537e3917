/*
 * Opens the bottom sheet and starts the shape tool on the view model.
 */
package com.garnodor.mobile.zipline.photoeditor

import androidx.compose.material.ModalBottomSheetState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class StartShapeToolAction(
  private val coroutineScope: CoroutineScope,
  private val viewModel: PhotoEditorViewModel,
  private val bottomSheetState: ModalBottomSheetState,
) : () -> Unit {
  override fun invoke() {
    // show suspends, so it is launched; startShapeTool runs without waiting.
    coroutineScope.launch { bottomSheetState.show() }
    viewModel.startShapeTool()
  }
}
