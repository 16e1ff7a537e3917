/*
 * Maps a shape type to its display name by delegating to the view model's getShapeName.
 */
package com.garnodor.mobile.zipline.photoeditor

import ja.burhanrashid52.photoeditor.shape.ShapeType

private class ShapeNameProvider(
  private val viewModel: PhotoEditorViewModel,
) : (ShapeType) -> String {
  override fun invoke(shapeType: ShapeType): String {
    return viewModel.getShapeName(shapeType)
  }
}
