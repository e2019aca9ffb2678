package app.message.data;

import app.config.usecase.GetCurrentTranslationLanguageUseCase;
import app.config.usecase.GetLanguageKeyUseCase;
import app.config.usecase.SetTranslationLanguageUseCase;

import navigation.session.BaseNavigator;

import injection.Generated;
import injection.Provider;
import injection.ProviderRef;
import injection.QualifierMetadata;
import injection.ScopeMetadata;

import coroutines.CoroutineDispatcher;

@ScopeMetadata
@Generated
@QualifierMetadata("co.evlera.zenvarex.coroutine.Dispatcher")
public final class LongMessageRepositoryFactory implements Provider<LongMessageRepository> {
    public final ProviderRef<GetLanguageKeyUseCase> keyProvider;
    public final ProviderRef<GetCurrentTranslationLanguageUseCase> repositoryProvider;
    public final ProviderRef<BaseNavigator> cacheProvider;
    public final ProviderRef<CoroutineDispatcher> coroutineScopeProvider;
    public final ProviderRef<SetTranslationLanguageUseCase> configProvider;

    public LongMessageRepositoryFactory(ProviderRef<GetLanguageKeyUseCase> keyProvider, ProviderRef<GetCurrentTranslationLanguageUseCase> repositoryProvider, ProviderRef<BaseNavigator> cacheProvider, ProviderRef<CoroutineDispatcher> coroutineScopeProvider, ProviderRef<SetTranslationLanguageUseCase> configProvider) {
        this.keyProvider = keyProvider;
        this.repositoryProvider = repositoryProvider;
        this.cacheProvider = cacheProvider;
        this.coroutineScopeProvider = coroutineScopeProvider;
        this.configProvider = configProvider;
    }

    public static LongMessageRepositoryFactory create(ProviderRef<GetLanguageKeyUseCase> keyProvider, ProviderRef<GetCurrentTranslationLanguageUseCase> repositoryProvider, ProviderRef<BaseNavigator> cacheProvider, ProviderRef<CoroutineDispatcher> coroutineScopeProvider, ProviderRef<SetTranslationLanguageUseCase> configProvider) {
        return new LongMessageRepositoryFactory(keyProvider, repositoryProvider, cacheProvider, coroutineScopeProvider, configProvider);
    }

    public static LongMessageRepository newInstance(GetLanguageKeyUseCase keyProvider, GetCurrentTranslationLanguageUseCase repositoryProvider, BaseNavigator cacheProvider, CoroutineDispatcher coroutineScopeProvider, SetTranslationLanguageUseCase configProvider) {
        return new LongMessageRepository(keyProvider, repositoryProvider, cacheProvider, coroutineScopeProvider, configProvider);
    }

    @Override // injection.Provider
    public LongMessageRepository get() {
        return newInstance(this.keyProvider.get(), this.repositoryProvider.get(), this.cacheProvider.get(), this.coroutineScopeProvider.get(), this.configProvider.get());
    }
}
