/*
 * Compose effect result that, when disposed, resets the activity's requested orientation to the
 * value given at construction.
 */
package com.garnodor.mobile.zipline.photoeditor

import android.app.Activity

import androidx.compose.runtime.DisposableEffectResult

class RestoreOrientation(
  private val activity: Activity,
  private val originalOrientation: Int,
) : DisposableEffectResult {
  override fun dispose() {
    activity.requestedOrientation = originalOrientation
  }
}
