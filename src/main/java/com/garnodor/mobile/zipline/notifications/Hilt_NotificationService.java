/*
 * Base for the notification messaging service that fills its injected fields when the service is
 * created. onCreate calls inject before the superclass onCreate. inject asks componentManager for
 * the component, and componentManager builds one ServiceComponentManager under a lock and then
 * reuses it. The injected flag stops later inject calls from injecting a second time.
 */
package com.garnodor.mobile.zipline.notifications;

import androidx.annotation.CallSuper;

import com.google.firebase.messaging.FirebaseMessagingService;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * @see {@link NotificationService}
 */
public abstract class Hilt_NotificationService extends FirebaseMessagingService
    implements GeneratedComponentManagerHolder {
  /**
   * Volatile so that the unlocked null check in componentManager sees a manager that another
   * thread has fully published.
   */
  private volatile ServiceComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  @CallSuper
  @Override
  public void onCreate() {
    // Injection comes first so the fields are already filled when the superclass's onCreate runs.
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
      ((NotificationService_GeneratedInjector) generatedComponent()).injectNotificationService(UnsafeCasts.<NotificationService>unsafeCast(this));
    }
  }
}
