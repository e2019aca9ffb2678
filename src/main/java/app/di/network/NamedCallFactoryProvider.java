/*
 * Builds a Call.Factory without an AuthInterceptor or token-refresh authenticator, from the
 * application Context, the HMAC interceptor and the client-info interceptor. It is one of three
 * Call.Factory factories in this package whose metadata lists the Named qualifier. API factories
 * such as RepositoryProvider choose among them by that qualifier.
 */
package app.di.network;

import android.content.Context;
import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import interceptor.ClientInfoInterceptor;
import interceptor.HmacInterceptor;

import okhttp3.Call;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata({
    "javax.inject.Named",
    "dagger.hilt.android.qualifiers.ApplicationContext"
})
@DaggerGenerated
public final class NamedCallFactoryProvider implements Factory<Call.Factory> {
  public final Provider<Context> contextProvider;

  // Despite its name, this field supplies HmacInterceptor, and cacheProvider supplies
  // ClientInfoInterceptor.
  public final Provider<HmacInterceptor> settingsProvider;

  public final Provider<ClientInfoInterceptor> cacheProvider;

  public NamedCallFactoryProvider(Provider<Context> contextProvider,
      Provider<HmacInterceptor> settingsProvider, Provider<ClientInfoInterceptor> cacheProvider) {
    this.contextProvider = contextProvider;
    this.settingsProvider = settingsProvider;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public Call.Factory get() {
    // Resolves the context, the HMAC interceptor and the client-info interceptor in that order on
    // every call, with no caching here.
    return provideNamedCallFactory(contextProvider.get(), settingsProvider.get(), cacheProvider.get());
  }

  public static NamedCallFactoryProvider create(Provider<Context> contextProvider,
      Provider<HmacInterceptor> settingsProvider, Provider<ClientInfoInterceptor> cacheProvider) {
    return new NamedCallFactoryProvider(contextProvider, settingsProvider, cacheProvider);
  }

  public static Call.Factory provideNamedCallFactory(Context context, HmacInterceptor settings,
      ClientInfoInterceptor cache) {
    // The module takes the HMAC interceptor before the client-info one, the reverse of the
    // authenticated factory's order. A null from the module throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideNoAuthCallFactory(context, settings, cache));
  }
}
