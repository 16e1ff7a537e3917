/*
 * Top-level graphQLQuery reply; data is nullable, so each level needs checking.
 */
package com.garnodor.mobile.zipline.data.graph.response

data class DirectUploadResponse(val data: Data?)
