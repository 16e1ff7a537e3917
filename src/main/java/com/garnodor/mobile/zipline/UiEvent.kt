/*
 * Closed set of UI events: a navigation route, a finished image upload's data, or an error
 * message.
 */
package com.garnodor.mobile.zipline

import com.garnodor.mobile.zipline.photoeditor.UploadedImageData

sealed class UiEvent {
    data class Navigate(val route: String) : UiEvent()
    data class ImageUploadCompleted(val imageData: UploadedImageData) : UiEvent()
    data class Error(val message: String) : UiEvent()
}
