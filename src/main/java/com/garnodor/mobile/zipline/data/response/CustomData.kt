/*
 * Wraps an optional CustomDataUser, which stays null when the response omits user.
 */
package com.garnodor.mobile.zipline.data.response

data class CustomData(
    var user: CustomDataUser?,
)
