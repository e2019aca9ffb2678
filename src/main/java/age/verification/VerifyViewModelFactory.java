/*
 * Builds MainActivityViewModel from eight held suppliers. The constructor or create stores them,
 * and each get call asks every supplier for a value and passes all eight to newInstance, which
 * calls the view model constructor. Nothing is cached here, so every get returns a new view model
 * instance.
 */
package age.verification;

import navigation.session.BaseNavigator;
import app.config.usecase.CheckUpdateTermUseCase;
import app.config.usecase.GetServerSettingsUseCase;
import app.config.usecase.MigrateAppLanguageUseCase;
import app.analytics.EventLogger;
import app.profile.VerifyUserAgeUseCase;
import auth.ClearLocalDataUseCase;
import en.N_2;

import ak.A_2;
import ak.e_2;
import ak.h_2;
import ak.w_2;
import ak.z_2;

@A_2
@e_2
@z_2("co.evlera.zenvarex.coroutine.Dispatcher")
public final class VerifyViewModelFactory implements h_2<MainActivityViewModel> {
    /**
     * Field names do not follow the types they hold: apiProvider supplies the N_2 passed as the
     * dispatcher argument, and dispatcherProvider supplies the EventLogger. The position in get,
     * not the name, decides where each value lands.
     */
    public final w_2<BaseNavigator> navigatorProvider;
    public final w_2<N_2> apiProvider;
    public final w_2<ClearLocalDataUseCase> preferencesProvider;
    public final w_2<GetServerSettingsUseCase> repositoryProvider;
    public final w_2<MigrateAppLanguageUseCase> useCaseProvider;
    public final w_2<CheckUpdateTermUseCase> clientProvider;
    public final w_2<VerifyUserAgeUseCase> serviceProvider;
    public final w_2<EventLogger> dispatcherProvider;

    public VerifyViewModelFactory(w_2<BaseNavigator> navigatorProvider, w_2<N_2> apiProvider, w_2<ClearLocalDataUseCase> preferencesProvider, w_2<GetServerSettingsUseCase> repositoryProvider, w_2<MigrateAppLanguageUseCase> useCaseProvider, w_2<CheckUpdateTermUseCase> clientProvider, w_2<VerifyUserAgeUseCase> serviceProvider, w_2<EventLogger> dispatcherProvider) {
        this.navigatorProvider = navigatorProvider;
        this.apiProvider = apiProvider;
        this.preferencesProvider = preferencesProvider;
        this.repositoryProvider = repositoryProvider;
        this.useCaseProvider = useCaseProvider;
        this.clientProvider = clientProvider;
        this.serviceProvider = serviceProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    public static VerifyViewModelFactory create(w_2<BaseNavigator> navigatorProvider, w_2<N_2> apiProvider, w_2<ClearLocalDataUseCase> preferencesProvider, w_2<GetServerSettingsUseCase> repositoryProvider, w_2<MigrateAppLanguageUseCase> useCaseProvider, w_2<CheckUpdateTermUseCase> clientProvider, w_2<VerifyUserAgeUseCase> serviceProvider, w_2<EventLogger> dispatcherProvider) {
        return new VerifyViewModelFactory(navigatorProvider, apiProvider, preferencesProvider, repositoryProvider, useCaseProvider, clientProvider, serviceProvider, dispatcherProvider);
    }

    /**
     * Argument order must match MainActivityViewModel's constructor. Because newInstance is
     * static, a view model can be built from ready values without creating the factory.
     */
    public static MainActivityViewModel newInstance(BaseNavigator baseNavigator, N_2 dispatcher, ClearLocalDataUseCase clearLocalDataUseCase, GetServerSettingsUseCase getServerSettingsUseCase, MigrateAppLanguageUseCase migrateAppLanguageUseCase, CheckUpdateTermUseCase checkUpdateTermUseCase, VerifyUserAgeUseCase verifyUserAgeUseCase, EventLogger eventLogger) {
        return new MainActivityViewModel(baseNavigator, dispatcher, clearLocalDataUseCase, getServerSettingsUseCase, migrateAppLanguageUseCase, checkUpdateTermUseCase, verifyUserAgeUseCase, eventLogger);
    }

    @Override
    public MainActivityViewModel get() {
        // Suppliers are queried in constructor order, navigator first and event logger last, and
        // the results are handed straight through. An exception from any supplier propagates, and
        // no view model is built.
        return newInstance(this.navigatorProvider.get(), this.apiProvider.get(), this.preferencesProvider.get(), this.repositoryProvider.get(), this.useCaseProvider.get(), this.clientProvider.get(), this.serviceProvider.get(), this.dispatcherProvider.get());
    }
}
