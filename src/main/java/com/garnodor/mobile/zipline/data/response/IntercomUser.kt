/*
 * User record; JSON intercom_enabled fills intercomEnabled, and every field may be null.
 */
package com.garnodor.mobile.zipline.data.response

import com.google.gson.annotations.SerializedName

data class IntercomUser(
    var id: String?,
    var email: String?,
    var name: String?,
    @SerializedName("intercom_enabled")
    var intercomEnabled: Boolean?
)
