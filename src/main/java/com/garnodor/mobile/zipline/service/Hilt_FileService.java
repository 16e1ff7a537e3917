/*
 * Base for the file service that fills its injected fields when the service starts. onCreate calls
 * inject before the superclass onCreate. inject, guarded by the injected flag, casts the component
 * from componentManager to the service's injector interface and runs it. componentManager creates
 * a ServiceComponentManager on first use with double-checked locking on a private lock object.
 */
package com.garnodor.mobile.zipline.service;

import android.app.Service;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * @see {@link FileService}
 */
public abstract class Hilt_FileService extends Service implements GeneratedComponentManagerHolder {
  private volatile ServiceComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  @CallSuper
  @Override
  public void onCreate() {
    inject();
    super.onCreate();
  }

  /**
   * Lazily creates the component manager.
   *
   * @return the component manager.
   */
  @Override
  public final ServiceComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        // The second check inside the lock stops two threads that both saw null from each creating
        // a manager.
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  public ServiceComponentManager createComponentManager() {
    return new ServiceComponentManager(this);
  }

  /**
   * Gets the generated component of this service.
   *
   * @return the generated component.
   */
  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  public void inject() {
    if (!injected) {
      injected = true;
      ((FileService_GeneratedInjector) generatedComponent()).injectFileService(UnsafeCasts.<FileService>unsafeCast(this));
    }
  }
}
