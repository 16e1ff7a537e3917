/*
 * Stores a picked color on the view model, hides the bottom sheet, then starts the shape tool.
 */
package com.garnodor.mobile.zipline.photoeditor

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.ui.graphics.Color

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class ColorPickedAction(
  private val viewModel: PhotoEditorViewModel,
  private val coroutineScope: CoroutineScope,
  private val bottomSheetState: ModalBottomSheetState,
) : (Color) -> Unit {
  override fun invoke(color: Color) {
    viewModel.selectedColor = color
    // hide suspends, so it is launched; startShapeTool does not wait for it.
    coroutineScope.launch { bottomSheetState.hide() }
    viewModel.startShapeTool()
  }
}
