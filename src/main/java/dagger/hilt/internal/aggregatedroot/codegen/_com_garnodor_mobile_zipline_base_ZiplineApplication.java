/*
 * A marker class with no members: only its annotation values carry information. They record
 * ZiplineApplication, in package com.garnodor.mobile.zipline.base, as the HiltAndroidApp root.
 */
package dagger.hilt.internal.aggregatedroot.codegen;

import dagger.hilt.android.HiltAndroidApp;
import dagger.hilt.internal.aggregatedroot.AggregatedRoot;

@AggregatedRoot(
    root = "com.garnodor.mobile.zipline.base.ZiplineApplication",
    originatingRoot = "com.garnodor.mobile.zipline.base.ZiplineApplication",
    originatingRootPackage = "com.garnodor.mobile.zipline.base",
    originatingRootSimpleNames = "ZiplineApplication",
    rootAnnotation = HiltAndroidApp.class,
    rootPackage = "com.garnodor.mobile.zipline.base",
    rootSimpleNames = "ZiplineApplication"
)
public class _com_garnodor_mobile_zipline_base_ZiplineApplication {
}
