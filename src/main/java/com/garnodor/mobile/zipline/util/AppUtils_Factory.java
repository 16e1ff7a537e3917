/*
 * Builds AppUtils instances for Dagger from three providers: a SharedPreferencesRepository, a
 * CookieManager and an application Context. Callers obtain a factory through create, which only
 * stores the providers. Each get call then asks every provider for a value and passes the three,
 * in constructor order, to newInstance. newInstance can also be called directly with ready
 * dependencies, which bypasses the providers.
 */
package com.garnodor.mobile.zipline.util;

import android.content.Context;
import android.webkit.CookieManager;

import com.garnodor.mobile.zipline.data.repository.SharedPreferencesRepository;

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
public final class AppUtils_Factory implements Factory<AppUtils> {
  // Providers are kept rather than their values, so nothing is resolved until get runs.
  private final Provider<SharedPreferencesRepository> sharedPreferencesRepositoryProvider;

  private final Provider<CookieManager> cookieManagerProvider;

  private final Provider<Context> appContextProvider;

  public AppUtils_Factory(
      Provider<SharedPreferencesRepository> sharedPreferencesRepositoryProvider,
      Provider<CookieManager> cookieManagerProvider, Provider<Context> appContextProvider) {
    this.sharedPreferencesRepositoryProvider = sharedPreferencesRepositoryProvider;
    this.cookieManagerProvider = cookieManagerProvider;
    this.appContextProvider = appContextProvider;
  }

  @Override
  public AppUtils get() {
    // The providers are queried in the order repository, cookie manager, context. Whether each
    // returns a shared or a new object depends on how it is bound.
    return newInstance(sharedPreferencesRepositoryProvider.get(), cookieManagerProvider.get(), appContextProvider.get());
  }

  public static AppUtils_Factory create(
      Provider<SharedPreferencesRepository> sharedPreferencesRepositoryProvider,
      Provider<CookieManager> cookieManagerProvider, Provider<Context> appContextProvider) {
    return new AppUtils_Factory(sharedPreferencesRepositoryProvider, cookieManagerProvider, appContextProvider);
  }

  // Parameters follow the AppUtils constructor's order, so a wrong order would pass values to the
  // wrong slot.
  public static AppUtils newInstance(SharedPreferencesRepository sharedPreferencesRepository,
      CookieManager cookieManager, Context appContext) {
    return new AppUtils(sharedPreferencesRepository, cookieManager, appContext);
  }
}
