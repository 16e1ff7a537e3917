/*
 * Supplies the singleton-scoped SharedPreferencesRepository. get() resolves the SharedPreferences
 * provider and passes the instance to the static helper. The helper delegates to
 * SharedPreferencesModule.INSTANCE and null-checks the result.
 */
package com.garnodor.mobile.zipline.di;

import android.content.SharedPreferences;

import com.garnodor.mobile.zipline.data.repository.SharedPreferencesRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class SharedPreferencesModule_ProvidesSharedPreferencesRepositoryFactory implements Factory<SharedPreferencesRepository> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public SharedPreferencesModule_ProvidesSharedPreferencesRepositoryFactory(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public SharedPreferencesRepository get() {
    // The provider is asked on every call, and this class caches nothing. Any single-instance
    // behaviour for the Singleton scope has to come from whoever holds this factory.
    return providesSharedPreferencesRepository(sharedPreferencesProvider.get());
  }

  public static SharedPreferencesModule_ProvidesSharedPreferencesRepositoryFactory create(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new SharedPreferencesModule_ProvidesSharedPreferencesRepositoryFactory(sharedPreferencesProvider);
  }

  public static SharedPreferencesRepository providesSharedPreferencesRepository(
      SharedPreferences sharedPreferences) {
    // A null return from the module method becomes a NullPointerException here rather than a null
    // repository.
    return Preconditions.checkNotNullFromProvides(SharedPreferencesModule.INSTANCE.providesSharedPreferencesRepository(sharedPreferences));
  }
}
