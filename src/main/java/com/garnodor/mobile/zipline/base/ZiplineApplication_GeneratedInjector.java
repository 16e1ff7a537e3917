/*
 * Entry point through which the app-wide component injects a ZiplineApplication;
 * Hilt_ZiplineApplication casts its component to this type to call it.
 */
package com.garnodor.mobile.zipline.base;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = ZiplineApplication.class
)
@InstallIn(SingletonComponent.class)
@GeneratedEntryPoint
public interface ZiplineApplication_GeneratedInjector {
  void injectZiplineApplication(ZiplineApplication ziplineApplication);
}
