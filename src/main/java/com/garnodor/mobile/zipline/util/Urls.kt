/*
 * Decides when a page load should go to the OAuth flow, and builds the authorize URL for an
 * organization and domain.
 */
package com.garnodor.mobile.zipline.util

fun shouldNavigateToAuthURL(
    url: String?,
    previousUrl: String,
): Boolean {
    // Only a move onto the login page from a non-empty, non-login previous page counts.
    val pagePathContainsLogin = url?.contains(LOGIN_URI) == true
    val previousUrlIsNotEmpty = previousUrl.isNotEmpty()
    val previousPathIsNotLogIn = !previousUrl.contains(LOGIN_URI)

    return pagePathContainsLogin && previousUrlIsNotEmpty && previousPathIsNotLogIn
}

fun getAuthUrl(orgId: String?, serverDomain: String): String {
    return "https://${orgId}.$serverDomain/oauth/authorize?client_id=YOUR_CLIENT_ID&redirect_uri=$OAUTH_REDIRECT_URI&response_type=code&scope=read+write"
}
