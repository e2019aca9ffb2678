/*
 * Builds Dispatcher objects from six injected suppliers. create wraps the suppliers in a factory,
 * and get pulls one value from each supplier and passes them to newInstance, which calls the
 * Dispatcher constructor. newInstance can also be called directly with ready values, which skips
 * the suppliers.
 */
package app.di4;

import ak.A_2;
import ak.e_2;
import ak.h_2;
import ak.w_2;
import ak.z_2;

import en.N_2;

import preferences.AppPreferences;

import app.profile.ObserveUserProfileUseCase;

import navigation.session.BaseNavigator;

import subscription.usecase.GetCurrentSubscriptionUseCase;
import subscription.usecase.RestorePurchaseUseCase;

@A_2
@e_2
@z_2("co.evlera.zenvarex.coroutine.Dispatcher")
public final class CoroutineDispatcherFactory implements h_2<Dispatcher> {
    /**
     * Each supplier's value goes to the constructor parameter at the same position:
     * contextProvider supplies the ObserveUserProfileUseCase, repositoryProvider the
     * BaseNavigator, eventBusProvider the GetCurrentSubscriptionUseCase and loggerProvider the
     * RestorePurchaseUseCase.
     */
    public final w_2<ObserveUserProfileUseCase> contextProvider;
    public final w_2<BaseNavigator> repositoryProvider;
    public final w_2<N_2> scopeProvider;
    public final w_2<AppPreferences> preferencesProvider;
    public final w_2<GetCurrentSubscriptionUseCase> eventBusProvider;
    public final w_2<RestorePurchaseUseCase> loggerProvider;

    public CoroutineDispatcherFactory(w_2<ObserveUserProfileUseCase> contextProvider, w_2<BaseNavigator> repositoryProvider, w_2<N_2> scopeProvider, w_2<AppPreferences> preferencesProvider, w_2<GetCurrentSubscriptionUseCase> eventBusProvider, w_2<RestorePurchaseUseCase> loggerProvider) {
        this.contextProvider = contextProvider;
        this.repositoryProvider = repositoryProvider;
        this.scopeProvider = scopeProvider;
        this.preferencesProvider = preferencesProvider;
        this.eventBusProvider = eventBusProvider;
        this.loggerProvider = loggerProvider;
    }

    @Override
    public Dispatcher get() {
        // Each call builds a new Dispatcher. The six suppliers are read in constructor order, so a
        // supplier that throws stops the build before any Dispatcher exists.
        return newInstance(contextProvider.get(), repositoryProvider.get(), scopeProvider.get(), preferencesProvider.get(), eventBusProvider.get(), loggerProvider.get());
    }

    public static CoroutineDispatcherFactory create(w_2<ObserveUserProfileUseCase> contextProvider, w_2<BaseNavigator> repositoryProvider, w_2<N_2> scopeProvider, w_2<AppPreferences> preferencesProvider, w_2<GetCurrentSubscriptionUseCase> eventBusProvider, w_2<RestorePurchaseUseCase> loggerProvider) {
        return new CoroutineDispatcherFactory(contextProvider, repositoryProvider, scopeProvider, preferencesProvider, eventBusProvider, loggerProvider);
    }

    /**
     * Argument order must follow the Dispatcher constructor, because the six values are passed
     * through by position.
     */
    public static Dispatcher newInstance(ObserveUserProfileUseCase context, BaseNavigator repository, N_2 scope, AppPreferences preferences, GetCurrentSubscriptionUseCase eventBus, RestorePurchaseUseCase logger) {
        return new Dispatcher(context, repository, scope, preferences, eventBus, logger);
    }
}
