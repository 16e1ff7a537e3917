/*
 * Builds SharedPreferencesRepository instances for Dagger. It takes a SharedPreferences from the
 * held provider and passes it to the repository constructor. get() and newInstance share one
 * construction path, so a change to the constructor's parameters only has to be made in
 * newInstance. Nothing is cached here: every get() call constructs a new repository.
 */
package com.garnodor.mobile.zipline.data.repository;

import android.content.SharedPreferences;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SharedPreferencesRepository_Factory implements Factory<SharedPreferencesRepository> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public SharedPreferencesRepository_Factory(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public SharedPreferencesRepository get() {
    return newInstance(sharedPreferencesProvider.get());
  }

  public static SharedPreferencesRepository_Factory create(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new SharedPreferencesRepository_Factory(sharedPreferencesProvider);
  }

  public static SharedPreferencesRepository newInstance(SharedPreferences sharedPreferences) {
    return new SharedPreferencesRepository(sharedPreferences);
  }
}
