/*
 * Nullable user fields whose camelCase names double as the JSON keys.
 */
package com.garnodor.mobile.zipline.data.response

data class ContextUser(
    var id: Int?,
    var givenName: String?,
    var employeeNumber: String?,
)
