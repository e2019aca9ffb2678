/*
 * Builds ChatRoomViewModel instances from twenty dependency wrappers, including a SavedStateHandle
 * and many message, channel and settings use cases. The constructor or create() stores the
 * wrappers. get() resolves each one by calling its get() and passes the twenty values to
 * newInstance, which invokes the ChatRoomViewModel constructor. The field names do not describe
 * what the fields hold, so match fields to arguments by declared type and by the position given in
 * each field's comment.
 */
package app.chat.room;

import app.analytics.EventLogger;

import app.config.usecase.GetCurrentTranslationLanguageUseCase;
import app.config.usecase.PreprocessUrlUseCase;
import app.config.usecase.GetNoticeUrlUseCase;
import app.config.usecase.UpdateNotificationSettingsUseCase;

import app.message.usecase.DeleteMessageUseCase;
import app.message.usecase.GetChannelInfoUseCase;
import app.message.usecase.GetChannelNoticeUseCase;
import app.message.usecase.GetMessageListUseCase;
import app.message.usecase.GetMessageTargetUseCase;
import app.message.usecase.GetMessageUseCase;
import app.message.usecase.PollingChannelMessagesUseCase;
import app.message.usecase.SendMessageUseCase;
import app.message.usecase.SendTextMessageUseCase;
import app.message.usecase.UpdateChannelSettingsUseCase;

import app.profile.ObserveUserProfileUseCase;

import subscription.usecase.GetCurrentSubscriptionUseCase;

import ak.A_2;
import ak.e_2;
import ak.h_2;
import ak.w_2;
import ak.z_2;

import androidx.lifecycle.SavedStateHandle;

import en.N_2;

import navigation.session.BaseNavigator;

@e_2
@A_2
@z_2("co.evlera.zenvarex.coroutine.Dispatcher")
public final class MessageViewModelProvider implements h_2<ChatRoomViewModel> {
    /**
     * Argument 1 of 20: the SavedStateHandle given to the view model.
     */
    public final w_2<SavedStateHandle> contextProvider;

    /**
     * Argument 2: the ObserveUserProfileUseCase, whatever the field name suggests.
     */
    public final w_2<ObserveUserProfileUseCase> repositoryProvider;

    /**
     * Argument 3: the GetCurrentTranslationLanguageUseCase.
     */
    public final w_2<GetCurrentTranslationLanguageUseCase> stateProvider;

    /**
     * Argument 4: the N_2 value.
     */
    public final w_2<N_2> networkProvider;

    /**
     * Argument 5: the BaseNavigator, despite the field name.
     */
    public final w_2<BaseNavigator> cacheProvider;

    /**
     * Argument 6: the EventLogger.
     */
    public final w_2<EventLogger> analyticsProvider;

    /**
     * Argument 7: the GetMessageUseCase.
     */
    public final w_2<GetMessageUseCase> schedulerProvider;

    /**
     * Argument 8: the GetMessageListUseCase.
     */
    public final w_2<GetMessageListUseCase> clockProvider;

    /**
     * Argument 9: the PollingChannelMessagesUseCase.
     */
    public final w_2<PollingChannelMessagesUseCase> preferenceProvider;

    /**
     * Argument 10: the SendTextMessageUseCase.
     */
    public final w_2<SendTextMessageUseCase> mapperProvider;

    /**
     * Argument 11: the UpdateChannelSettingsUseCase.
     */
    public final w_2<UpdateChannelSettingsUseCase> validatorProvider;

    /**
     * Argument 12: the DeleteMessageUseCase.
     */
    public final w_2<DeleteMessageUseCase> loggerProvider;

    /**
     * Argument 13: the UpdateNotificationSettingsUseCase.
     */
    public final w_2<UpdateNotificationSettingsUseCase> dispatcherProvider;

    /**
     * Argument 14: the SendMessageUseCase, distinct from the text-message sender at argument 10.
     */
    public final w_2<SendMessageUseCase> useCaseProvider;

    /**
     * Argument 15: the GetCurrentSubscriptionUseCase.
     */
    public final w_2<GetCurrentSubscriptionUseCase> storeProvider;

    /**
     * Argument 16: the PreprocessUrlUseCase.
     */
    public final w_2<PreprocessUrlUseCase> factoryProvider;

    /**
     * Argument 17: the GetNoticeUrlUseCase.
     */
    public final w_2<GetNoticeUrlUseCase> sourceProvider;

    /**
     * Argument 18: the GetMessageTargetUseCase.
     */
    public final w_2<GetMessageTargetUseCase> keySetProvider;

    /**
     * Argument 19: the GetChannelNoticeUseCase.
     */
    public final w_2<GetChannelNoticeUseCase> flagProvider;

    /**
     * Argument 20: the GetChannelInfoUseCase, the last constructor argument.
     */
    public final w_2<GetChannelInfoUseCase> bindingProvider;

    /**
     * Stores all twenty wrappers without calling get() on any of them, so no dependency is
     * resolved until this class's get() runs. The parameter order matches the fields and
     * newInstance.
     */
    public MessageViewModelProvider(w_2<SavedStateHandle> _contextProvider,
            w_2<ObserveUserProfileUseCase> _repositoryProvider,
            w_2<GetCurrentTranslationLanguageUseCase> _stateProvider,
            w_2<N_2> _networkProvider, w_2<BaseNavigator> _cacheProvider,
            w_2<EventLogger> _analyticsProvider,
            w_2<GetMessageUseCase> _schedulerProvider,
            w_2<GetMessageListUseCase> _clockProvider,
            w_2<PollingChannelMessagesUseCase> _preferenceProvider,
            w_2<SendTextMessageUseCase> _mapperProvider,
            w_2<UpdateChannelSettingsUseCase> _validatorProvider,
            w_2<DeleteMessageUseCase> _loggerProvider,
            w_2<UpdateNotificationSettingsUseCase> _dispatcherProvider,
            w_2<SendMessageUseCase> _useCaseProvider,
            w_2<GetCurrentSubscriptionUseCase> _storeProvider,
            w_2<PreprocessUrlUseCase> _factoryProvider,
            w_2<GetNoticeUrlUseCase> _sourceProvider,
            w_2<GetMessageTargetUseCase> _keySetProvider,
            w_2<GetChannelNoticeUseCase> _flagProvider,
            w_2<GetChannelInfoUseCase> _bindingProvider) {
        this.contextProvider = _contextProvider;
        this.repositoryProvider = _repositoryProvider;
        this.stateProvider = _stateProvider;
        this.networkProvider = _networkProvider;
        this.cacheProvider = _cacheProvider;
        this.analyticsProvider = _analyticsProvider;
        this.schedulerProvider = _schedulerProvider;
        this.clockProvider = _clockProvider;
        this.preferenceProvider = _preferenceProvider;
        this.mapperProvider = _mapperProvider;
        this.validatorProvider = _validatorProvider;
        this.loggerProvider = _loggerProvider;
        this.dispatcherProvider = _dispatcherProvider;
        this.useCaseProvider = _useCaseProvider;
        this.storeProvider = _storeProvider;
        this.factoryProvider = _factoryProvider;
        this.sourceProvider = _sourceProvider;
        this.keySetProvider = _keySetProvider;
        this.flagProvider = _flagProvider;
        this.bindingProvider = _bindingProvider;
    }

    @Override
    public ChatRoomViewModel get() {
        // Resolves all twenty wrappers on every call, left to right in argument order, and builds
        // a new ChatRoomViewModel each time. This class caches neither the dependencies nor the
        // view model, so repeated calls give distinct view models.
        return newInstance(contextProvider.get(), repositoryProvider.get(), stateProvider.get(), networkProvider.get(), cacheProvider.get(), analyticsProvider.get(), schedulerProvider.get(), clockProvider.get(), preferenceProvider.get(), mapperProvider.get(), validatorProvider.get(), loggerProvider.get(), dispatcherProvider.get(), useCaseProvider.get(), storeProvider.get(), factoryProvider.get(), sourceProvider.get(), keySetProvider.get(), flagProvider.get(), bindingProvider.get());
    }

    /**
     * Static equivalent of the constructor; the twenty parameters keep the same order.
     */
    public static MessageViewModelProvider create(w_2<SavedStateHandle> _contextProvider,
            w_2<ObserveUserProfileUseCase> _repositoryProvider,
            w_2<GetCurrentTranslationLanguageUseCase> _stateProvider,
            w_2<N_2> _networkProvider, w_2<BaseNavigator> _cacheProvider,
            w_2<EventLogger> _analyticsProvider,
            w_2<GetMessageUseCase> _schedulerProvider,
            w_2<GetMessageListUseCase> _clockProvider,
            w_2<PollingChannelMessagesUseCase> _preferenceProvider,
            w_2<SendTextMessageUseCase> _mapperProvider,
            w_2<UpdateChannelSettingsUseCase> _validatorProvider,
            w_2<DeleteMessageUseCase> _loggerProvider,
            w_2<UpdateNotificationSettingsUseCase> _dispatcherProvider,
            w_2<SendMessageUseCase> _useCaseProvider,
            w_2<GetCurrentSubscriptionUseCase> _storeProvider,
            w_2<PreprocessUrlUseCase> _factoryProvider,
            w_2<GetNoticeUrlUseCase> _sourceProvider,
            w_2<GetMessageTargetUseCase> _keySetProvider,
            w_2<GetChannelNoticeUseCase> _flagProvider,
            w_2<GetChannelInfoUseCase> _bindingProvider) {
        return new MessageViewModelProvider(_contextProvider, _repositoryProvider, _stateProvider, _networkProvider, _cacheProvider, _analyticsProvider, _schedulerProvider, _clockProvider, _preferenceProvider, _mapperProvider, _validatorProvider, _loggerProvider, _dispatcherProvider, _useCaseProvider, _storeProvider, _factoryProvider, _sourceProvider, _keySetProvider, _flagProvider, _bindingProvider);
    }

    public static ChatRoomViewModel newInstance(SavedStateHandle context,
            ObserveUserProfileUseCase repository,
            GetCurrentTranslationLanguageUseCase state, N_2 network,
            BaseNavigator cache, EventLogger analytics,
            GetMessageUseCase scheduler, GetMessageListUseCase clock,
            PollingChannelMessagesUseCase preference,
            SendTextMessageUseCase mapper, UpdateChannelSettingsUseCase validator,
            DeleteMessageUseCase logger,
            UpdateNotificationSettingsUseCase dispatcher, SendMessageUseCase useCase,
            GetCurrentSubscriptionUseCase store, PreprocessUrlUseCase factory,
            GetNoticeUrlUseCase source, GetMessageTargetUseCase keySet,
            GetChannelNoticeUseCase flag, GetChannelInfoUseCase binding) {
        // Arguments go by position into the ChatRoomViewModel constructor, so this order must
        // match it exactly. Swapping two of them would compile only if their types were assignable
        // to each other.
        return new ChatRoomViewModel(context, repository, state, network, cache, analytics, scheduler, clock, preference, mapper, validator, logger, dispatcher, useCase, store, factory, source, keySet, flag, binding);
    }
}
