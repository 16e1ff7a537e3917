/*
 * Assembles the OkHttpClient from a logging interceptor, a TokenAuthenticator and the
 * SharedPreferencesRepository by delegating to NetworkingModule.INSTANCE.providesOkHttpClient; the
 * Retrofit factory in this package takes this client type as its first input. get() resolves the
 * three providers in argument order and calls the static method. That static method is the single
 * place the module is invoked, and it throws if the module returns null. No client is stored here,
 * so each get() builds through the module again.
 */
package com.garnodor.mobile.zipline.di;

import com.garnodor.mobile.zipline.auth.TokenAuthenticator;
import com.garnodor.mobile.zipline.data.repository.SharedPreferencesRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class NetworkingModule_ProvidesOkHttpClientFactory implements Factory<OkHttpClient> {
  private final Provider<HttpLoggingInterceptor> httpLoggingInterceptorProvider;

  private final Provider<TokenAuthenticator> tokenAuthenticatorProvider;

  private final Provider<SharedPreferencesRepository> sharedPreferencesRepositoryProvider;

  public NetworkingModule_ProvidesOkHttpClientFactory(
      Provider<HttpLoggingInterceptor> httpLoggingInterceptorProvider,
      Provider<TokenAuthenticator> tokenAuthenticatorProvider,
      Provider<SharedPreferencesRepository> sharedPreferencesRepositoryProvider) {
    this.httpLoggingInterceptorProvider = httpLoggingInterceptorProvider;
    this.tokenAuthenticatorProvider = tokenAuthenticatorProvider;
    this.sharedPreferencesRepositoryProvider = sharedPreferencesRepositoryProvider;
  }

  @Override
  public OkHttpClient get() {
    return providesOkHttpClient(httpLoggingInterceptorProvider.get(), tokenAuthenticatorProvider.get(), sharedPreferencesRepositoryProvider.get());
  }

  public static NetworkingModule_ProvidesOkHttpClientFactory create(
      Provider<HttpLoggingInterceptor> httpLoggingInterceptorProvider,
      Provider<TokenAuthenticator> tokenAuthenticatorProvider,
      Provider<SharedPreferencesRepository> sharedPreferencesRepositoryProvider) {
    return new NetworkingModule_ProvidesOkHttpClientFactory(httpLoggingInterceptorProvider, tokenAuthenticatorProvider, sharedPreferencesRepositoryProvider);
  }

  /**
   * Parameter order follows the module method's signature. Reordering here also requires the same
   * change in get() and in the module call below, or the three dependencies will not line up.
   */
  public static OkHttpClient providesOkHttpClient(HttpLoggingInterceptor httpLoggingInterceptor,
      TokenAuthenticator tokenAuthenticator,
      SharedPreferencesRepository sharedPreferencesRepository) {
    return Preconditions.checkNotNullFromProvides(NetworkingModule.INSTANCE.providesOkHttpClient(httpLoggingInterceptor, tokenAuthenticator, sharedPreferencesRepository));
  }
}
