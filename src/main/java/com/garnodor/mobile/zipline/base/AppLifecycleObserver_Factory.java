/*
 * Builds AppLifecycleObserver instances for Dagger from a SharedPreferencesRepository provider and
 * an AppUtils provider. create stores the two providers; each call to get asks both providers for
 * a value and passes them to newInstance, which calls the constructor with the same argument
 * order. Each get builds a new observer, because this class keeps no cache of earlier results.
 */
package com.garnodor.mobile.zipline.base;

import com.garnodor.mobile.zipline.data.repository.SharedPreferencesRepository;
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
    "KotlinInternalInJava"
})
public final class AppLifecycleObserver_Factory implements Factory<AppLifecycleObserver> {
  private final Provider<SharedPreferencesRepository> sharedPreferencesRepositoryProvider;

  private final Provider<AppUtils> appUtilsProvider;

  public AppLifecycleObserver_Factory(
      Provider<SharedPreferencesRepository> sharedPreferencesRepositoryProvider,
      Provider<AppUtils> appUtilsProvider) {
    this.sharedPreferencesRepositoryProvider = sharedPreferencesRepositoryProvider;
    this.appUtilsProvider = appUtilsProvider;
  }

  @Override
  public AppLifecycleObserver get() {
    // Both dependencies are resolved on every call, so a failure in either provider shows up here
    // rather than later inside the observer.
    return newInstance(sharedPreferencesRepositoryProvider.get(), appUtilsProvider.get());
  }

  public static AppLifecycleObserver_Factory create(
      Provider<SharedPreferencesRepository> sharedPreferencesRepositoryProvider,
      Provider<AppUtils> appUtilsProvider) {
    return new AppLifecycleObserver_Factory(sharedPreferencesRepositoryProvider, appUtilsProvider);
  }

  public static AppLifecycleObserver newInstance(
      SharedPreferencesRepository sharedPreferencesRepository, AppUtils appUtils) {
    return new AppLifecycleObserver(sharedPreferencesRepository, appUtils);
  }
}
