/*
 * Turns an Application into a Context for injection by passing it to
 * AppToolsModule.INSTANCE.providesContext. The static providesContext wraps the module result in
 * Dagger's null check, so a null return throws at once. get() fetches the Application from its
 * provider and delegates to that same static method on every call.
 */
package com.garnodor.mobile.zipline.di;

import android.app.Application;
import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class AppToolsModule_ProvidesContextFactory implements Factory<Context> {
  private final Provider<Application> applicationProvider;

  public AppToolsModule_ProvidesContextFactory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Context get() {
    return providesContext(applicationProvider.get());
  }

  public static AppToolsModule_ProvidesContextFactory create(
      Provider<Application> applicationProvider) {
    return new AppToolsModule_ProvidesContextFactory(applicationProvider);
  }

  public static Context providesContext(Application application) {
    return Preconditions.checkNotNullFromProvides(AppToolsModule.INSTANCE.providesContext(application));
  }
}
