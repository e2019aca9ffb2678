/*
 * Dagger factory that builds CallItemRepositoryImpl from a coroutine dispatcher, an application
 * context and an HttpClient. get reads each provider once per call and passes the three values to
 * newInstance, so every call constructs a new repository. The factory itself caches nothing,
 * whatever scope the metadata names.
 */
package app.data.source;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import http.HttpClient;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata({"co.evlera.zenvarex.coroutine.Dispatcher", "dagger.hilt.android.qualifiers.ApplicationContext"})
@DaggerGenerated
public final class RepositoryFactory implements Factory<CallItemRepositoryImpl> {
    public final Provider<CoroutineDispatcher> dispatcher;

    public final Provider<Context> context;

    public final Provider<HttpClient> client;

    public RepositoryFactory(Provider<CoroutineDispatcher> dispatcher, Provider<Context> context,
                              Provider<HttpClient> client) {
        this.dispatcher = dispatcher;
        this.context = context;
        this.client = client;
    }

    @Override
    public CallItemRepositoryImpl get() {
        // Providers are read in argument order: dispatcher, then context, then client.
        return newInstance(dispatcher.get(), context.get(), client.get());
    }

    // Only stores the providers; nothing is resolved until get is called.
    public static RepositoryFactory create(Provider<CoroutineDispatcher> dispatcher,
                                            Provider<Context> context, Provider<HttpClient> client) {
        return new RepositoryFactory(dispatcher, context, client);
    }

    // Constructs directly without any provider lookup, for callers that already hold the three
    // values.
    public static CallItemRepositoryImpl newInstance(CoroutineDispatcher dispatcher, Context context, HttpClient client) {
        return new CallItemRepositoryImpl(dispatcher, context, client);
    }
}
