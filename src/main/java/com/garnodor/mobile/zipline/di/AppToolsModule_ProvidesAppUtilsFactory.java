/*
 * Supplies AppUtils by resolving a SharedPreferencesRepository, a CookieManager and a Context from
 * three providers and passing them to AppToolsModule.INSTANCE.providesAppUtils. Both get() and the
 * static providesAppUtils end in that same module call. The static method wraps the result in
 * Dagger's null check, so a module returning null fails with an exception here rather than later
 * where the object is used. The factory keeps no result, so each get() requests all three
 * dependencies again and calls the module again.
 */
package com.garnodor.mobile.zipline.di;

import android.content.Context;
import android.webkit.CookieManager;

import com.garnodor.mobile.zipline.data.repository.SharedPreferencesRepository;
import com.garnodor.mobile.zipline.util.AppUtils;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class AppToolsModule_ProvidesAppUtilsFactory implements Factory<AppUtils> {
  private final Provider<SharedPreferencesRepository> sharedPreferencesRepositoryProvider;

  private final Provider<CookieManager> cookieManagerProvider;

  /**
   * Expected to supply the application-level Context named by the qualifier recorded on the class;
   * it becomes the third argument to the module method.
   */
  private final Provider<Context> appContextProvider;

  public AppToolsModule_ProvidesAppUtilsFactory(
      Provider<SharedPreferencesRepository> sharedPreferencesRepositoryProvider,
      Provider<CookieManager> cookieManagerProvider, Provider<Context> appContextProvider) {
    this.sharedPreferencesRepositoryProvider = sharedPreferencesRepositoryProvider;
    this.cookieManagerProvider = cookieManagerProvider;
    this.appContextProvider = appContextProvider;
  }

  @Override
  public AppUtils get() {
    return providesAppUtils(sharedPreferencesRepositoryProvider.get(), cookieManagerProvider.get(), appContextProvider.get());
  }

  public static AppToolsModule_ProvidesAppUtilsFactory create(
      Provider<SharedPreferencesRepository> sharedPreferencesRepositoryProvider,
      Provider<CookieManager> cookieManagerProvider, Provider<Context> appContextProvider) {
    return new AppToolsModule_ProvidesAppUtilsFactory(sharedPreferencesRepositoryProvider, cookieManagerProvider, appContextProvider);
  }

  public static AppUtils providesAppUtils(
      SharedPreferencesRepository sharedPreferencesRepository, CookieManager cookieManager,
      Context appContext) {
    return Preconditions.checkNotNullFromProvides(AppToolsModule.INSTANCE.providesAppUtils(sharedPreferencesRepository, cookieManager, appContext));
  }
}
