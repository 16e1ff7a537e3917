/*
 * Builds LoginFlowViewModel instances from seven providers. get() resolves every provider and
 * passes the values, in constructor order, to newInstance, which calls the constructor. The
 * ScopeMetadata annotation names no scope and nothing here is cached, so each get() constructs a
 * new view model. Keeping one instance alive is left to the caller.
 */
package com.garnodor.mobile.zipline.login;

import android.app.Application;
import android.webkit.CookieManager;

import com.garnodor.mobile.zipline.data.repository.ApiRepository;
import com.garnodor.mobile.zipline.data.repository.OAuthRepository;
import com.garnodor.mobile.zipline.data.repository.SharedPreferencesRepository;
import com.garnodor.mobile.zipline.data.repository.SnsRepository;
import com.garnodor.mobile.zipline.util.AppUtils;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class LoginFlowViewModel_Factory implements Factory<LoginFlowViewModel> {
  /**
   * One provider per constructor parameter. None of them is called until get().
   */
  private final Provider<ApiRepository> apiRepositoryProvider;

  private final Provider<AppUtils> appUtilsProvider;

  private final Provider<CookieManager> cookieManagerProvider;

  private final Provider<OAuthRepository> oAuthRepositoryProvider;

  private final Provider<SharedPreferencesRepository> sharedPreferencesRepositoryProvider;

  private final Provider<SnsRepository> snsRepositoryProvider;

  private final Provider<Application> applicationProvider;

  /**
   * Only stores the providers, so creating the factory constructs none of the seven dependencies.
   */
  public LoginFlowViewModel_Factory(Provider<ApiRepository> apiRepositoryProvider,
      Provider<AppUtils> appUtilsProvider, Provider<CookieManager> cookieManagerProvider,
      Provider<OAuthRepository> oAuthRepositoryProvider,
      Provider<SharedPreferencesRepository> sharedPreferencesRepositoryProvider,
      Provider<SnsRepository> snsRepositoryProvider, Provider<Application> applicationProvider) {
    this.apiRepositoryProvider = apiRepositoryProvider;
    this.appUtilsProvider = appUtilsProvider;
    this.cookieManagerProvider = cookieManagerProvider;
    this.oAuthRepositoryProvider = oAuthRepositoryProvider;
    this.sharedPreferencesRepositoryProvider = sharedPreferencesRepositoryProvider;
    this.snsRepositoryProvider = snsRepositoryProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public LoginFlowViewModel get() {
    // Calls all seven providers on every call, so every dependency is requested afresh for each
    // new view model. The arguments are positional, but all seven parameter types differ, so a
    // misordering fails to compile instead of silently swapping values.
    return newInstance(apiRepositoryProvider.get(), appUtilsProvider.get(), cookieManagerProvider.get(), oAuthRepositoryProvider.get(), sharedPreferencesRepositoryProvider.get(), snsRepositoryProvider.get(), applicationProvider.get());
  }

  /**
   * Static equivalent of the constructor that the component uses to obtain this factory.
   */
  public static LoginFlowViewModel_Factory create(Provider<ApiRepository> apiRepositoryProvider,
      Provider<AppUtils> appUtilsProvider, Provider<CookieManager> cookieManagerProvider,
      Provider<OAuthRepository> oAuthRepositoryProvider,
      Provider<SharedPreferencesRepository> sharedPreferencesRepositoryProvider,
      Provider<SnsRepository> snsRepositoryProvider, Provider<Application> applicationProvider) {
    return new LoginFlowViewModel_Factory(apiRepositoryProvider, appUtilsProvider, cookieManagerProvider, oAuthRepositoryProvider, sharedPreferencesRepositoryProvider, snsRepositoryProvider, applicationProvider);
  }

  public static LoginFlowViewModel newInstance(ApiRepository apiRepository, AppUtils appUtils,
      CookieManager cookieManager, OAuthRepository oAuthRepository,
      SharedPreferencesRepository sharedPreferencesRepository, SnsRepository snsRepository,
      Application application) {
    // Unlike the module-backed factories, this applies no null check, because a constructor call
    // cannot yield null.
    return new LoginFlowViewModel(apiRepository, appUtils, cookieManager, oAuthRepository, sharedPreferencesRepository, snsRepository, application);
  }
}
