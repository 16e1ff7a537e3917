/*
 * Effect result for DisposableEffect whose dispose does no cleanup.
 */
package com.garnodor.mobile.zipline.photoeditor

import androidx.compose.runtime.DisposableEffectResult

class NoOpDisposable : DisposableEffectResult {
  override fun dispose() { /* No-op */
  }
}
