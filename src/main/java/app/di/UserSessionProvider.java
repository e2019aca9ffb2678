/*
 * Builds HomeViewModel instances for the dependency-injection graph from thirteen injected
 * providers. The constructor and the static create method only store the providers, and nothing is
 * resolved until get() runs. get() pulls one value from every provider and hands them to
 * newInstance, which calls the HomeViewModel constructor with the same argument order. The only
 * state is the final provider fields, so one factory can serve any number of get() calls.
 */
package app.di;

import app.config.usecase.ClearUserSettingsUseCase;
import app.config.usecase.GetAdvertisingPopupUseCase;
import app.config.usecase.GetLoginStatusUseCase;
import app.config.usecase.ObserveAppSettingsUseCase;
import app.config.usecase.ObserveUserSettingsUseCase;
import app.config.usecase.SetAdvertisingPopupTimeUseCase;
import app.config.usecase.ValidateFirebaseTokenUseCase;

import app.profile.GetUserProfileUseCase;
import app.profile.ObserveUserProfileUseCase;

import subscription.usecase.RestorePurchaseUseCase;

import ak.DaggerGenerated;
import ak.Factory;
import ak.Provider;
import ak.QualifierMetadata;
import ak.ScopeMetadata;

import navigation.session.BaseNavigator;

import en.N_2;

import app.imageloader.Logger;

@ScopeMetadata
@DaggerGenerated
@QualifierMetadata("co.evlera.zenvarex.coroutine.Dispatcher")
public final class UserSessionProvider implements Factory<HomeViewModel> {
   /**
    * Providers are stored unresolved; no dependency is fetched until get() runs, so building the
    * factory touches none of them.
    */
   public final Provider<ObserveAppSettingsUseCase> observeAppSettingsUseCaseProvider;
   public final Provider<ClearUserSettingsUseCase> clearUserSettingsUseCaseProvider;
   public final Provider<ObserveUserProfileUseCase> observeUserProfileUseCaseProvider;
   public final Provider<BaseNavigator> baseNavigatorProvider;
   public final Provider<ObserveUserSettingsUseCase> observeUserSettingsUseCaseProvider;
   public final Provider<N_2> dispatcherProvider;
   public final Provider<ValidateFirebaseTokenUseCase> validateFirebaseTokenUseCaseProvider;
   public final Provider<GetUserProfileUseCase> getUserProfileUseCaseProvider;
   public final Provider<GetAdvertisingPopupUseCase> getAdvertisingPopupUseCaseProvider;
   public final Provider<SetAdvertisingPopupTimeUseCase> setAdvertisingPopupTimeUseCaseProvider;
   public final Provider<RestorePurchaseUseCase> restorePurchaseUseCaseProvider;
   public final Provider<GetLoginStatusUseCase> getLoginStatusUseCaseProvider;
   public final Provider<Logger> loggerProvider;

   /**
    * Only assigns fields, so a null provider is accepted here and fails later, with a
    * NullPointerException, the first time get() calls it. Each parameter differs from the others
    * by its generic type, so swapping two at a call site fails to compile instead of wiring the
    * wrong dependency.
    */
   public UserSessionProvider(Provider<ObserveAppSettingsUseCase> observeAppSettingsUseCaseProvider, Provider<ClearUserSettingsUseCase> clearUserSettingsUseCaseProvider, Provider<ObserveUserProfileUseCase> observeUserProfileUseCaseProvider, Provider<BaseNavigator> baseNavigatorProvider, Provider<ObserveUserSettingsUseCase> observeUserSettingsUseCaseProvider, Provider<N_2> dispatcherProvider, Provider<ValidateFirebaseTokenUseCase> validateFirebaseTokenUseCaseProvider, Provider<GetUserProfileUseCase> getUserProfileUseCaseProvider, Provider<GetAdvertisingPopupUseCase> getAdvertisingPopupUseCaseProvider, Provider<SetAdvertisingPopupTimeUseCase> setAdvertisingPopupTimeUseCaseProvider, Provider<RestorePurchaseUseCase> restorePurchaseUseCaseProvider, Provider<GetLoginStatusUseCase> getLoginStatusUseCaseProvider, Provider<Logger> loggerProvider) {
      this.observeAppSettingsUseCaseProvider = observeAppSettingsUseCaseProvider;
      this.clearUserSettingsUseCaseProvider = clearUserSettingsUseCaseProvider;
      this.observeUserProfileUseCaseProvider = observeUserProfileUseCaseProvider;
      this.baseNavigatorProvider = baseNavigatorProvider;
      this.observeUserSettingsUseCaseProvider = observeUserSettingsUseCaseProvider;
      this.dispatcherProvider = dispatcherProvider;
      this.validateFirebaseTokenUseCaseProvider = validateFirebaseTokenUseCaseProvider;
      this.getUserProfileUseCaseProvider = getUserProfileUseCaseProvider;
      this.getAdvertisingPopupUseCaseProvider = getAdvertisingPopupUseCaseProvider;
      this.setAdvertisingPopupTimeUseCaseProvider = setAdvertisingPopupTimeUseCaseProvider;
      this.restorePurchaseUseCaseProvider = restorePurchaseUseCaseProvider;
      this.getLoginStatusUseCaseProvider = getLoginStatusUseCaseProvider;
      this.loggerProvider = loggerProvider;
   }

   /**
    * Static factory matching the constructor one for one. It adds no checks and no caching, so
    * each call yields a separate factory.
    */
   public static UserSessionProvider create(Provider<ObserveAppSettingsUseCase> observeAppSettingsUseCaseProvider, Provider<ClearUserSettingsUseCase> clearUserSettingsUseCaseProvider, Provider<ObserveUserProfileUseCase> observeUserProfileUseCaseProvider, Provider<BaseNavigator> baseNavigatorProvider, Provider<ObserveUserSettingsUseCase> observeUserSettingsUseCaseProvider, Provider<N_2> dispatcherProvider, Provider<ValidateFirebaseTokenUseCase> validateFirebaseTokenUseCaseProvider, Provider<GetUserProfileUseCase> getUserProfileUseCaseProvider, Provider<GetAdvertisingPopupUseCase> getAdvertisingPopupUseCaseProvider, Provider<SetAdvertisingPopupTimeUseCase> setAdvertisingPopupTimeUseCaseProvider, Provider<RestorePurchaseUseCase> restorePurchaseUseCaseProvider, Provider<GetLoginStatusUseCase> getLoginStatusUseCaseProvider, Provider<Logger> loggerProvider) {
      return new UserSessionProvider(observeAppSettingsUseCaseProvider, clearUserSettingsUseCaseProvider, observeUserProfileUseCaseProvider, baseNavigatorProvider, observeUserSettingsUseCaseProvider, dispatcherProvider, validateFirebaseTokenUseCaseProvider, getUserProfileUseCaseProvider, getAdvertisingPopupUseCaseProvider, setAdvertisingPopupTimeUseCaseProvider, restorePurchaseUseCaseProvider, getLoginStatusUseCaseProvider, loggerProvider);
   }

   /**
    * Builds a HomeViewModel from dependencies that are already resolved, without any Provider.
    * Callers that already hold the instances can use it directly. Each call creates a new view
    * model, and the arguments reach the constructor in the order declared here.
    */
   public static HomeViewModel newInstance(ObserveAppSettingsUseCase observeAppSettingsUseCase, ClearUserSettingsUseCase clearUserSettingsUseCase, ObserveUserProfileUseCase observeUserProfileUseCase, BaseNavigator navigator, ObserveUserSettingsUseCase observeUserSettingsUseCase, N_2 dispatcher, ValidateFirebaseTokenUseCase validateFirebaseTokenUseCase, GetUserProfileUseCase getUserProfileUseCase, GetAdvertisingPopupUseCase getAdvertisingPopupUseCase, SetAdvertisingPopupTimeUseCase setAdvertisingPopupTimeUseCase, RestorePurchaseUseCase restorePurchaseUseCase, GetLoginStatusUseCase getLoginStatusUseCase, Logger logger) {
      return new HomeViewModel(observeAppSettingsUseCase, clearUserSettingsUseCase, observeUserProfileUseCase, navigator, observeUserSettingsUseCase, dispatcher, validateFirebaseTokenUseCase, getUserProfileUseCase, getAdvertisingPopupUseCase, setAdvertisingPopupTimeUseCase, restorePurchaseUseCase, getLoginStatusUseCase, logger);
   }

   @Override
   public HomeViewModel get() {
      // Java evaluates the arguments left to right, so the providers are queried in field order,
      // once each per call. If one throws, the later providers are never asked and no view model
      // is built. Every call returns a new HomeViewModel, though the dependencies inside it may be
      // shared if their providers return the same objects.
      return newInstance(this.observeAppSettingsUseCaseProvider.get(), this.clearUserSettingsUseCaseProvider.get(), this.observeUserProfileUseCaseProvider.get(), this.baseNavigatorProvider.get(), this.observeUserSettingsUseCaseProvider.get(), this.dispatcherProvider.get(), this.validateFirebaseTokenUseCaseProvider.get(), this.getUserProfileUseCaseProvider.get(), this.getAdvertisingPopupUseCaseProvider.get(), this.setAdvertisingPopupTimeUseCaseProvider.get(), this.restorePurchaseUseCaseProvider.get(), this.getLoginStatusUseCaseProvider.get(), this.loggerProvider.get());
   }
}
