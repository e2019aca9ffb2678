/*
 * Builds AlbumHomeViewModel instances from six dependency wrappers held in w_2 fields. The
 * constructor or create() stores the wrappers. get() then calls get() on each one in turn and
 * hands the six values to newInstance, which calls the AlbumHomeViewModel constructor. Match each
 * field by its declared type, not its name: sessionProvider, for example, holds the
 * ObserveUserProfileUseCase.
 */
package album.home;

import app.album.usecase.GetAlbumSectionUseCase;

import app.config.usecase.UpdateNotificationSettingsUseCase;

import app.profile.GetUserProfileUseCase;
import app.profile.ObserveUserProfileUseCase;

import ak.A_2;
import ak.e_2;
import ak.h_2;
import ak.w_2;
import ak.z_2;

import en.N_2;

import navigation.session.BaseNavigator;

@e_2
@A_2
@z_2("co.evlera.zenvarex.coroutine.Dispatcher")
public final class SubscriptionViewModelProvider implements h_2<AlbumHomeViewModel> {
    public final w_2<ObserveUserProfileUseCase> sessionProvider;

    public final w_2<UpdateNotificationSettingsUseCase> resourcesProvider;

    public final w_2<BaseNavigator> stateProvider;

    public final w_2<N_2> dispatcherProvider;

    public final w_2<GetAlbumSectionUseCase> useCaseProvider;

    public final w_2<GetUserProfileUseCase> cacheProvider;

    /**
     * Keeps the wrappers without calling get() on any of them, so no dependency is resolved until
     * get() on this class runs.
     */
    public SubscriptionViewModelProvider(w_2<ObserveUserProfileUseCase> _sessionProvider,
            w_2<UpdateNotificationSettingsUseCase> _resourcesProvider,
            w_2<BaseNavigator> _stateProvider, w_2<N_2> _dispatcherProvider,
            w_2<GetAlbumSectionUseCase> _useCaseProvider,
            w_2<GetUserProfileUseCase> _cacheProvider) {
        this.sessionProvider = _sessionProvider;
        this.resourcesProvider = _resourcesProvider;
        this.stateProvider = _stateProvider;
        this.dispatcherProvider = _dispatcherProvider;
        this.useCaseProvider = _useCaseProvider;
        this.cacheProvider = _cacheProvider;
    }

    @Override
    public AlbumHomeViewModel get() {
        // Resolves all six wrappers on every call, in argument order, and returns a new view model
        // each time; nothing is cached here.
        return newInstance(sessionProvider.get(), resourcesProvider.get(), stateProvider.get(), dispatcherProvider.get(), useCaseProvider.get(), cacheProvider.get());
    }

    /**
     * Static equivalent of the constructor, with its parameters in the same order.
     */
    public static SubscriptionViewModelProvider create(w_2<ObserveUserProfileUseCase> _sessionProvider,
            w_2<UpdateNotificationSettingsUseCase> _resourcesProvider,
            w_2<BaseNavigator> _stateProvider, w_2<N_2> _dispatcherProvider,
            w_2<GetAlbumSectionUseCase> _useCaseProvider,
            w_2<GetUserProfileUseCase> _cacheProvider) {
        return new SubscriptionViewModelProvider(_sessionProvider, _resourcesProvider, _stateProvider, _dispatcherProvider, _useCaseProvider, _cacheProvider);
    }

    public static AlbumHomeViewModel newInstance(ObserveUserProfileUseCase session,
            UpdateNotificationSettingsUseCase resources, BaseNavigator state, N_2 dispatcher,
            GetAlbumSectionUseCase useCase, GetUserProfileUseCase cache) {
        // Arguments are passed by position, so their order must follow the AlbumHomeViewModel
        // constructor: profile observer, notification settings, navigator, N_2 value, album
        // section, profile getter.
        return new AlbumHomeViewModel(session, resources, state, dispatcher, useCase, cache);
    }
}
