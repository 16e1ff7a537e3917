/*
 * Sets the appUtils field on an already built ZiplineWebView. injectMembers fetches an AppUtils
 * from the stored provider and passes it to the static injectAppUtils. That method can also be
 * called directly with a ready AppUtils.
 */
package com.garnodor.mobile.zipline.web;

import com.garnodor.mobile.zipline.util.AppUtils;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
public final class ZiplineWebView_MembersInjector implements MembersInjector<ZiplineWebView> {
  private final Provider<AppUtils> appUtilsProvider;

  public ZiplineWebView_MembersInjector(Provider<AppUtils> appUtilsProvider) {
    this.appUtilsProvider = appUtilsProvider;
  }

  public static MembersInjector<ZiplineWebView> create(Provider<AppUtils> appUtilsProvider) {
    return new ZiplineWebView_MembersInjector(appUtilsProvider);
  }

  @Override
  public void injectMembers(ZiplineWebView instance) {
    injectAppUtils(instance, appUtilsProvider.get());
  }

  @InjectedFieldSignature("com.garnodor.mobile.zipline.web.ZiplineWebView.appUtils")
  public static void injectAppUtils(ZiplineWebView instance, AppUtils appUtils) {
    // The field is written directly, so appUtils on ZiplineWebView must not be private.
    instance.appUtils = appUtils;
  }
}
