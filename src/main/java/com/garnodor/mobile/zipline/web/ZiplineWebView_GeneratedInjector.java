/*
 * Entry point installed in the Hilt ViewComponent. Hilt_ZiplineWebView casts its component to this
 * interface and calls injectZiplineWebView to set a ZiplineWebView's fields.
 */
package com.garnodor.mobile.zipline.web;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = ZiplineWebView.class
)
@GeneratedEntryPoint
@InstallIn(ViewComponent.class)
public interface ZiplineWebView_GeneratedInjector {
  void injectZiplineWebView(ZiplineWebView ziplineWebView);
}
