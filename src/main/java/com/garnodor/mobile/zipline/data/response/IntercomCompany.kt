/*
 * Company record; JSON created_at fills createdAt, and any field may be null.
 */
package com.garnodor.mobile.zipline.data.response

import com.google.gson.annotations.SerializedName

data class IntercomCompany(
    var id: Int?,
    var name: String?,
    @SerializedName("created_at")
    var createdAt: String?
)
