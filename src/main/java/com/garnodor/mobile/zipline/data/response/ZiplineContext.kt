/*
 * Groups context values; nullable fields may be absent, while defaultIntent, featureFlags and user
 * are non-null.
 */
package com.garnodor.mobile.zipline.data.response

import com.garnodor.mobile.zipline.web.jsbridge.Tabs

data class ZiplineContext(
    var branding: Branding?,
    var defaultIntent: String,
    var featureFlags: List<String>,
    var intercom: Intercom?,
    var tabs: Tabs?,
    var userId: Int?,
    var user: ContextUser
)
