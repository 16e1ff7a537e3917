/*
 * Fields the mutation selects; all are nullable, and headers stays one string.
 */
package com.garnodor.mobile.zipline.data.graph.response

data class DirectUpload(
    val blobId: String?,
    val headers: String?,
    val signedBlobId: String?,
    val url: String?,
)
