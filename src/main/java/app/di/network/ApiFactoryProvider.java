/*
 * Supplies the DownloadApi by passing one named Call.Factory to the network module's
 * download-service method. Unlike the other API factories here, it uses no ConverterFactory.
 */
package app.di.network;

import network.api.DownloadApi;
import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import okhttp3.Call;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("javax.inject.Named")
@DaggerGenerated
public final class ApiFactoryProvider implements Factory<DownloadApi> {
  /**
   * The Named qualifier on this dependency decides which of the Call.Factory bindings it receives.
   */
  public final Provider<Call.Factory> callFactoryProvider;

  public ApiFactoryProvider(Provider<Call.Factory> callFactoryProvider) {
    this.callFactoryProvider = callFactoryProvider;
  }

  @Override
  public DownloadApi get() {
    return provideApiFactory(callFactoryProvider.get());
  }

  public static ApiFactoryProvider create(Provider<Call.Factory> callFactoryProvider) {
    return new ApiFactoryProvider(callFactoryProvider);
  }

  public static DownloadApi provideApiFactory(Call.Factory callFactory) {
    // A null from the module throws NullPointerException here instead of reaching the API's users.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideDownloadService(callFactory));
  }
}
