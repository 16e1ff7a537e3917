package com.garnodor.mobile.zipline.web.jsbridge

/**
 * The page's metadata message: the user's area and the mobile context; either may be absent.
 */
data class ZiplineMetadata(
    val area: String?,
    val mobileContext: MobileContext?
)
