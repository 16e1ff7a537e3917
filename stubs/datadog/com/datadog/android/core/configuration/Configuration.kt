// Stand-in for the unserved Datadog v1 SDK: keeps what the app sets in memory and sends nothing.
package com.datadog.android.core.configuration

data class Configuration(
    val logsEnabled: Boolean,
    val tracesEnabled: Boolean,
    val crashReportsEnabled: Boolean,
    val rumEnabled: Boolean,
    val interactionsTracked: Boolean,
    val webViewTrackingHosts: List<String>
) {
    class Builder(
        private val logsEnabled: Boolean,
        private val tracesEnabled: Boolean,
        private val crashReportsEnabled: Boolean,
        private val rumEnabled: Boolean
    ) {
        private var interactionsTracked = false
        private var webViewTrackingHosts = emptyList<String>()

        /**
         * Takes none of the real SDK's optional arguments.
         */
        fun trackInteractions(): Builder = apply { interactionsTracked = true }

        fun setWebViewTrackingHosts(hosts: List<String>): Builder = apply { webViewTrackingHosts = hosts }

        fun build() = Configuration(
            logsEnabled, tracesEnabled, crashReportsEnabled, rumEnabled, interactionsTracked, webViewTrackingHosts
        )
    }
}
