/*
 * Undoes the last edit; does nothing while no PhotoEditor is set.
 */
package com.garnodor.mobile.zipline.photoeditor

private class UndoAction(
  private val viewModel: PhotoEditorViewModel,
) : () -> Unit {
  override fun invoke() {
    viewModel.photoEditor?.undo()
  }
}
