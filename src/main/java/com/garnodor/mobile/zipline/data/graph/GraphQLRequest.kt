/*
 * Request body for ApiService.graphQLQuery, carrying only the query text.
 */
package com.garnodor.mobile.zipline.data.graph

data class GraphQLRequest(val query: String = "")
