// Stand-in for the unserved Datadog v1 SDK: keeps what the app sets in memory and sends nothing.
package com.datadog.android.core.configuration

/**
 * No serviceName parameter, unlike the real SDK.
 */
data class Credentials(
    val clientToken: String,
    val envName: String,
    val variant: String,
    val rumApplicationId: String?
)
