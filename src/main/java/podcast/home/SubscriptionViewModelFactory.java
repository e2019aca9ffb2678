/*
 * Assembles an N from seven dependencies held in w_2 fields. The constructor and static create
 * store them, and get() calls get() on each field and passes the results to provideInstance, which
 * builds a new N on every call. Every list pairs values by position, so a change to the
 * constructor, create, get() or provideInstance needs the same order in the others.
 */
package podcast.home;

import podcast.usecases.LoadPodcastPage;
import podcast.usecases.GetAllPodcasts;
import podcast.usecases.GetPodcastEpisodeByTagsUseCase;

import app.config.usecase.UpdateNotificationSettingsUseCase;

import app.profile.ObserveUserProfileUseCase;

import navigation.session.BaseNavigator;

import ak.A_2;
import ak.h_2;
import ak.w_2;
import ak.z_2;

import en.N_2;

@A_2
@ak.e_2
@z_2("co.evlera.zenvarex.coroutine.Dispatcher")
public final class SubscriptionViewModelFactory implements h_2<N> {

    /**
     * Holds the UpdateNotificationSettingsUseCase source. It is read first in get() and passed
     * first to N.
     */
    public final w_2<UpdateNotificationSettingsUseCase> sessionProvider;

    public final w_2<ObserveUserProfileUseCase> dispatcherProvider;

    public final w_2<BaseNavigator> cacheProvider;

    /**
     * Holds the N_2 source, which is fourth in every list. create names its matching parameter
     * localeCache.
     */
    public final w_2<N_2> repositoryProvider;

    public final w_2<LoadPodcastPage> analyticsProvider;

    public final w_2<GetAllPodcasts> configProvider;

    public final w_2<GetPodcastEpisodeByTagsUseCase> storeProvider;

    public SubscriptionViewModelFactory(
            w_2<UpdateNotificationSettingsUseCase> sessionProvider,
            w_2<ObserveUserProfileUseCase> dispatcherProvider,
            w_2<BaseNavigator> cacheProvider,
            w_2<N_2> repositoryProvider,
            w_2<LoadPodcastPage> analyticsProvider,
            w_2<GetAllPodcasts> configProvider,
            w_2<GetPodcastEpisodeByTagsUseCase> storeProvider) {
        this.sessionProvider = sessionProvider;
        this.dispatcherProvider = dispatcherProvider;
        this.cacheProvider = cacheProvider;
        this.repositoryProvider = repositoryProvider;
        this.analyticsProvider = analyticsProvider;
        this.configProvider = configProvider;
        this.storeProvider = storeProvider;
    }

    @Override
    public N get() {
        // Arguments are evaluated left to right, so each field's get() runs once per call of this
        // method, in field order.
        return provideInstance(sessionProvider.get(), dispatcherProvider.get(), cacheProvider.get(),
                repositoryProvider.get(), analyticsProvider.get(), configProvider.get(), storeProvider.get());
    }

    public static SubscriptionViewModelFactory create(
            w_2<UpdateNotificationSettingsUseCase> sessionProvider,
            w_2<ObserveUserProfileUseCase> dispatcherProvider,
            w_2<BaseNavigator> cacheProvider,
            w_2<N_2> localeCache,
            w_2<LoadPodcastPage> analyticsProvider,
            w_2<GetAllPodcasts> configProvider,
            w_2<GetPodcastEpisodeByTagsUseCase> storeProvider) {
        // Forwards its parameters unchanged, in constructor order.
        return new SubscriptionViewModelFactory(sessionProvider, dispatcherProvider, cacheProvider, localeCache, analyticsProvider, configProvider, storeProvider);
    }

    public static N provideInstance(
            UpdateNotificationSettingsUseCase session, ObserveUserProfileUseCase dispatcher,
            BaseNavigator cache, N_2 repository,
            LoadPodcastPage analytics, GetAllPodcasts config, GetPodcastEpisodeByTagsUseCase store) {
        // Nothing is cached, so each call returns a distinct N.
        return new N(session, dispatcher, cache, repository,
                analytics, config, store);
    }
}
