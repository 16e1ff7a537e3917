/*
 * Builds the createDirectUpload GraphQL mutation as text for a GraphQLRequest, inserting byteSize
 * raw and escaping the three string fields. Backslashes are doubled before quotes are escaped, so
 * the added backslashes are not doubled again; for example a"b becomes a\"b. The selected fields
 * match DirectUpload.
 */
package com.garnodor.mobile.zipline.data.graph

object Mutations {
    fun getCreateDirectUploadQuery(byteSize: Int, checksum: String, contentType: String, fileName: String): String {
        return """
        mutation {
            createDirectUpload(input: {
                byteSize: $byteSize,
                checksum: "${escape(checksum)}",
                contentType: "${escape(contentType)}",
                filename: "${escape(fileName)}"
            }) {
                directUpload {
                    signedBlobId
                    blobId
                    headers
                    url
                }
            }
        }
        """
    }

    // Escapes a value for use inside a quoted GraphQL string literal.
    private fun escape(value: String): String = value.replace("\\", "\\\\").replace("\"", "\\\"")
}
