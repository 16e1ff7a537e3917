/*
 * A WebView base class that fills in its injected fields from a Hilt view component as soon as it
 * is built. Every constructor calls super first and then inject. inject obtains the component
 * through a ViewComponentManager that is created on first use, casts it to
 * ZiplineWebView_GeneratedInjector, and passes this object as a ZiplineWebView.
 */
package com.garnodor.mobile.zipline.web;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

@SuppressWarnings("unchecked")
public abstract class Hilt_ZiplineWebView extends WebView implements GeneratedComponentManagerHolder {
  private ViewComponentManager componentManager;

  /**
   * Keeps field injection to at most once per instance, even if inject is called again later.
   */
  private boolean injected = false;

  public Hilt_ZiplineWebView(Context context) {
    super(context);
    inject();
  }

  public void inject() {
    if (!injected) {
      // The flag is set before injecting, so a nested inject call made during injection returns
      // without repeating it.
      injected = true;
      ((ZiplineWebView_GeneratedInjector) generatedComponent()).injectZiplineWebView(UnsafeCasts.<ZiplineWebView>unsafeCast(this));
    }
  }

  @Override
  public final ViewComponentManager componentManager() {
    // Built on first access and then reused, so every generatedComponent call goes through one
    // manager.
    if (componentManager == null) {
      componentManager = createComponentManager();
    }
    return componentManager;
  }

  public ViewComponentManager createComponentManager() {
    return new ViewComponentManager(this, false);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  public Hilt_ZiplineWebView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    inject();
  }

  public Hilt_ZiplineWebView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    inject();
  }

  /**
   * Marked for Lollipop, the API level that added the four-argument WebView constructor called
   * here.
   */
  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public Hilt_ZiplineWebView(Context context, @Nullable AttributeSet attrs, int defStyleAttr,
      int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    inject();
  }

  public Hilt_ZiplineWebView(Context context, @Nullable AttributeSet attrs, int defStyleAttr,
      boolean privateBrowsing) {
    super(context, attrs, defStyleAttr, privateBrowsing);
    inject();
  }
}
