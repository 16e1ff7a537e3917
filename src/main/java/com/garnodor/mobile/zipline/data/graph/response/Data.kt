/*
 * The GraphQL data object; createDirectUpload is nullable and needs checking.
 */
package com.garnodor.mobile.zipline.data.graph.response

data class Data(val createDirectUpload: CreateDirectUpload?)
