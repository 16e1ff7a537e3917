/*
 * Supplies the SnsRepository returned by NetworkingModule.INSTANCE.providesSnsRepository, which
 * takes no inputs. Unlike the other repository factories in this package, it therefore holds no
 * providers and no fields.
 */
package com.garnodor.mobile.zipline.di;

import com.garnodor.mobile.zipline.data.repository.SnsRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class NetworkingModule_ProvidesSnsRepositoryFactory implements Factory<SnsRepository> {
  @Override
  public SnsRepository get() {
    return providesSnsRepository();
  }

  public static NetworkingModule_ProvidesSnsRepositoryFactory create() {
    // Returns the one holder-kept instance on every call. Sharing it works because the factory has
    // no fields, and the holder class creates it lazily on first access.
    return NetworkingModule_ProvidesSnsRepositoryFactory.InstanceHolder.INSTANCE;
  }

  public static SnsRepository providesSnsRepository() {
    return Preconditions.checkNotNullFromProvides(NetworkingModule.INSTANCE.providesSnsRepository());
  }

  public static final class InstanceHolder {
    private static final NetworkingModule_ProvidesSnsRepositoryFactory INSTANCE = new NetworkingModule_ProvidesSnsRepositoryFactory();

    private InstanceHolder() {}
  }
}
