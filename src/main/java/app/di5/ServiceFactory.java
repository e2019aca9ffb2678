/*
 * Builds a K_2 from ten dependencies, each held behind a w_2 whose get() is called when a K_2 is
 * requested. create() and the constructor only store the ten suppliers, and no dependency is
 * fetched until get(). get() pulls one value from each supplier and hands them to provideInstance,
 * which calls the K_2 constructor, so every get() yields a new K_2. The argument order is the same
 * in the constructor, create, provideInstance and get, and K_2 receives them in that order.
 */
package app.di5;

import app.config.usecase.ClearUserSettingsUseCase;
import app.config.usecase.ObserveAppSettingsUseCase;
import app.config.usecase.ObserveUserSettingsUseCase;
import factories.AnalyticsFactory;
import factories.Logger;
import app.message.usecase.GetChannelSettingsUseCase;
import app.message.usecase.GetMessageUseCase;
import app.profile.ObserveUserProfileUseCase;

import ak.A_2;
import ak.e_2;
import ak.h_2;
import ak.w_2;
import ak.z_2;

import en.N_2;

import navigation.session.BaseNavigator;

@A_2
@e_2
@z_2("co.evlera.zenvarex.coroutine.Dispatcher")
public final class ServiceFactory implements h_2<K_2> {

    /**
     * Field names do not track the types they hold. clockProvider supplies
     * ClearUserSettingsUseCase, featureFlagsProvider supplies GetMessageUseCase and
     * networkProvider supplies ObserveAppSettingsUseCase, so wire by type argument, not by name.
     */
    public final w_2<ObserveUserSettingsUseCase> accountProvider;

    public final w_2<BaseNavigator> sessionStoreProvider;
    public final w_2<ObserveUserProfileUseCase> settingsProvider;
    public final w_2<N_2> dispatcherProvider;
    public final w_2<AnalyticsFactory> analyticsProvider;
    public final w_2<ClearUserSettingsUseCase> clockProvider;
    public final w_2<GetMessageUseCase> featureFlagsProvider;
    public final w_2<GetChannelSettingsUseCase> configProvider;
    public final w_2<Logger> loggerProvider;
    public final w_2<ObserveAppSettingsUseCase> networkProvider;

    /**
     * Parameter order here differs from the field declaration order. The sequence that counts is
     * sessionStore, settings, logger, network, account, dispatcher, analytics, clock,
     * featureFlags, config, and create and get use the same sequence.
     */
    public ServiceFactory(w_2<BaseNavigator> sessionStoreProvider,
                          w_2<ObserveUserProfileUseCase> settingsProvider,
                          w_2<Logger> loggerProvider,
                          w_2<ObserveAppSettingsUseCase> networkProvider,
                          w_2<ObserveUserSettingsUseCase> accountProvider,
                          w_2<N_2> dispatcherProvider,
                          w_2<AnalyticsFactory> analyticsProvider,
                          w_2<ClearUserSettingsUseCase> clockProvider,
                          w_2<GetMessageUseCase> featureFlagsProvider,
                          w_2<GetChannelSettingsUseCase> configProvider) {
        this.sessionStoreProvider = sessionStoreProvider;
        this.settingsProvider = settingsProvider;

        this.loggerProvider = loggerProvider;
        this.networkProvider = networkProvider;
        this.accountProvider = accountProvider;
        this.dispatcherProvider = dispatcherProvider;
        this.analyticsProvider = analyticsProvider;
        this.clockProvider = clockProvider;
        this.featureFlagsProvider = featureFlagsProvider;
        this.configProvider = configProvider;
    }

    public static ServiceFactory create(w_2<BaseNavigator> sessionStoreProvider,
                                        w_2<ObserveUserProfileUseCase> settingsProvider,
               w_2<Logger> loggerProvider,
                                        w_2<ObserveAppSettingsUseCase> networkProvider,
                                        w_2<ObserveUserSettingsUseCase> accountProvider,
                                        w_2<N_2> dispatcherProvider,
                                        w_2<AnalyticsFactory> analyticsProvider,
                                        w_2<ClearUserSettingsUseCase> clockProvider,
                                        w_2<GetMessageUseCase> featureFlagsProvider,
                                        w_2<GetChannelSettingsUseCase> configProvider) {
        return new ServiceFactory(sessionStoreProvider, settingsProvider, loggerProvider, networkProvider, accountProvider, dispatcherProvider, analyticsProvider, clockProvider, featureFlagsProvider, configProvider);
    }

    /**
     * Static, so callers already holding the ten values can build a K_2 without a factory
     * instance. Arguments go to K_2's constructor in the order they arrive.
     */
    public static K_2 provideInstance(BaseNavigator navigator, ObserveUserProfileUseCase observeUserProfile, Logger logger, ObserveAppSettingsUseCase observeAppSettings, ObserveUserSettingsUseCase observeUserSettings, N_2 dispatchers, AnalyticsFactory analytics, ClearUserSettingsUseCase clearUserSettings, GetMessageUseCase getMessage, GetChannelSettingsUseCase configuration) {
        return new K_2(navigator, observeUserProfile, logger, observeAppSettings, observeUserSettings, dispatchers, analytics, clearUserSettings, getMessage, configuration);
    }

    @Override
    public K_2 get() {
        // Each call invokes get() on all ten suppliers once, in parameter order. A supplier that
        // creates new objects therefore contributes a fresh one to each K_2.
        return provideInstance(this.sessionStoreProvider.get(), this.settingsProvider.get(), this.loggerProvider.get(), this.networkProvider.get(), this.accountProvider.get(), this.dispatcherProvider.get(), this.analyticsProvider.get(), this.clockProvider.get(), this.featureFlagsProvider.get(), this.configProvider.get());
    }
}
