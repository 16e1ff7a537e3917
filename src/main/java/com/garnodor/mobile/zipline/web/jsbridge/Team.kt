/*
 * Identifies a team by its id and name, both of which may be null.
 */
package com.garnodor.mobile.zipline.web.jsbridge

data class Team(
    val id: Int?,
    val name: String?
)
