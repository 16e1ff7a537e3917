/*
 * Supplies the String key that marks PhotoEditorViewModel in the view model key set, read from
 * PhotoEditorViewModel_HiltModules.KeyModule.provide. create returns one shared instance held in a
 * nested holder class. get and provide both return the checked key.
 */
package com.garnodor.mobile.zipline.photoeditor;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class PhotoEditorViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static PhotoEditorViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // checkNotNullFromProvides throws if the module returns null, so callers never receive a null
    // key.
    return Preconditions.checkNotNullFromProvides(PhotoEditorViewModel_HiltModules.KeyModule.provide());
  }

  public static final class InstanceHolder {
    private static final PhotoEditorViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PhotoEditorViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }
  }
}
