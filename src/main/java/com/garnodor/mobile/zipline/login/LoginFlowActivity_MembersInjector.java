/*
 * Fills LoginFlowActivity's sharedPreferences field. injectMembers resolves the provider and hands
 * the value to the static helper, which the component can also call directly. The helper assigns
 * the field directly, so that field must stay accessible from this package.
 */
package com.garnodor.mobile.zipline.login;

import android.content.SharedPreferences;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class LoginFlowActivity_MembersInjector implements MembersInjector<LoginFlowActivity> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public LoginFlowActivity_MembersInjector(Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<LoginFlowActivity> create(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new LoginFlowActivity_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(LoginFlowActivity instance) {
    // The provider is asked on every injection. Whether repeated injections receive the same
    // SharedPreferences depends on how that binding is scoped.
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  @InjectedFieldSignature("com.garnodor.mobile.zipline.login.LoginFlowActivity.sharedPreferences")
  public static void injectSharedPreferences(LoginFlowActivity instance,
      SharedPreferences sharedPreferences) {
    // Overwrites any value the field already holds.
    instance.sharedPreferences = sharedPreferences;
  }
}
