/*
 * A DisposableEffectResult whose dispose does nothing, for effects without cleanup.
 */
package com.garnodor.mobile.zipline.login

import androidx.compose.runtime.DisposableEffectResult

internal class OnDisposeResult : DisposableEffectResult {
    override fun dispose() {}
}
