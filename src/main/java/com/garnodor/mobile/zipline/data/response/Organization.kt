/*
 * Organization record whose snake_case JSON keys map onto camelCase properties through
 * SerializedName.
 */
package com.garnodor.mobile.zipline.data.response

import com.google.gson.annotations.SerializedName

/**
 * Only features and mobileIconUrl are declared nullable; every other field is non-null.
 */
data class Organization(
    val id: String,
    val name: String,
    val features: List<String>?,
    @SerializedName("full_name")
    val fullName: String,
    @SerializedName("time_zone")
    val timeZone: String,
    @SerializedName("theme_color")
    val themeColor: String,
    @SerializedName("mobile_icon_url")
    val mobileIconUrl: String?,
)
