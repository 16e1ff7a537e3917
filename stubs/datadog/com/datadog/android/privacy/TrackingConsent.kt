// Stand-in for the unserved Datadog v1 SDK: keeps what the app sets in memory and sends nothing.
package com.datadog.android.privacy

/**
 * No PENDING value here, unlike the real SDK.
 */
enum class TrackingConsent { GRANTED, NOT_GRANTED }
