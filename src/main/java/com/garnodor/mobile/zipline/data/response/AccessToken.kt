/*
 * Holds token fields parsed from JSON, mapping snake_case keys onto Kotlin properties.
 */
package com.garnodor.mobile.zipline.data.response

import com.google.gson.annotations.SerializedName

/**
 * The field target puts each annotation on the backing field, which Gson reads.
 */
data class AccessToken(
    @field:SerializedName("token_type") val tokenType: String,
    @field:SerializedName("access_token") val accessToken: String,
    @field:SerializedName("refresh_token") val refreshToken: String,
    @field:SerializedName("expires_in") val expiresIn: Long,
    @field:SerializedName("created_at") val createdAt: Long,
)
