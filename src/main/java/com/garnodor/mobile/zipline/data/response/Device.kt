/*
 * Describes one device as Gson reads or writes it as JSON, with snake_case keys bound through
 * SerializedName.
 */
package com.garnodor.mobile.zipline.data.response

import com.google.gson.annotations.SerializedName

/**
 * Only id and name have defaults, and only the two notification fields may be null.
 */
data class Device(val id: String = "",
    val name: String = "",
    val model: String,
    val dev: String,
    val uuid: String,
    @SerializedName("os_name")
    val osName: String,
    @SerializedName("os_version")
    val osVersion: String,
    @SerializedName("ownership_type")
    val ownershipType: String,
    @SerializedName("notification_token")
    val notificationToken: String?,
    @SerializedName("notification_sns_endpoint")
    val notificationSnsEndpoint: String?)
