// Stand-in for the unserved Datadog v1 SDK: keeps what the app sets in memory and sends nothing.
package com.datadog.android.rum

class RumMonitor(val sessionSampleRate: Float) {
    class Builder {
        private var sessionSampleRate = 100f

        fun sampleRumSessions(samplingRate: Float): Builder = apply { sessionSampleRate = samplingRate }

        /**
         * Builds without any RUM setup, unlike the real SDK.
         */
        fun build() = RumMonitor(sessionSampleRate)
    }
}
