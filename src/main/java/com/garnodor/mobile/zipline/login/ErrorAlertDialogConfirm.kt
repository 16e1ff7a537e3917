/*
 * Wraps an optional confirm callback as a function; a null callback does nothing.
 */
package com.garnodor.mobile.zipline.login

internal class ErrorAlertDialogConfirm(
    private val onConfirm: (() -> Unit)?
) : () -> Unit {
    override fun invoke() {
        onConfirm?.invoke()
    }
}
