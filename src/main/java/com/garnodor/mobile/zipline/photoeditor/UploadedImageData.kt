/*
 * Parcelable record of an uploaded blob's size, content type, file name, ids and URL, plus a
 * mutable data field that starts as null.
 */
package com.garnodor.mobile.zipline.photoeditor

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class UploadedImageData(
    val blobByteSize: Int?,
    val blobContentType: String?,
    val blobFileName: String?,
    val blobId: String?,
    val signedBlobId: String?,
    val url: String?,
    var data: String? = null,
): Parcelable
