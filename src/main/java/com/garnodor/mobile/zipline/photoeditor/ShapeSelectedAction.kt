/*
 * Callback that records the chosen shape type as the view model's selected shape.
 */
package com.garnodor.mobile.zipline.photoeditor

import ja.burhanrashid52.photoeditor.shape.ShapeType

private class ShapeSelectedAction(
  private val viewModel: PhotoEditorViewModel,
) : (ShapeType) -> Unit {
  override fun invoke(shape: ShapeType) {
    viewModel.selectedShape = shape
  }
}
