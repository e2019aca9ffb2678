/*
 * Creates a fresh VideoViewModel on each get() from three providers, pulling a navigator, a
 * coroutine dispatcher and an album URL use case in that order. create only builds the factory.
 * provideScope performs the construction and can also be called directly with values that are
 * already resolved.
 */
package album.media;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import kotlinx.coroutines.CoroutineDispatcher;
import navigation.session.BaseNavigator;
import app.album.usecase.GetAlbumUrlUseCase;

@ScopeMetadata
@QualifierMetadata("co.evlera.zenvarex.coroutine.Dispatcher")
@DaggerGenerated
public final class ScopeProvider implements Factory<VideoViewModel> {
  /**
   * Despite the names, this field supplies the BaseNavigator, scopeProvider supplies the
   * CoroutineDispatcher and dispatcherProvider supplies the GetAlbumUrlUseCase.
   */
  public final Provider<BaseNavigator> sessionProvider;

  public final Provider<CoroutineDispatcher> scopeProvider;

  public final Provider<GetAlbumUrlUseCase> dispatcherProvider;

  public ScopeProvider(Provider<BaseNavigator> sessionProvider,
      Provider<CoroutineDispatcher> scopeProvider,
      Provider<GetAlbumUrlUseCase> dispatcherProvider) {
    this.sessionProvider = sessionProvider;
    this.scopeProvider = scopeProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public VideoViewModel get() {
    // Nothing is cached here, so each call resolves all three providers again.
    return provideScope(sessionProvider.get(), scopeProvider.get(), dispatcherProvider.get());
  }

  public static ScopeProvider create(Provider<BaseNavigator> sessionProvider,
      Provider<CoroutineDispatcher> scopeProvider,
      Provider<GetAlbumUrlUseCase> dispatcherProvider) {
    return new ScopeProvider(sessionProvider, scopeProvider, dispatcherProvider);
  }

  public static VideoViewModel provideScope(BaseNavigator session, CoroutineDispatcher scope,
      GetAlbumUrlUseCase dispatcher) {
    return new VideoViewModel(session, scope, dispatcher);
  }
}
