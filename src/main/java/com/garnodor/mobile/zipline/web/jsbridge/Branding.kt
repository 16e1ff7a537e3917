/*
 * Holds the branding theme colour, which Gson fills from the JSON key "theme_color".
 */
package com.garnodor.mobile.zipline.web.jsbridge

import com.google.gson.annotations.SerializedName

data class Branding(
    @SerializedName("theme_color") val themeColor: String?,
)
