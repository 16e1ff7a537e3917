/*
 * Holds the mutation payload; directUpload is nullable, so callers must check it.
 */
package com.garnodor.mobile.zipline.data.graph.response

data class CreateDirectUpload(val directUpload: DirectUpload?)
