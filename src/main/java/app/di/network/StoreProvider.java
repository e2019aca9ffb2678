/*
 * Supplies FanApi, one of the three API objects that AppServiceProvider combines. create only
 * stores the two providers; each get resolves them and delegates to provideStore.
 */
package app.di.network;

import network.api.FanApi;
import converter.ConverterFactory;
import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import okhttp3.Call;

/**
 * Builds FanApi through provideZenvarexService from a named Call.Factory and the ConverterFactory.
 * The Named qualifier on the injected provider decides which Call.Factory arrives.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("javax.inject.Named")
@DaggerGenerated
public final class StoreProvider implements Factory<FanApi> {
  public final Provider<Call.Factory> callFactoryProvider;

  /**
   * Despite its name, this field holds the ConverterFactory. ApiProviderFactory is the factory in
   * this package that produces that type.
   */
  public final Provider<ConverterFactory> apiProvider;

  public StoreProvider(Provider<Call.Factory> callFactoryProvider,
      Provider<ConverterFactory> apiProvider) {
    this.callFactoryProvider = callFactoryProvider;
    this.apiProvider = apiProvider;
  }

  @Override
  public FanApi get() {
    return provideStore(callFactoryProvider.get(), apiProvider.get());
  }

  public static StoreProvider create(Provider<Call.Factory> callFactoryProvider,
      Provider<ConverterFactory> apiProvider) {
    return new StoreProvider(callFactoryProvider, apiProvider);
  }

  public static FanApi provideStore(Call.Factory callFactory, ConverterFactory api) {
    // The argument order matches the no-auth service method: call factory first, converter second.
    // A null result throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideZenvarexService(callFactory, api));
  }
}
