/*
 * Holds the tab lists for the publisher, field and associate groups.
 */
package com.garnodor.mobile.zipline.web.jsbridge

data class Tabs(
    var publisher: List<Tab>,
    var field: List<Tab>,
    var associate: List<Tab>
)
