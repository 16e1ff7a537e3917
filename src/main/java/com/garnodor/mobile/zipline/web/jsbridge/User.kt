/*
 * Holds a user's id, names, initials and employee number, each of which may be null.
 */
package com.garnodor.mobile.zipline.web.jsbridge

data class User(
    val id: Int?,
    val givenName: String?,
    val initials: String?,
    val name: String?,
    val employeeNumber: String?
)
