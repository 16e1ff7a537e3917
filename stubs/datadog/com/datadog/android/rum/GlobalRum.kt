// Stand-in for the unserved Datadog v1 SDK: keeps what the app sets in memory and sends nothing.
package com.datadog.android.rum

object GlobalRum {
    /**
     * Null until registered; the real SDK gives a no-op monitor.
     */
    var monitor: RumMonitor? = null
        private set

    fun registerIfAbsent(monitor: RumMonitor): Boolean {
        if (this.monitor != null) return false
        this.monitor = monitor
        return true
    }
}
