/*
 * Builds the Retrofit instance from an OkHttpClient and an AppUtils by delegating to
 * NetworkingModule.INSTANCE.provideRetrofit. The OkHttpClient type is produced in this package
 * from a logging interceptor, a TokenAuthenticator and the preferences repository, so changes to
 * how requests are handled belong there rather than here. get() resolves both providers in
 * argument order before the module is called. The static method throws if the module hands back
 * null.
 */
package com.garnodor.mobile.zipline.di;

import com.garnodor.mobile.zipline.util.AppUtils;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class NetworkingModule_ProvideRetrofitFactory implements Factory<Retrofit> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<AppUtils> appUtilsProvider;

  public NetworkingModule_ProvideRetrofitFactory(Provider<OkHttpClient> okHttpClientProvider,
      Provider<AppUtils> appUtilsProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.appUtilsProvider = appUtilsProvider;
  }

  @Override
  public Retrofit get() {
    return provideRetrofit(okHttpClientProvider.get(), appUtilsProvider.get());
  }

  public static NetworkingModule_ProvideRetrofitFactory create(
      Provider<OkHttpClient> okHttpClientProvider, Provider<AppUtils> appUtilsProvider) {
    return new NetworkingModule_ProvideRetrofitFactory(okHttpClientProvider, appUtilsProvider);
  }

  public static Retrofit provideRetrofit(OkHttpClient okHttpClient, AppUtils appUtils) {
    return Preconditions.checkNotNullFromProvides(NetworkingModule.INSTANCE.provideRetrofit(okHttpClient, appUtils));
  }
}
