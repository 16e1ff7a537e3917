/*
 * Callback that sets the shared confirm-exit state back to false when invoked.
 */
package com.garnodor.mobile.zipline.photoeditor

import androidx.compose.runtime.MutableState

private class ConfirmExitDismissAction(
  private val confirmExit: MutableState<Boolean>,
) : () -> Unit {
  override fun invoke() {
    confirmExit.value = false
  }
}
