/*
 * Response type holding a single subdomain string, declared non-null.
 */
package com.garnodor.mobile.zipline.data.response

data class OrgIdAutoCorrectResponse(
    var subdomain: String
)
