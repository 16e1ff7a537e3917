/*
 * Bridges NetworkingModule.provideApiService into Dagger's provider interface: get() pulls a
 * Retrofit from the held provider and hands it to the module object, and create() wraps a provider
 * in a new factory. The static provideApiService can be called directly with a Retrofit; a null
 * from the module fails with an exception rather than entering the graph.
 */
package com.garnodor.mobile.zipline.di;

import com.garnodor.mobile.zipline.data.endpoint.ApiService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Provides ApiService from Retrofit. Each get() can trigger building a Retrofit unless that
 * provider is cached by the component.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class NetworkingModule_ProvideApiServiceFactory implements Factory<ApiService> {
  private final Provider<Retrofit> retrofitProvider;

  public NetworkingModule_ProvideApiServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ApiService get() {
    return provideApiService(retrofitProvider.get());
  }

  public static NetworkingModule_ProvideApiServiceFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new NetworkingModule_ProvideApiServiceFactory(retrofitProvider);
  }

  public static ApiService provideApiService(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkingModule.INSTANCE.provideApiService(retrofit));
  }
}
