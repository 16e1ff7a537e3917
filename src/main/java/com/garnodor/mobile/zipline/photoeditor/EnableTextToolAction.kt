/*
 * Callback that switches the view model's text tool flag on.
 */
package com.garnodor.mobile.zipline.photoeditor

private class EnableTextToolAction(
  private val viewModel: PhotoEditorViewModel,
) : () -> Unit {
  override fun invoke() {
    viewModel.textToolEnabled = true
  }
}
