/*
 * Supplies a LocalBroadcastManager by passing a Context from the held provider to
 * AppToolsModule.INSTANCE.providesLocalBroadcastManager, and Dagger's check rejects a null result.
 * This factory does not store what it returns. Each get() asks the context provider again and
 * calls the module again, so any reuse of one manager has to come from the module itself.
 */
package com.garnodor.mobile.zipline.di;

import android.content.Context;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class AppToolsModule_ProvidesLocalBroadcastManagerFactory implements Factory<LocalBroadcastManager> {
  /**
   * Expected to supply the application-level Context named by the qualifier recorded on the class;
   * it is the only input to the module method.
   */
  private final Provider<Context> contextProvider;

  public AppToolsModule_ProvidesLocalBroadcastManagerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public LocalBroadcastManager get() {
    return providesLocalBroadcastManager(contextProvider.get());
  }

  public static AppToolsModule_ProvidesLocalBroadcastManagerFactory create(
      Provider<Context> contextProvider) {
    return new AppToolsModule_ProvidesLocalBroadcastManagerFactory(contextProvider);
  }

  public static LocalBroadcastManager providesLocalBroadcastManager(Context context) {
    return Preconditions.checkNotNullFromProvides(AppToolsModule.INSTANCE.providesLocalBroadcastManager(context));
  }
}
