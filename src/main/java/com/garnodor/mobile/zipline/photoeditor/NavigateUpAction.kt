/*
 * Callback that calls navigateUp with only the stored context.
 */
package com.garnodor.mobile.zipline.photoeditor

import android.content.Context

private class NavigateUpAction(
  private val context: Context,
) : () -> Unit {
  override fun invoke() {
    navigateUp(context)
  }
}
