/*
 * Fills three fields of a FileService: shared preferences, an OkHttp client and a local broadcast
 * manager. The constructor and create only keep the providers. injectMembers asks each provider
 * for a value and passes it to a static setter that writes one field directly. The static setters
 * can also be called on their own to set a single field.
 */
package com.garnodor.mobile.zipline.service;

import android.content.SharedPreferences;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * @see {@link FileService}
 */
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class FileService_MembersInjector implements MembersInjector<FileService> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<LocalBroadcastManager> localBroadcastManagerProvider;

  public FileService_MembersInjector(Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<LocalBroadcastManager> localBroadcastManagerProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.localBroadcastManagerProvider = localBroadcastManagerProvider;
  }

  public static MembersInjector<FileService> create(
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<LocalBroadcastManager> localBroadcastManagerProvider) {
    return new FileService_MembersInjector(sharedPreferencesProvider, okHttpClientProvider, localBroadcastManagerProvider);
  }

  @Override
  public void injectMembers(FileService instance) {
    // Fields are set in this order: preferences, HTTP client, broadcast manager. If a provider
    // throws, the fields before it stay set and the later ones stay unset.
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectOkHttpClient(instance, okHttpClientProvider.get());
    injectLocalBroadcastManager(instance, localBroadcastManagerProvider.get());
  }

  @InjectedFieldSignature("com.garnodor.mobile.zipline.service.FileService.sharedPreferences")
  public static void injectSharedPreferences(FileService instance,
      SharedPreferences sharedPreferences) {
    // The field is written directly, so it must not be private. The signature annotation names it
    // by package, class and field.
    instance.sharedPreferences = sharedPreferences;
  }

  @InjectedFieldSignature("com.garnodor.mobile.zipline.service.FileService.okHttpClient")
  public static void injectOkHttpClient(FileService instance, OkHttpClient okHttpClient) {
    // Replaces any client already in the field, and nothing here closes the old one.
    instance.okHttpClient = okHttpClient;
  }

  @InjectedFieldSignature("com.garnodor.mobile.zipline.service.FileService.localBroadcastManager")
  public static void injectLocalBroadcastManager(FileService instance,
      LocalBroadcastManager localBroadcastManager) {
    instance.localBroadcastManager = localBroadcastManager;
  }
}
