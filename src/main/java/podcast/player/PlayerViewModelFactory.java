/*
 * Dagger factory that builds PodCastPlayerViewModel from eight providers. get resolves every
 * provider once per call, in field order, and forwards the values to newInstance, which calls the
 * constructor in that same order. create only stores the providers. The same names appear in the
 * same positions in the constructor, create and newInstance. Each dependency is matched by its
 * position and type, not by its name.
 */
package podcast.player;

import app.analytics.EventLogger;
import app.profile.ObserveUserProfileUseCase;

import navigation.session.BaseNavigator;

import kotlinx.coroutines.CoroutineDispatcher;

import podcast.usecases.GetPodcastTitle;
import podcast.usecases.PlayerController;
import podcast.usecases.UpdateLike;
import podcast.usecases.UpdatePlayProgress;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("co.evlera.zenvarex.coroutine.Dispatcher")
@DaggerGenerated
public final class PlayerViewModelFactory implements Factory<PodCastPlayerViewModel> {
    /**
     * Supplies the EventLogger passed as the first constructor argument.
     */
    public final Provider<EventLogger> repository;

    /**
     * Supplies the PlayerController, the second argument.
     */
    public final Provider<PlayerController> playerController;

    /**
     * Supplies the GetPodcastTitle use case, the third argument.
     */
    public final Provider<GetPodcastTitle> trackingHelper;

    /**
     * Supplies the ObserveUserProfileUseCase, the fourth argument.
     */
    public final Provider<ObserveUserProfileUseCase> preferences;

    /**
     * Supplies the BaseNavigator, the fifth argument.
     */
    public final Provider<BaseNavigator> logger;

    /**
     * The metadata names one Dispatcher qualifier, and this is the only CoroutineDispatcher
     * dependency.
     */
    public final Provider<CoroutineDispatcher> network;

    /**
     * Supplies the UpdateLike use case, the seventh argument.
     */
    public final Provider<UpdateLike> audioManager;

    /**
     * Supplies the UpdatePlayProgress use case, the last argument.
     */
    public final Provider<UpdatePlayProgress> timer;

    public PlayerViewModelFactory(Provider<EventLogger> repository, Provider<PlayerController> playerController,
                                   Provider<GetPodcastTitle> trackingHelper, Provider<ObserveUserProfileUseCase> preferences,
                                   Provider<BaseNavigator> logger, Provider<CoroutineDispatcher> network,
                                   Provider<UpdateLike> audioManager, Provider<UpdatePlayProgress> timer) {
        this.repository = repository;
        this.playerController = playerController;
        this.trackingHelper = trackingHelper;
        this.preferences = preferences;
        this.logger = logger;
        this.network = network;
        this.audioManager = audioManager;
        this.timer = timer;
    }

    @Override
    public PodCastPlayerViewModel get() {
        // Makes eight get calls per invocation, so every call yields a new view model and any
        // caching is left to the providers.
        return newInstance(repository.get(), playerController.get(), trackingHelper.get(),
                preferences.get(), logger.get(), network.get(), audioManager.get(), timer.get());
    }

    public static PlayerViewModelFactory create(Provider<EventLogger> repository,
                                                 Provider<PlayerController> playerController, Provider<GetPodcastTitle> trackingHelper,
                                                 Provider<ObserveUserProfileUseCase> preferences, Provider<BaseNavigator> logger,
                                                 Provider<CoroutineDispatcher> network, Provider<UpdateLike> audioManager,
                                                 Provider<UpdatePlayProgress> timer) {
        // All eight provider types are distinct, so each position is identified by its type rather
        // than its name.
        return new PlayerViewModelFactory(repository, playerController, trackingHelper, preferences, logger, network, audioManager, timer);
    }

    public static PodCastPlayerViewModel newInstance(EventLogger repository, PlayerController playerController,
                                                      GetPodcastTitle trackingHelper, ObserveUserProfileUseCase preferences,
                                                      BaseNavigator logger, CoroutineDispatcher network,
                                                      UpdateLike audioManager, UpdatePlayProgress timer) {
        // Passes the arguments straight through in the same order they are received.
        return new PodCastPlayerViewModel(repository, playerController, trackingHelper, preferences, logger, network, audioManager, timer);
    }
}
