package com.garnodor.mobile.zipline.photoeditor

/**
 * Callback that does nothing, for when confirming exit needs no follow-up.
 */
private object ConfirmExitNoOp : () -> Unit {
  override fun invoke() {
    // Intentionally does nothing
  }
}
