/*
 * Keys and outcomes used to report file events and downloads.
 */
package com.garnodor.mobile.zipline.util

enum class FileEvents {
    FILE_EVENTS,
    FILE_URI,
    FILE_TYPE,
    DOWNLOAD_STARTED,
    SUCCESSFUL_DOWNLOAD,
    FAILED_DOWNLOAD,
    NO_ACCESS_TO_FILE,
    USER_NOT_LOGGED_IN,
}
