/*
 * Supplies the singleton-scoped TokenAuthenticator to the Dagger graph. The graph hands the
 * factory four providers, and nothing is built until get() runs. get() resolves three of the
 * providers at once but wraps the OAuthRepository provider in a Lazy. It then passes all four to
 * the static helper, which calls NetworkingModule.INSTANCE and rejects a null result. The static
 * helper can also be called directly with ready-made arguments, bypassing the providers.
 */
package com.garnodor.mobile.zipline.di;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.garnodor.mobile.zipline.auth.TokenAuthenticator;
import com.garnodor.mobile.zipline.data.repository.OAuthRepository;
import com.garnodor.mobile.zipline.data.repository.SharedPreferencesRepository;
import com.garnodor.mobile.zipline.util.AppUtils;

import dagger.Lazy;
import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class NetworkingModule_ProvidesTokenAuthenticatorFactory implements Factory<TokenAuthenticator> {
  private final Provider<SharedPreferencesRepository> sharedPreferencesRepositoryProvider;

  private final Provider<OAuthRepository> oAuthRepositoryProvider;

  private final Provider<LocalBroadcastManager> localBroadcastManagerProvider;

  private final Provider<AppUtils> appUtilsProvider;

  /**
   * Only stores the providers and calls none of them, so creating the factory builds no
   * dependencies.
   */
  public NetworkingModule_ProvidesTokenAuthenticatorFactory(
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
    // DoubleCheck.lazy creates the OAuthRepository only on the first call to get() on the Lazy and
    // returns that same instance on later calls. Building the authenticator therefore does not
    // build the repository. The other three values are resolved immediately, on every call to this
    // method.
    return providesTokenAuthenticator(sharedPreferencesRepositoryProvider.get(), DoubleCheck.lazy(oAuthRepositoryProvider), localBroadcastManagerProvider.get(), appUtilsProvider.get());
  }

  /**
   * Static entry point that does exactly what the constructor does. It lets the component obtain a
   * factory without naming the constructor.
   */
  public static NetworkingModule_ProvidesTokenAuthenticatorFactory create(
      Provider<SharedPreferencesRepository> sharedPreferencesRepositoryProvider,
      Provider<OAuthRepository> oAuthRepositoryProvider,
      Provider<LocalBroadcastManager> localBroadcastManagerProvider,
      Provider<AppUtils> appUtilsProvider) {
    return new NetworkingModule_ProvidesTokenAuthenticatorFactory(sharedPreferencesRepositoryProvider, oAuthRepositoryProvider, localBroadcastManagerProvider, appUtilsProvider);
  }

  public static TokenAuthenticator providesTokenAuthenticator(
      SharedPreferencesRepository sharedPreferencesRepository,
      Lazy<OAuthRepository> oAuthRepositoryLazy, LocalBroadcastManager localBroadcastManager,
      AppUtils appUtils) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // a null authenticator never enters the graph.
    return Preconditions.checkNotNullFromProvides(NetworkingModule.INSTANCE.providesTokenAuthenticator(sharedPreferencesRepository, oAuthRepositoryLazy, localBroadcastManager, appUtils));
  }
}
