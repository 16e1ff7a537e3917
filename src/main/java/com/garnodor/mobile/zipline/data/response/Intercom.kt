/*
 * Groups optional user, company and custom data into one mutable record.
 */
package com.garnodor.mobile.zipline.data.response

data class Intercom(
    var user: IntercomUser?,
    var company: IntercomCompany?,
    var customData: CustomData?
)
