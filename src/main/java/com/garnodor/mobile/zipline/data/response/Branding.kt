/*
 * Holds four optional color strings read from snake_case JSON keys; any missing key leaves its
 * property null.
 */
package com.garnodor.mobile.zipline.data.response

import com.google.gson.annotations.SerializedName

data class Branding(
    @SerializedName("theme_color")
    var themeColor: String?,
    @SerializedName("secondary_color")
    var secondaryColor: String?,
    @SerializedName("highlight_color")
    var highlightColor: String?,
    @SerializedName("content_link_color")
    var contentLinkColor: String?,
)
