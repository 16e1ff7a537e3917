/*
 * Holds an Android icon name for a tab, which may be null.
 */
package com.garnodor.mobile.zipline.web.jsbridge

data class IconName(
    var android: String?
)
