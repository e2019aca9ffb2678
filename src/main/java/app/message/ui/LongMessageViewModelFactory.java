package app.message.ui;

import app.config.usecase.GetCurrentTranslationLanguageUseCase;
import app.message.usecase.GetMessageTargetUseCase;
import app.message.usecase.GetMessageUseCase;
import app.profile.ObserveUserProfileUseCase;

import navigation.session.BaseNavigator;

import injection.Generated;
import injection.Provider;
import injection.ProviderRef;
import injection.QualifierMetadata;
import injection.ScopeMetadata;

import androidx.lifecycle.p0_2;

import coroutines.CoroutineDispatcher;

@ScopeMetadata
@Generated
@QualifierMetadata("co.evlera.zenvarex.coroutine.Dispatcher")
public final class LongMessageViewModelFactory implements Provider<LongMessageViewModel> {
    public final ProviderRef<p0_2> savedStateProvider;
    public final ProviderRef<GetCurrentTranslationLanguageUseCase> repositoryProvider;
    public final ProviderRef<GetMessageUseCase> networkProvider;
    public final ProviderRef<ObserveUserProfileUseCase> configProvider;
    public final ProviderRef<CoroutineDispatcher> coroutineScopeProvider;
    public final ProviderRef<BaseNavigator> cacheProvider;
    public final ProviderRef<GetMessageTargetUseCase> sessionProvider;

    public LongMessageViewModelFactory(ProviderRef<p0_2> savedStateProvider, ProviderRef<GetCurrentTranslationLanguageUseCase> repositoryProvider, ProviderRef<GetMessageUseCase> networkProvider, ProviderRef<ObserveUserProfileUseCase> configProvider, ProviderRef<CoroutineDispatcher> coroutineScopeProvider, ProviderRef<BaseNavigator> cacheProvider, ProviderRef<GetMessageTargetUseCase> sessionProvider) {
        this.savedStateProvider = savedStateProvider;
        this.repositoryProvider = repositoryProvider;
        this.networkProvider = networkProvider;
        this.configProvider = configProvider;
        this.coroutineScopeProvider = coroutineScopeProvider;
        this.cacheProvider = cacheProvider;
        this.sessionProvider = sessionProvider;
    }

    public static LongMessageViewModelFactory create(ProviderRef<p0_2> savedStateProvider, ProviderRef<GetCurrentTranslationLanguageUseCase> repositoryProvider, ProviderRef<GetMessageUseCase> networkProvider, ProviderRef<ObserveUserProfileUseCase> configProvider, ProviderRef<CoroutineDispatcher> coroutineScopeProvider, ProviderRef<BaseNavigator> cacheProvider, ProviderRef<GetMessageTargetUseCase> sessionProvider) {
        return new LongMessageViewModelFactory(savedStateProvider, repositoryProvider, networkProvider, configProvider, coroutineScopeProvider, cacheProvider, sessionProvider);
    }

    public static LongMessageViewModel newInstance(p0_2 savedStateProvider, GetCurrentTranslationLanguageUseCase repositoryProvider, GetMessageUseCase networkProvider, ObserveUserProfileUseCase configProvider, CoroutineDispatcher coroutineScopeProvider, BaseNavigator cacheProvider, GetMessageTargetUseCase sessionProvider) {
        return new LongMessageViewModel(savedStateProvider, repositoryProvider, networkProvider, configProvider, coroutineScopeProvider, cacheProvider, sessionProvider);
    }

    @Override // injection.Provider
    public LongMessageViewModel get() {
        return newInstance(this.savedStateProvider.get(), this.repositoryProvider.get(), this.networkProvider.get(), this.configProvider.get(), this.coroutineScopeProvider.get(), this.cacheProvider.get(), this.sessionProvider.get());
    }
}
