/*
 * Log tags, broadcast tag, OAuth redirect URI and session paths shared across the app.
 */
package com.garnodor.mobile.zipline.util

const val DEBUG_LOGGER_TAG = "ZiplineLog"
const val WEB_DEBUG_LOGGER_TAG = "ZiplineWebLog"
const val BROADCAST_MESSAGE_TAG = "BROADCAST_MESSAGE"
const val OAUTH_REDIRECT_URI = "rzplne://auth"
const val LOGIN_URI = "sessions/new"
const val LOGOUT_URI = "sessions/logout"
