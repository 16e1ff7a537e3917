/*
 * One message posted by page script, parsed from JSON by Gson.
 */
package com.garnodor.mobile.zipline.web

import com.google.gson.JsonObject

data class JavascriptMessage(val action: String, val onFailure: String, val onSuccess: String, val data: JsonObject?)
