/*
 * Builds TokenAuthenticator instances for Dagger from four providers, one for each constructor
 * argument. The container calls create once to store the providers, then calls get whenever it
 * needs an authenticator. get asks three providers for their values at once and wraps the
 * OAuthRepository provider in a lazy handle, so that repository is only obtained when the
 * authenticator first asks for it. newInstance is the plain constructor call that get uses and
 * that any caller already holding the values can use too.
 */
package com.garnodor.mobile.zipline.auth;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.garnodor.mobile.zipline.data.repository.OAuthRepository;
import com.garnodor.mobile.zipline.data.repository.SharedPreferencesRepository;
import com.garnodor.mobile.zipline.util.AppUtils;

import dagger.Lazy;
import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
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
public final class TokenAuthenticator_Factory implements Factory<TokenAuthenticator> {
  private final Provider<SharedPreferencesRepository> sharedPreferencesRepositoryProvider;

  private final Provider<OAuthRepository> oAuthRepositoryProvider;

  private final Provider<LocalBroadcastManager> localBroadcastManagerProvider;

  private final Provider<AppUtils> appUtilsProvider;

  public TokenAuthenticator_Factory(
      Provider<SharedPreferencesRepository> sharedPreferencesRepositoryProvider,
      Provider<OAuthRepository> oAuthRepositoryProvider,
      Provider<LocalBroadcastManager> localBroadcastManagerProvider,
      Provider<AppUtils> appUtilsProvider) {
    this.sharedPreferencesRepositoryProvider = sharedPreferencesRepositoryProvider;
    this.oAuthRepositoryProvider = oAuthRepositoryProvider;
    this.localBroadcastManagerProvider = localBroadcastManagerProvider;
    this.appUtilsProvider = appUtilsProvider;
  }

  @Override
  public TokenAuthenticator get() {
    // DoubleCheck.lazy defers oAuthRepositoryProvider.get() until the first Lazy.get() and returns
    // that same instance on later calls; the other three arguments are resolved here on every call
    // to get.
    return newInstance(sharedPreferencesRepositoryProvider.get(), DoubleCheck.lazy(oAuthRepositoryProvider), localBroadcastManagerProvider.get(), appUtilsProvider.get());
  }

  public static TokenAuthenticator_Factory create(
      Provider<SharedPreferencesRepository> sharedPreferencesRepositoryProvider,
      Provider<OAuthRepository> oAuthRepositoryProvider,
      Provider<LocalBroadcastManager> localBroadcastManagerProvider,
      Provider<AppUtils> appUtilsProvider) {
    return new TokenAuthenticator_Factory(sharedPreferencesRepositoryProvider, oAuthRepositoryProvider, localBroadcastManagerProvider, appUtilsProvider);
  }

  // The repository is taken as a Lazy rather than an instance, so a caller outside get must supply
  // its own lazy wrapper.
  public static TokenAuthenticator newInstance(
      SharedPreferencesRepository sharedPreferencesRepository, Lazy<OAuthRepository> oAuthRepository,
      LocalBroadcastManager localBroadcastManager, AppUtils appUtils) {
    return new TokenAuthenticator(sharedPreferencesRepository, oAuthRepository, localBroadcastManager, appUtils);
  }
}
