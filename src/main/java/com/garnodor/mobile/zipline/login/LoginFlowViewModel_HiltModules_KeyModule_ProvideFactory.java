/*
 * Contributes a String to the Hilt view-model key set (the HiltViewModelMap.KeySet qualifier). The
 * String comes from LoginFlowViewModel_HiltModules.KeyModule.provide(). The factory holds no
 * state, so create() returns one shared instance kept in InstanceHolder, which is initialized when
 * that holder class first loads.
 */
package com.garnodor.mobile.zipline.login;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class LoginFlowViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static LoginFlowViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // A null key from KeyModule.provide() raises a NullPointerException here instead of entering
    // the key set.
    return Preconditions.checkNotNullFromProvides(LoginFlowViewModel_HiltModules.KeyModule.provide());
  }

  public static final class InstanceHolder {
    private static final LoginFlowViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LoginFlowViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {}
  }
}
