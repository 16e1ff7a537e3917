/*
 * Supplies the FirebaseCrashlytics object returned by
 * AppToolsModule.INSTANCE.providesFirebaseCrashlyticsInstance, which needs no inputs. Because the
 * factory holds no state, create() hands out one shared instance. get() delegates to the static
 * method, which throws if the module returns null.
 */
package com.garnodor.mobile.zipline.di;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class AppToolsModule_ProvidesFirebaseCrashlyticsInstanceFactory implements Factory<FirebaseCrashlytics> {
  @Override
  public FirebaseCrashlytics get() {
    return providesFirebaseCrashlyticsInstance();
  }

  public static AppToolsModule_ProvidesFirebaseCrashlyticsInstanceFactory create() {
    return AppToolsModule_ProvidesFirebaseCrashlyticsInstanceFactory.InstanceHolder.INSTANCE;
  }

  public static FirebaseCrashlytics providesFirebaseCrashlyticsInstance() {
    return Preconditions.checkNotNullFromProvides(AppToolsModule.INSTANCE.providesFirebaseCrashlyticsInstance());
  }

  public static final class InstanceHolder {
    /**
     * Built when InstanceHolder is first touched, which happens on the first create() call, and
     * reused for every later call.
     */
    private static final AppToolsModule_ProvidesFirebaseCrashlyticsInstanceFactory INSTANCE = new AppToolsModule_ProvidesFirebaseCrashlyticsInstanceFactory();

    private InstanceHolder() {}
  }
}
