/*
 * Supplies a CookieManager from AppToolsModule.INSTANCE.providesCookieManagerInstance, which takes
 * no dependencies. The factory therefore has no fields, and one shared factory object serves all
 * callers.
 */
package com.garnodor.mobile.zipline.di;

import android.webkit.CookieManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class AppToolsModule_ProvidesCookieManagerInstanceFactory implements Factory<CookieManager> {
  @Override
  public CookieManager get() {
    return providesCookieManagerInstance();
  }

  public static AppToolsModule_ProvidesCookieManagerInstanceFactory create() {
    // Returns the same holder-kept instance on every call. The holder class is initialised on
    // first access, so the instance is created lazily and only once.
    return AppToolsModule_ProvidesCookieManagerInstanceFactory.InstanceHolder.INSTANCE;
  }

  public static CookieManager providesCookieManagerInstance() {
    return Preconditions.checkNotNullFromProvides(AppToolsModule.INSTANCE.providesCookieManagerInstance());
  }

  public static final class InstanceHolder {
    private static final AppToolsModule_ProvidesCookieManagerInstanceFactory INSTANCE = new AppToolsModule_ProvidesCookieManagerInstanceFactory();

    private InstanceHolder() {}
  }
}
