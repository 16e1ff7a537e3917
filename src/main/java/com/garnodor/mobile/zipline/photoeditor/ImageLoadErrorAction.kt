/*
 * Callback that passes the error_in_loading_image string, resolved through the context, to the
 * view model's showError.
 */
package com.garnodor.mobile.zipline.photoeditor

import android.content.Context

import com.garnodor.mobile.zipline.R

private class ImageLoadErrorAction(
  private val viewModel: PhotoEditorViewModel,
  private val context: Context,
) : () -> Unit {
  override fun invoke() {
    viewModel.showError(context.getString(R.string.error_in_loading_image))
  }
}
