/*
 * Base class for LoginFlowActivity that fills its injected fields. Each constructor registers a
 * listener that calls inject() once the activity has a context. inject() lazily creates the
 * ActivityComponentManager, gets the activity component from it, casts that component to
 * LoginFlowActivity_GeneratedInjector and injects the subclass. The default ViewModel factory is
 * also replaced, so Hilt view models can be obtained.
 */
package com.garnodor.mobile.zipline.login;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_LoginFlowActivity extends AppCompatActivity implements GeneratedComponentManagerHolder {
  /**
   * volatile together with the double-checked lock below ensures every thread sees a fully
   * constructed manager and that only one manager is created.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Set before the injector is called, so any repeated call to inject() does nothing and fields
   * are injected at most once per instance.
   */
  private boolean injected = false;

  public void inject() {
    if (!injected) {
      injected = true;
      ((LoginFlowActivity_GeneratedInjector) generatedComponent()).injectLoginFlowActivity(UnsafeCasts.<LoginFlowActivity>unsafeCast(this));
    }
  }

  @Override
  public final ActivityComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Overridable hook that componentManager() calls at most once, under the lock.
   */
  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  // Injects members once a context is available
  private void _initHiltInternal() {
    this.addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  public Hilt_LoginFlowActivity() {
    super();
    _initHiltInternal();
  }

  public Hilt_LoginFlowActivity(int contentLayoutId) {
    super(contentLayoutId);
    _initHiltInternal();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the superclass factory: view models bound through Hilt come from the activity
    // component, and all others fall back to the default factory.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
