/*
 * Creates FileChooser objects whose only dependency is AppUtils. create wraps an AppUtils
 * provider, and get resolves that provider and hands the result to newInstance, which calls the
 * FileChooser constructor.
 */
package com.garnodor.mobile.zipline.web;

import com.garnodor.mobile.zipline.util.AppUtils;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation"
})
public final class FileChooser_Factory implements Factory<FileChooser> {
  private final Provider<AppUtils> appUtilsProvider;

  public FileChooser_Factory(Provider<AppUtils> appUtilsProvider) {
    this.appUtilsProvider = appUtilsProvider;
  }

  @Override
  public FileChooser get() {
    // newInstance always calls new, so each get returns a distinct FileChooser.
    return newInstance(appUtilsProvider.get());
  }

  public static FileChooser_Factory create(Provider<AppUtils> appUtilsProvider) {
    return new FileChooser_Factory(appUtilsProvider);
  }

  public static FileChooser newInstance(AppUtils appUtils) {
    return new FileChooser(appUtils);
  }
}
