/*
 * Produces the ApiRepository by passing an ApiService and an AppUtils to
 * NetworkingModule.INSTANCE.providesApiRepository. get() resolves the service first and AppUtils
 * second, because Java evaluates arguments left to right. If the service provider throws, AppUtils
 * is never requested. The static providesApiRepository is the one place the module is called, and
 * it turns a null result into an exception instead of letting null reach callers.
 */
package com.garnodor.mobile.zipline.di;

import com.garnodor.mobile.zipline.data.endpoint.ApiService;
import com.garnodor.mobile.zipline.data.repository.ApiRepository;
import com.garnodor.mobile.zipline.util.AppUtils;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class NetworkingModule_ProvidesApiRepositoryFactory implements Factory<ApiRepository> {
  private final Provider<ApiService> apiServiceProvider;

  private final Provider<AppUtils> appUtilsProvider;

  public NetworkingModule_ProvidesApiRepositoryFactory(Provider<ApiService> apiServiceProvider,
      Provider<AppUtils> appUtilsProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.appUtilsProvider = appUtilsProvider;
  }

  @Override
  public ApiRepository get() {
    return providesApiRepository(apiServiceProvider.get(), appUtilsProvider.get());
  }

  public static NetworkingModule_ProvidesApiRepositoryFactory create(
      Provider<ApiService> apiServiceProvider, Provider<AppUtils> appUtilsProvider) {
    return new NetworkingModule_ProvidesApiRepositoryFactory(apiServiceProvider, appUtilsProvider);
  }

  public static ApiRepository providesApiRepository(ApiService apiService, AppUtils appUtils) {
    return Preconditions.checkNotNullFromProvides(NetworkingModule.INSTANCE.providesApiRepository(apiService, appUtils));
  }
}
