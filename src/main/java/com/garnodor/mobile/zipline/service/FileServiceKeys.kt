/*
 * Holds the intent extra key under which FileService reads its download URL.
 */
package com.garnodor.mobile.zipline.service

object FileServiceKeys {
    const val FILE_URL = "key"
}
