/*
 * Keys used to report authentication events such as failed token refresh.
 */
package com.garnodor.mobile.zipline.util

enum class LoginEvents {
    AUTH_EVENTS,
    REFRESHING_TOKEN_FAILED,
}
