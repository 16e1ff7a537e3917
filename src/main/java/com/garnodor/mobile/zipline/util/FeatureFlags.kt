/*
 * Feature flags, each carrying the stored name it is checked by.
 */
package com.garnodor.mobile.zipline.util

enum class FeatureFlags(val flagName: String) {
    NATIVE_BOTTOM_NAV("androidNativeBottomNav"),
    GAP_PDF_VIEWER("gapAndroidPDFViewer"),
}
