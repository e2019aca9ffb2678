/*
 * Turns the Config into the ConverterFactory that RepositoryProvider and StoreProvider consume,
 * delegating to the network module's converter method.
 */
package app.di.network;

import config.Config;
import converter.ConverterFactory;
import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * The qualifier metadata is empty, so no qualifier applies to this binding.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class ApiProviderFactory implements Factory<ConverterFactory> {
  public final Provider<Config> configProvider;

  public ApiProviderFactory(Provider<Config> configProvider) {
    this.configProvider = configProvider;
  }

  @Override
  public ConverterFactory get() {
    // This class keeps no cached value: each call asks for the Config and has the module build a
    // converter again.
    return provideApi(configProvider.get());
  }

  public static ApiProviderFactory create(Provider<Config> configProvider) {
    return new ApiProviderFactory(configProvider);
  }

  public static ConverterFactory provideApi(Config config) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideConverterFactory(config));
  }
}
