/*
 * Fills the appUtils field of a NotificationService from a provider. injectMembers gets a value
 * from the provider on each call. It hands that value to the static setter, which writes the field
 * directly.
 */
package com.garnodor.mobile.zipline.notifications;

import com.garnodor.mobile.zipline.util.AppUtils;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

/**
 * @see {@link NotificationService}
 */
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class NotificationService_MembersInjector implements MembersInjector<NotificationService> {
  private final Provider<AppUtils> appUtilsProvider;

  public NotificationService_MembersInjector(Provider<AppUtils> appUtilsProvider) {
    this.appUtilsProvider = appUtilsProvider;
  }

  public static MembersInjector<NotificationService> create(
      Provider<AppUtils> appUtilsProvider) {
    return new NotificationService_MembersInjector(appUtilsProvider);
  }

  @Override
  public void injectMembers(NotificationService instance) {
    // Each call asks the provider again, so whether instances share one AppUtils depends on how
    // the provider is bound.
    injectAppUtils(instance, appUtilsProvider.get());
  }

  @InjectedFieldSignature("com.garnodor.mobile.zipline.notifications.NotificationService.appUtils")
  public static void injectAppUtils(NotificationService instance, AppUtils appUtils) {
    // The field is written directly, so it must not be private.
    instance.appUtils = appUtils;
  }
}
