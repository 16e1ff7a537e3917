/*
 * Base for the photo editor activity. It fills the injected fields as soon as the activity has a
 * context, and it supplies a view model factory backed by the activity's component. Both
 * constructors register a context-available listener that calls inject. inject casts the component
 * from componentManager to the activity's injector interface and runs it only once, guarded by the
 * injected flag. componentManager creates its ActivityComponentManager on first use with
 * double-checked locking.
 */
package com.garnodor.mobile.zipline.photoeditor;

import android.content.Context;

import androidx.activity.ComponentActivity;
import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * @see {@link PhotoEditorActivity}
 */
public abstract class Hilt_PhotoEditorActivity extends ComponentActivity implements
    GeneratedComponentManagerHolder {
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  public Hilt_PhotoEditorActivity() {
    // The listener is registered in the constructor, so injection runs when the activity first
    // gets a context and subclasses need no extra call.
    _initHiltInternal();
  }

  public Hilt_PhotoEditorActivity(int contentLayoutId) {
    super(contentLayoutId);
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  /**
   * Lazily creates the component manager.
   *
   * @return the component manager.
   */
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

  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  /**
   * Gets the generated component of this activity.
   *
   * @return the generated component.
   */
  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  public void inject() {
    if (!injected) {
      // The flag is set before the injector runs, so a later call does nothing even if this one
      // threw.
      injected = true;
      ((PhotoEditorActivity_GeneratedInjector) generatedComponent()).injectPhotoEditorActivity(UnsafeCasts.<PhotoEditorActivity>unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the default factory so that view models the component knows are built from it, and all
    // others fall back to the superclass factory.
    return DefaultViewModelFactories.getActivityFactory(
      this,
      super.getDefaultViewModelProviderFactory()
    );
  }
}
