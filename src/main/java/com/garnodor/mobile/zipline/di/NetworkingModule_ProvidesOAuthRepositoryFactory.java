/*
 * Wraps an OAuthService into an OAuthRepository through
 * NetworkingModule.INSTANCE.providesOAuthRepository. OAuthService is produced in this package by
 * provideOAuthService from a Retrofit, so obtaining this repository depends on that service being
 * buildable first. Each get() fetches the service anew and calls the module again. The static
 * method rejects a null result with an exception.
 */
package com.garnodor.mobile.zipline.di;

import com.garnodor.mobile.zipline.data.endpoint.OAuthService;
import com.garnodor.mobile.zipline.data.repository.OAuthRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class NetworkingModule_ProvidesOAuthRepositoryFactory implements Factory<OAuthRepository> {
  private final Provider<OAuthService> oAuthServiceProvider;

  public NetworkingModule_ProvidesOAuthRepositoryFactory(
      Provider<OAuthService> oAuthServiceProvider) {
    this.oAuthServiceProvider = oAuthServiceProvider;
  }

  @Override
  public OAuthRepository get() {
    return providesOAuthRepository(oAuthServiceProvider.get());
  }

  public static NetworkingModule_ProvidesOAuthRepositoryFactory create(
      Provider<OAuthService> oAuthServiceProvider) {
    return new NetworkingModule_ProvidesOAuthRepositoryFactory(oAuthServiceProvider);
  }

  public static OAuthRepository providesOAuthRepository(OAuthService oAuthService) {
    return Preconditions.checkNotNullFromProvides(NetworkingModule.INSTANCE.providesOAuthRepository(oAuthService));
  }
}
