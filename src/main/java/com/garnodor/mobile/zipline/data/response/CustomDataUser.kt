/*
 * Holds a user's custom attributes as Gson maps them from JSON, with each value kept as an
 * unparsed string.
 */
package com.garnodor.mobile.zipline.data.response

import com.google.gson.annotations.SerializedName

data class CustomDataUser(
    var permissions: String?,
    var tags: String?,
    var roles: String? ,
    var organization: String?,
    var departments: String?,
    var branches: String?,
    var exempt: String?,
    var prerelease: String? ,
    @SerializedName("security_role")
    var securityRole: String? ,
    @SerializedName("team_names")
    var teamNames: String? ,
    @SerializedName("team_numbers")
    var teamNumbers: String?,
    @SerializedName("team_types")
    var teamTypes: String? ,
    @SerializedName("team_flags")
    var teamFlags: String?,
    @SerializedName("disabled_at")
    var disabledAt: String?,
    @SerializedName("terminated_at")
    var terminatedAt: String
)
