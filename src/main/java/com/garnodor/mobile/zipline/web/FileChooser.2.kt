package com.garnodor.mobile.zipline.web

import android.content.Intent
import android.webkit.WebChromeClient

/**
 * Camera capture is offered only when capture is requested and the first accepted type is a
 * wildcard or image type.
 */
fun WebChromeClient.FileChooserParams.allowsCameraCapture() =
    isCaptureEnabled && when (defaultAcceptType()) {
        "*/*", "image/*", "image/jpg" -> true
        else -> false
    }

fun WebChromeClient.FileChooserParams.defaultAcceptType() =
    if (acceptTypes.isEmpty() || acceptTypes.first().isBlank()) {
        "*/*"
    } else {
        acceptTypes.first()
    }

/**
 * A single pick arrives as data, multiple picks as clip data; either counts as a result.
 */
fun Intent?.containsFileResult() = this?.dataString != null || this?.clipData != null
