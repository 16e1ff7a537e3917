/*
 * The user areas, matching the three tab lists that AppUtils stores.
 */
package com.garnodor.mobile.zipline.util

enum class UserAreas() {
    FIELD,
    ASSOCIATE,
    PUBLISHER,
}
