/*
 * Creates the OAuthService endpoint by handing a Retrofit instance to
 * NetworkingModule.INSTANCE.provideOAuthService. It sits between two other factories in this
 * package: the Retrofit factory produces its input type, and the OAuthRepository factory takes its
 * output type. The static method turns a null module result into an exception, and get() fetches
 * Retrofit anew each time.
 */
package com.garnodor.mobile.zipline.di;

import com.garnodor.mobile.zipline.data.endpoint.OAuthService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import retrofit2.Retrofit;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class NetworkingModule_ProvideOAuthServiceFactory implements Factory<OAuthService> {
  private final Provider<Retrofit> retrofitProvider;

  public NetworkingModule_ProvideOAuthServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public OAuthService get() {
    return provideOAuthService(retrofitProvider.get());
  }

  public static NetworkingModule_ProvideOAuthServiceFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new NetworkingModule_ProvideOAuthServiceFactory(retrofitProvider);
  }

  public static OAuthService provideOAuthService(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkingModule.INSTANCE.provideOAuthService(retrofit));
  }
}
