/*
 * Holds one url value; with no annotation, the JSON key must be url.
 */
package com.garnodor.mobile.zipline.data.response

data class AuthorizedTrainingFileUrl(
    var url: String,
)
