/*
 * Base application class that owns the app-wide Hilt component and injects the application's
 * fields from it at startup. componentManager holds a supplier that builds the singleton component
 * with this application as its context module; the supplier runs when the manager needs the
 * component. onCreate calls hiltInternalInject before super.onCreate, and the injected flag limits
 * injection to one run.
 */
package com.garnodor.mobile.zipline.base;

import android.app.Application;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_ZiplineApplication extends Application implements GeneratedComponentManagerHolder {
  private boolean injected = false;

  private final ApplicationComponentManager componentManager =
      new ApplicationComponentManager(new ComponentSupplier() {
        @Override
        public Object get() {
          return DaggerZiplineApplication_HiltComponents_SingletonC.builder()
              .applicationContextModule(new ApplicationContextModule(Hilt_ZiplineApplication.this))
              .build();
        }
      });

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  public void hiltInternalInject() {
    if (!injected) {
      // The flag is set before the injection call, so a second call made while injection is still
      // running returns without injecting again.
      injected = true;
      ((ZiplineApplication_GeneratedInjector) generatedComponent()).injectZiplineApplication(UnsafeCasts.<ZiplineApplication>unsafeCast(this));
    }
  }

  @CallSuper
  @Override
  public void onCreate() {
    hiltInternalInject();
    super.onCreate();
  }
}
