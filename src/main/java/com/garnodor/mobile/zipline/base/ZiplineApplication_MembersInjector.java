/*
 * Sets the two field-injected members of ZiplineApplication from providers. injectMembers asks the
 * observer provider and then the preferences provider for a value, and it assigns each value
 * straight into the matching field. The static inject methods each do one of these assignments and
 * can be called on their own. Because they write the fields directly, those fields must be visible
 * from this package.
 */
package com.garnodor.mobile.zipline.base;

import com.garnodor.mobile.zipline.data.repository.SharedPreferencesRepository;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ZiplineApplication_MembersInjector implements MembersInjector<ZiplineApplication> {
  private final Provider<AppLifecycleObserver> appLifecycleObserverProvider;

  private final Provider<SharedPreferencesRepository> sharedPreferencesRepositoryProvider;

  public ZiplineApplication_MembersInjector(
      Provider<AppLifecycleObserver> appLifecycleObserverProvider,
      Provider<SharedPreferencesRepository> sharedPreferencesRepositoryProvider) {
    this.appLifecycleObserverProvider = appLifecycleObserverProvider;
    this.sharedPreferencesRepositoryProvider = sharedPreferencesRepositoryProvider;
  }

  // The return type is the MembersInjector interface, so callers see only injectMembers.
  public static MembersInjector<ZiplineApplication> create(
      Provider<AppLifecycleObserver> appLifecycleObserverProvider,
      Provider<SharedPreferencesRepository> sharedPreferencesRepositoryProvider) {
    return new ZiplineApplication_MembersInjector(appLifecycleObserverProvider, sharedPreferencesRepositoryProvider);
  }

  @Override
  public void injectMembers(ZiplineApplication instance) {
    // The observer is assigned first, so if the repository provider throws, the observer field is
    // already set and the repository field is not.
    injectAppLifecycleObserver(instance, appLifecycleObserverProvider.get());
    injectSharedPreferencesRepository(instance, sharedPreferencesRepositoryProvider.get());
  }

  // The annotation records the full name of the field this method writes.
  @InjectedFieldSignature("com.garnodor.mobile.zipline.base.ZiplineApplication.appLifecycleObserver")
  public static void injectAppLifecycleObserver(ZiplineApplication instance,
      AppLifecycleObserver appLifecycleObserver) {
    instance.appLifecycleObserver = appLifecycleObserver;
  }

  @InjectedFieldSignature("com.garnodor.mobile.zipline.base.ZiplineApplication.sharedPreferencesRepository")
  public static void injectSharedPreferencesRepository(ZiplineApplication instance,
      SharedPreferencesRepository sharedPreferencesRepository) {
    instance.sharedPreferencesRepository = sharedPreferencesRepository;
  }
}
