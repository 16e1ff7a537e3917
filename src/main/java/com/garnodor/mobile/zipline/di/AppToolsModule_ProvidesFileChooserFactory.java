/*
 * Supplies a FileChooser built by AppToolsModule.INSTANCE.providesFileChooser from an AppUtils,
 * which is fetched from the held provider on each get(). AppUtils is itself produced by
 * AppToolsModule from preferences, cookies and a context, so requesting a FileChooser depends on
 * those inputs as well. The static providesFileChooser turns a null module result into an
 * exception.
 */
package com.garnodor.mobile.zipline.di;

import com.garnodor.mobile.zipline.util.AppUtils;
import com.garnodor.mobile.zipline.web.FileChooser;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class AppToolsModule_ProvidesFileChooserFactory implements Factory<FileChooser> {
  private final Provider<AppUtils> appUtilsProvider;

  public AppToolsModule_ProvidesFileChooserFactory(Provider<AppUtils> appUtilsProvider) {
    this.appUtilsProvider = appUtilsProvider;
  }

  @Override
  public FileChooser get() {
    return providesFileChooser(appUtilsProvider.get());
  }

  public static AppToolsModule_ProvidesFileChooserFactory create(
      Provider<AppUtils> appUtilsProvider) {
    return new AppToolsModule_ProvidesFileChooserFactory(appUtilsProvider);
  }

  public static FileChooser providesFileChooser(AppUtils appUtils) {
    return Preconditions.checkNotNullFromProvides(AppToolsModule.INSTANCE.providesFileChooser(appUtils));
  }
}
