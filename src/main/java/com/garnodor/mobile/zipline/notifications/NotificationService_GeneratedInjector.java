/*
 * Declares the one method that the service component exposes for filling a NotificationService's
 * fields. Hilt_NotificationService.inject casts the component to this interface and calls it.
 */
package com.garnodor.mobile.zipline.notifications;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * @see {@link NotificationService}
 */
@OriginatingElement(
    topLevelClass = NotificationService.class
)
@GeneratedEntryPoint
@InstallIn(ServiceComponent.class)
public interface NotificationService_GeneratedInjector {
  void injectNotificationService(NotificationService notificationService);
}
