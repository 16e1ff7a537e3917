/*
 * Declares the one method that the activity component exposes for filling a PhotoEditorActivity's
 * fields. Hilt_PhotoEditorActivity.inject casts the component to this interface to call it.
 */
package com.garnodor.mobile.zipline.photoeditor;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * @see {@link PhotoEditorActivity}
 */
@OriginatingElement(
    topLevelClass = PhotoEditorActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface PhotoEditorActivity_GeneratedInjector {
  void injectPhotoEditorActivity(PhotoEditorActivity photoEditorActivity);
}
