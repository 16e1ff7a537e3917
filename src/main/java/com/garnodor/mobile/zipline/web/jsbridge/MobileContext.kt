/*
 * Groups the user, team, branding, feature flags and tabs, each of which may be null.
 */
package com.garnodor.mobile.zipline.web.jsbridge

data class MobileContext(
    val user: User?,
    val team: Team?,
    val branding: Branding?,
    val featureFlags: List<String>?,
    val tabs: Tabs?
)
