/*
 * Entry-point interface installed in ActivityComponent. The component implements it, so
 * Hilt_LoginFlowActivity can cast its component to this type and inject the activity.
 */
package com.garnodor.mobile.zipline.login;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = LoginFlowActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface LoginFlowActivity_GeneratedInjector {
  void injectLoginFlowActivity(LoginFlowActivity loginFlowActivity);
}
