/*
 * Builds the authenticated OkHttp Call.Factory by resolving five providers and passing their
 * values to the network module. It is a third Call.Factory source beside CallFactoryProvider and
 * NamedCallFactoryProvider. Consumers such as RepositoryProvider, StoreProvider and
 * ApiFactoryProvider reach one of these sources through the Named qualifier. get resolves the
 * dependencies in parameter order on every call and keeps no cache of its own.
 */
package app.di.network;

import android.content.Context;
import authenticator.TokenRefreshAuthenticator;
import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import interceptor.AuthInterceptor;
import interceptor.ClientInfoInterceptor;
import interceptor.HmacInterceptor;

import okhttp3.Call;

/**
 * Supplies the Call.Factory from provideZenvarexCallFactory, which, unlike
 * provideNoAuthCallFactory, also takes an AuthInterceptor and a TokenRefreshAuthenticator. The
 * qualifier metadata marks the Context as the application context.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata({
    "javax.inject.Named",
    "dagger.hilt.android.qualifiers.ApplicationContext"
})
@DaggerGenerated
public final class AuthCallFactoryProvider implements Factory<Call.Factory> {
  public final Provider<Context> contextProvider;

  public final Provider<AuthInterceptor> authProvider;

  // The field names do not follow the types: cacheProvider supplies ClientInfoInterceptor,
  // settingsProvider supplies HmacInterceptor and headerProvider supplies
  // TokenRefreshAuthenticator.
  public final Provider<ClientInfoInterceptor> cacheProvider;

  public final Provider<HmacInterceptor> settingsProvider;

  public final Provider<TokenRefreshAuthenticator> headerProvider;

  public AuthCallFactoryProvider(Provider<Context> contextProvider,
      Provider<AuthInterceptor> authProvider, Provider<ClientInfoInterceptor> cacheProvider,
      Provider<HmacInterceptor> settingsProvider,
      Provider<TokenRefreshAuthenticator> headerProvider) {
    this.contextProvider = contextProvider;
    this.authProvider = authProvider;
    this.cacheProvider = cacheProvider;
    this.settingsProvider = settingsProvider;
    this.headerProvider = headerProvider;
  }

  @Override
  public Call.Factory get() {
    return provideAuthCallFactory(contextProvider.get(), authProvider.get(), cacheProvider.get(), settingsProvider.get(), headerProvider.get());
  }

  public static AuthCallFactoryProvider create(Provider<Context> contextProvider,
      Provider<AuthInterceptor> authProvider, Provider<ClientInfoInterceptor> cacheProvider,
      Provider<HmacInterceptor> settingsProvider,
      Provider<TokenRefreshAuthenticator> headerProvider) {
    // create only stores the providers; nothing is resolved until get is called.
    return new AuthCallFactoryProvider(contextProvider, authProvider, cacheProvider, settingsProvider, headerProvider);
  }

  public static Call.Factory provideAuthCallFactory(Context context, AuthInterceptor auth,
      ClientInfoInterceptor cache, HmacInterceptor settings, TokenRefreshAuthenticator header) {
    // The parameter order differs from the no-auth factory's: here the client-info interceptor
    // comes before the HMAC interceptor, followed by the authenticator. A null result throws
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideZenvarexCallFactory(context, auth, cache, settings, header));
  }
}
