/*
 * Keys for passing navigation results between screens.
 */
package com.garnodor.mobile.zipline.util

enum class NavigationKeys {
    PhotoEditorUploadResult,
}
