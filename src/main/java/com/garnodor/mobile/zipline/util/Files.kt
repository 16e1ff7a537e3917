/*
 * Decides whether a location on the given domain points at a file.
 */
package com.garnodor.mobile.zipline.util

@Suppress("ReturnCount")
fun isFile(
    location: String,
    baseDomain: String
): Boolean {
    if (location.contains(baseDomain) && location.contains("/files/")) {
        return true
    }

    val path = location.split(baseDomain).getOrNull(1)
    
    if (path.isNullOrEmpty()) {
        return false
    }

    val file = path.substring(path.indexOf('/') + 1, path.length)
    
    return file.contains(".")
}
