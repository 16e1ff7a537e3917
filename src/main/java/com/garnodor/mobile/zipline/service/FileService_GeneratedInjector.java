/*
 * Declares the one method that the service component exposes for filling a FileService's fields.
 * Hilt_FileService.inject casts the component to this interface to call it.
 */
package com.garnodor.mobile.zipline.service;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * @see {@link FileService}
 */
@OriginatingElement(
    topLevelClass = FileService.class
)
@GeneratedEntryPoint
@InstallIn(ServiceComponent.class)
public interface FileService_GeneratedInjector {
  void injectFileService(FileService fileService);
}
