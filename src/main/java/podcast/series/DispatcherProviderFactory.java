/*
 * Builds G_2 objects from eight providers, one for each constructor argument. The constructor, or
 * the static create with the same parameter order, stores the providers. Each get() asks every
 * provider for its current value and passes the eight values to newInstance, which calls the G_2
 * constructor. newInstance can also be called directly with values already in hand.
 */
package podcast.series;

import P9.G_2;

import ak.A_2;
import ak.e_2;
import ak.h_2;
import ak.w_2;
import ak.z_2;

import en.N_2;

import app.analytics.EventLogger;
import app.config.usecase.ObserveUserSettingsUseCase;
import navigation.session.BaseNavigator;
import podcast.usecases.CallItem;
import podcast.usecases.GetPodcast;
import podcast.usecases.GetPodcastCount;

@A_2
@e_2
@z_2("co.evlera.zenvarex.coroutine.Dispatcher")
public final class DispatcherProviderFactory implements h_2<G_2> {
    /**
     * Each provider feeds the G_2 argument at its position in get(), not the one its name
     * suggests. For example, dataProvider supplies the ObserveUserSettingsUseCase and
     * networkProvider supplies an N_2.
     */
    public final w_2<androidx.lifecycle.p0_2> lifecycleProvider;

    public final w_2<ObserveUserSettingsUseCase> dataProvider;

    public final w_2<BaseNavigator> cacheProvider;

    public final w_2<N_2> networkProvider;

    public final w_2<EventLogger> storageProvider;

    public final w_2<CallItem> schedulerProvider;

    public final w_2<GetPodcast> analyticsProvider;

    public final w_2<GetPodcastCount> configProvider;

    public DispatcherProviderFactory(
            w_2<androidx.lifecycle.p0_2> lifecycleProvider,
            w_2<ObserveUserSettingsUseCase> dataProvider,
            w_2<BaseNavigator> cacheProvider,
            w_2<N_2> networkProvider,
            w_2<EventLogger> storageProvider,
            w_2<CallItem> schedulerProvider,
            w_2<GetPodcast> analyticsProvider,
            w_2<GetPodcastCount> configProvider) {
        this.lifecycleProvider = lifecycleProvider;
        this.dataProvider = dataProvider;
        this.cacheProvider = cacheProvider;
        this.networkProvider = networkProvider;
        this.storageProvider = storageProvider;
        this.schedulerProvider = schedulerProvider;
        this.analyticsProvider = analyticsProvider;
        this.configProvider = configProvider;
    }

    /**
     * Resolves all eight providers on every call, in declaration order, so whether G_2 receives
     * new or shared dependencies depends on those providers. This order must match both
     * newInstance and the G_2 constructor.
     */
    @Override
    public G_2 get() {
        return newInstance(lifecycleProvider.get(), dataProvider.get(), cacheProvider.get(), networkProvider.get(), storageProvider.get(), schedulerProvider.get(), analyticsProvider.get(), configProvider.get());
    }

    public static DispatcherProviderFactory create(
            w_2<androidx.lifecycle.p0_2> lifecycleProvider,
            w_2<ObserveUserSettingsUseCase> dataProvider,
            w_2<BaseNavigator> cacheProvider,
            w_2<N_2> networkProvider,
            w_2<EventLogger> storageProvider,
            w_2<CallItem> schedulerProvider,
            w_2<GetPodcast> analyticsProvider,
            w_2<GetPodcastCount> configProvider) {
        return new DispatcherProviderFactory(lifecycleProvider, dataProvider, cacheProvider, networkProvider, storageProvider, schedulerProvider, analyticsProvider, configProvider);
    }

    /**
     * Takes resolved values instead of providers, so a G_2 can be built directly; the arguments
     * pass through unchanged in the same order.
     */
    public static G_2 newInstance(androidx.lifecycle.p0_2 lifecycle,
                                                  ObserveUserSettingsUseCase					 userUseCase, BaseNavigator					 baseNavigator, N_2 networkStateUseCase, EventLogger probeRegistry,
                                                  CallItem                subscribeDispatcher,
                                                  GetPodcast             podcastUseCase,
                                                  GetPodcastCount podcastCountUseCase) {
        return new G_2(lifecycle,userUseCase, baseNavigator,  networkStateUseCase, probeRegistry, subscribeDispatcher,podcastUseCase, podcastCountUseCase);
    }
}
