/*
 * Builds PhotoEditorViewModel instances from four providers: the app utilities, the API
 * repository, the Application and the crash reporter. get pulls one value from each provider and
 * passes them to newInstance, which calls the constructor in that argument order. create and the
 * constructor only store the providers, so no value is resolved until get is called.
 */
package com.garnodor.mobile.zipline.photoeditor;

import android.app.Application;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.garnodor.mobile.zipline.data.repository.ApiRepository;
import com.garnodor.mobile.zipline.util.AppUtils;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * @see {@link PhotoEditorViewModel}
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class PhotoEditorViewModel_Factory implements Factory<PhotoEditorViewModel> {
  private final Provider<AppUtils> appUtilsProvider;

  private final Provider<ApiRepository> apiRepositoryProvider;

  private final Provider<Application> appProvider;

  private final Provider<FirebaseCrashlytics> crashlyticsProvider;

  public PhotoEditorViewModel_Factory(Provider<AppUtils> appUtilsProvider,
      Provider<ApiRepository> apiRepositoryProvider, Provider<Application> appProvider,
      Provider<FirebaseCrashlytics> crashlyticsProvider) {
    this.appUtilsProvider = appUtilsProvider;
    this.apiRepositoryProvider = apiRepositoryProvider;
    this.appProvider = appProvider;
    this.crashlyticsProvider = crashlyticsProvider;
  }

  @Override
  public PhotoEditorViewModel get() {
    // Every call pulls fresh values and builds a new view model. The argument order here must
    // match the parameter order of newInstance.
    return newInstance(appUtilsProvider.get(), apiRepositoryProvider.get(), appProvider.get(), crashlyticsProvider.get());
  }

  public static PhotoEditorViewModel_Factory create(Provider<AppUtils> appUtilsProvider,
      Provider<ApiRepository> apiRepositoryProvider, Provider<Application> appProvider,
      Provider<FirebaseCrashlytics> crashlyticsProvider) {
    return new PhotoEditorViewModel_Factory(appUtilsProvider, apiRepositoryProvider, appProvider, crashlyticsProvider);
  }

  // Static, so a caller that already holds the four values can build the view model without
  // providers.
  public static PhotoEditorViewModel newInstance(AppUtils appUtils,
      ApiRepository apiRepository, Application app, FirebaseCrashlytics crashlytics) {
    return new PhotoEditorViewModel(appUtils, apiRepository, app, crashlytics);
  }
}
