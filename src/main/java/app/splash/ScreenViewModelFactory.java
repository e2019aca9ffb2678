/*
 * Builds SplashViewModel from five held suppliers. Each get call reads every supplier once and
 * passes the values to newInstance, which calls the view model constructor, so every call yields a
 * new instance.
 */
package app.splash;

import navigation.session.BaseNavigator;
import app.config.usecase.GetZenvarexEnabledUseCase;
import app.profile.GetUserProfileUseCase;
import auth.CheckLoginV2UseCase;
import en.N_2;

import ak.A_2;
import ak.e_2;
import ak.h_2;
import ak.w_2;
import ak.z_2;

@A_2
@e_2
@z_2("co.evlera.zenvarex.coroutine.Dispatcher")
public final class ScreenViewModelFactory implements h_2<SplashViewModel> {
    public final w_2<BaseNavigator> navigatorProvider;
    /**
     * repositoryProvider supplies the N_2 that newInstance receives as dispatcher.
     * preferencesProvider supplies CheckLoginV2UseCase and clientProvider supplies
     * GetUserProfileUseCase, so the field names do not describe the types they hold.
     */
    public final w_2<N_2> repositoryProvider;
    public final w_2<GetZenvarexEnabledUseCase> useCaseProvider;
    public final w_2<CheckLoginV2UseCase> preferencesProvider;
    public final w_2<GetUserProfileUseCase> clientProvider;

    public ScreenViewModelFactory(w_2<BaseNavigator> navigatorProvider, w_2<N_2> repositoryProvider, w_2<GetZenvarexEnabledUseCase> useCaseProvider, w_2<CheckLoginV2UseCase> preferencesProvider, w_2<GetUserProfileUseCase> clientProvider) {
        this.navigatorProvider = navigatorProvider;
        this.repositoryProvider = repositoryProvider;
        this.useCaseProvider = useCaseProvider;
        this.preferencesProvider = preferencesProvider;
        this.clientProvider = clientProvider;
    }

    public static ScreenViewModelFactory create(w_2<BaseNavigator> navigatorProvider, w_2<N_2> repositoryProvider, w_2<GetZenvarexEnabledUseCase> useCaseProvider, w_2<CheckLoginV2UseCase> preferencesProvider, w_2<GetUserProfileUseCase> clientProvider) {
        return new ScreenViewModelFactory(navigatorProvider, repositoryProvider, useCaseProvider, preferencesProvider, clientProvider);
    }

    /**
     * Parameter order must match SplashViewModel's constructor. Because it is static, it can build
     * a view model from ready values without a factory.
     */
    public static SplashViewModel newInstance(BaseNavigator baseNavigator, N_2 dispatcher, GetZenvarexEnabledUseCase getZenvarexEnabledUseCase, CheckLoginV2UseCase checkLoginV2UseCase, GetUserProfileUseCase getUserProfileUseCase) {
        return new SplashViewModel(baseNavigator, dispatcher, getZenvarexEnabledUseCase, checkLoginV2UseCase, getUserProfileUseCase);
    }

    @Override
    public SplashViewModel get() {
        // Suppliers are read in constructor order. An exception from any of them propagates, and
        // no view model is built.
        return newInstance(this.navigatorProvider.get(), this.repositoryProvider.get(), this.useCaseProvider.get(), this.preferencesProvider.get(), this.clientProvider.get());
    }
}
