/*
 * Lists the actions bridge messages may carry, with their wire strings.
 */
package com.garnodor.mobile.zipline.web

enum class JavascriptActions(val action: String) {
    LAUNCH_PHOTO_EDITOR("upload-and-sketch"),
    METADATA("metadata"),
}
