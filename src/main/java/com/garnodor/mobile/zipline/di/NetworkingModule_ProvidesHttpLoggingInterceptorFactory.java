/*
 * Supplies the HttpLoggingInterceptor returned by
 * NetworkingModule.INSTANCE.providesHttpLoggingInterceptor; the OkHttpClient factory in this
 * package takes this type as its first input. With no dependencies and no fields, one shared
 * factory object kept in InstanceHolder is enough.
 */
package com.garnodor.mobile.zipline.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import okhttp3.logging.HttpLoggingInterceptor;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class NetworkingModule_ProvidesHttpLoggingInterceptorFactory implements Factory<HttpLoggingInterceptor> {
  @Override
  public HttpLoggingInterceptor get() {
    return providesHttpLoggingInterceptor();
  }

  public static NetworkingModule_ProvidesHttpLoggingInterceptorFactory create() {
    return NetworkingModule_ProvidesHttpLoggingInterceptorFactory.InstanceHolder.INSTANCE;
  }

  /**
   * Throws if the module returns null, so every caller receives a non-null interceptor.
   */
  public static HttpLoggingInterceptor providesHttpLoggingInterceptor() {
    return Preconditions.checkNotNullFromProvides(NetworkingModule.INSTANCE.providesHttpLoggingInterceptor());
  }

  public static final class InstanceHolder {
    private static final NetworkingModule_ProvidesHttpLoggingInterceptorFactory INSTANCE = new NetworkingModule_ProvidesHttpLoggingInterceptorFactory();

    private InstanceHolder() {}
  }
}
