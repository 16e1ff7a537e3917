/*
 * Stores the given PhotoEditor on the view model, where the undo and redo callbacks read it.
 */
package com.garnodor.mobile.zipline.photoeditor

import ja.burhanrashid52.photoeditor.PhotoEditor

private class PhotoEditorReadyAction(
  private val viewModel: PhotoEditorViewModel,
) : (PhotoEditor) -> Unit {
  override fun invoke(photoEditor: PhotoEditor) {
    viewModel.photoEditor = photoEditor
  }
}
