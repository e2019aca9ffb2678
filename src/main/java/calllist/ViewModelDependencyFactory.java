/*
 * Assembles a V from eight dependencies held in w_2 fields. The constructor and its static create
 * twin store them, and get() calls get() on every field and passes the results to provideInstance,
 * which constructs a new V. Each field is paired with a parameter by position, so the constructor,
 * create, get() and provideInstance must keep the same order, or values land in the wrong slots.
 */
package calllist;

import navigation.session.BaseNavigator;

import app.config.usecase.FetchUserSettingsUseCase;
import app.config.usecase.UpdateNotificationSettingsUseCase;

import app.profile.ObserveUserProfileUseCase;
import app.profile.SetUserBooleanSettingUseCase;

import live.usecase.GetChatHistoryUseCase;
import live.usecase.ObserveLiveStatusInfoUseCase;

import ak.A_2;
import ak.h_2;
import ak.w_2;
import ak.z_2;

import en.N_2;

@A_2
@ak.e_2
@z_2("co.evlera.zenvarex.coroutine.Dispatcher")
public final class ViewModelDependencyFactory implements h_2<V> {

    /**
     * Holds the ObserveUserProfileUseCase source. It is the first value read in get() and the
     * first argument passed to V.
     */
    public final w_2<ObserveUserProfileUseCase> sessionProvider;

    public final w_2<ObserveLiveStatusInfoUseCase> authProvider;

    public final w_2<UpdateNotificationSettingsUseCase> clientProvider;

    public final w_2<BaseNavigator> cacheProvider;

    /**
     * Holds the N_2 source, which is fifth in every argument list. In create the matching
     * parameter is named localeCache.
     */
    public final w_2<N_2> dispatcherProvider;

    public final w_2<GetChatHistoryUseCase> configProvider;

    public final w_2<SetUserBooleanSettingUseCase> storeProvider;

    public final w_2<FetchUserSettingsUseCase> loggerProvider;

    public ViewModelDependencyFactory(
            w_2<ObserveUserProfileUseCase> sessionProvider,
            w_2<ObserveLiveStatusInfoUseCase> authProvider,
            w_2<UpdateNotificationSettingsUseCase> clientProvider,
            w_2<BaseNavigator> cacheProvider,
            w_2<N_2> dispatcherProvider,
            w_2<GetChatHistoryUseCase> configProvider,
            w_2<SetUserBooleanSettingUseCase> storeProvider,
            w_2<FetchUserSettingsUseCase> loggerProvider) {
        this.sessionProvider = sessionProvider;
        this.authProvider = authProvider;
        this.clientProvider = clientProvider;
        this.cacheProvider = cacheProvider;
        this.dispatcherProvider = dispatcherProvider;
        this.configProvider = configProvider;
        this.storeProvider = storeProvider;
        this.loggerProvider = loggerProvider;
    }

    @Override
    public V get() {
        // Arguments are evaluated left to right, so the eight get() calls run in field order, each
        // exactly once per call of this method.
        return provideInstance(sessionProvider.get(), authProvider.get(), clientProvider.get(), cacheProvider.get(),
                dispatcherProvider.get(), configProvider.get(), storeProvider.get(), loggerProvider.get());
    }

    public static ViewModelDependencyFactory create(
            w_2<ObserveUserProfileUseCase> sessionProvider,
            w_2<ObserveLiveStatusInfoUseCase> authProvider,
            w_2<UpdateNotificationSettingsUseCase> clientProvider,
            w_2<BaseNavigator> cacheProvider,
            w_2<N_2> localeCache,
            w_2<GetChatHistoryUseCase> configProvider,
            w_2<SetUserBooleanSettingUseCase> storeProvider,
            w_2<FetchUserSettingsUseCase> loggerProvider) {
        // Passes its arguments straight through in the constructor's order, so calling create is
        // the same as calling the constructor.
        return new ViewModelDependencyFactory(sessionProvider, authProvider, clientProvider, cacheProvider, localeCache, configProvider, storeProvider, loggerProvider);
    }

    public static V provideInstance(
            ObserveUserProfileUseCase session, ObserveLiveStatusInfoUseCase auth,
            UpdateNotificationSettingsUseCase client, BaseNavigator cache, N_2 dispatcher,
            GetChatHistoryUseCase config, SetUserBooleanSettingUseCase store, FetchUserSettingsUseCase logger) {
        // Each call builds a fresh V, and nothing here caches or reuses an earlier result.
        return new V(session, auth, client, cache, dispatcher, config, store, logger);
    }
}
