/*
 * Describes one tab by its name, its icon and the route paths it covers.
 */
package com.garnodor.mobile.zipline.web.jsbridge

import java.util.ArrayList

data class Tab(
    var name: String,
    var iconName: IconName,
    var routePaths: ArrayList<String>,
)
