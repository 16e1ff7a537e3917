package com.garnodor.mobile.zipline.data.repository

import com.garnodor.mobile.zipline.notifications.SnsService

/**
 * A new SnsService is made on every call; nothing is kept between tokens.
 */
class SnsRepository {
    /**
     * Null when the endpoint could not be created, e.g. offline.
     */
    fun getEndpointArn(token: String): String? = SnsService().getEndpointArn(token)
}
