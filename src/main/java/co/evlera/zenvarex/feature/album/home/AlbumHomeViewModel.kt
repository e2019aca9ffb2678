/*
 * Drives the album home screen by keeping one AlbumHomeUiState in a StateFlow and filling it from
 * the album-section use case. The load runs at construction, on retry and on each notification
 * push event. Construction also marks album messages read and sets access from the user profile
 * once. Navigation calls pass straight to the navigator. Every change goes through update with
 * copy, so callbacks on other threads replace only their own fields without losing each other's
 * writes.
 */
package co.evlera.zenvarex.feature.album.home

import albumnavigation.AlbumDestinations
import albumnavigation.AlbumSearchDestination
import albumdata.GetAlbumSectionUseCase
import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import base.ErrorUiState
import common.Result
import coroutine.AppDispatchers
import coroutine.Dispatcher
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.collections.immutable.toPersistentList
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.update
import mapper.toUiModel
import message.MarkMessageReadUseCase
import model.MessageTarget
import navigation.AppNavigator
import notice.NoticeDestination
import profile.ObserveUserProfileUseCase
import push.PushEvent
import push.PushManager
import usecase.ExecuteOnce

@HiltViewModel
class AlbumHomeViewModel @Inject constructor(
    pushManager: PushManager,
    observerUserProfileUseCase: ObserveUserProfileUseCase,
    markReadMessageUseCase: MarkMessageReadUseCase,
    @AppDispatchers(Dispatcher.Default) private val dispatcher: CoroutineDispatcher,
    private val appNavigator: AppNavigator,
    private val getAlbumSectionUseCase: GetAlbumSectionUseCase
) : BaseViewModel(appNavigator) {

    /**
     * Starts with isLoading true so the screen shows loading before the first result; other fields
     * keep the constructor's defaults.
     */
    private val mutableUiState: MutableStateFlow<AlbumHomeUiState> =
        MutableStateFlow(AlbumHomeUiState(isLoading = true))
    val uiState: StateFlow<AlbumHomeUiState> = mutableUiState.asStateFlow()

    init {
        loadAlbums()
        markReadMessageUseCase.executeWith(
            dispatcher,
            MarkMessageReadUseCase.Params.Target(
                MessageTarget.ALBUM
            )
        ) {}
        // The profile is read once: hasAlbumAccess true gives Granted, otherwise Denied. Only
        // accessState changes, so album and error fields set by loadAlbums are kept.
        observerUserProfileUseCase.executeOnce(dispatcher, ExecuteOnce) {
            onResult {
                val accessState = if (it.hasAlbumAccess()) {
                    AlbumAccessState.Granted
                } else {
                    AlbumAccessState.Denied
                }
                mutableUiState.update { state -> state.copy(accessState = accessState) }
            }
        }

        // Reload the albums whenever a push notification arrives
        pushManager.events
            .onEach {
                // Only notification pushes trigger a reload and other event types are ignored;
                // collection is tied to viewModelScope, so it stops when the ViewModel is cleared.
                when (it) {
                    is PushEvent.PushEventNotification -> loadAlbums()
                    else -> Unit
                }
            }
            .launchIn(viewModelScope)
    }

    fun navigateToNotice() {
        appNavigator.navigate(
            NoticeDestination()
        )
    }

    fun navigateToAlbumDetail(id: Long) {
        appNavigator.navigate(AlbumDestinations.Detail(id))
    }

    fun navigateToAlbumSearch() {
        appNavigator.navigate(AlbumSearchDestination())
    }

    fun retryLoadAlbums() {
        loadAlbums()
    }

    /**
     * Overrides a Denied result from the profile check without reloading albums.
     */
    fun setAccessGranted() {
        mutableUiState.update { it.copy(accessState = AlbumAccessState.Granted) }
    }

    /**
     * Sets the default error but leaves isLoading and albums as they are.
     */
    fun showError() {
        mutableUiState.update { it.copy(error = ErrorUiState.Default) }
    }

    private fun loadAlbums() {
        getAlbumSectionUseCase.executeWith(
            dispatcher,
            ExecuteOnce
        ) {
            onStart {
                mutableUiState.update {
                    // Resets error to the default of a fresh state, so after a failed load a retry
                    // hides the old error while loading again.
                    it.copy(isLoading = true, error = AlbumHomeUiState(isLoading = true).error)
                }
            }

            onResult { result ->
                if (result is Result.Success) {
                    // Mapping to UI models runs in a separate launch on the dispatcher, so
                    // isLoading stays true until the mapped list is written.
                    launchOnDispatcher(dispatcher) {
                        val albums = result.data.map { it.toUiModel() }.toPersistentList()
                        mutableUiState.update { uiState ->
                            uiState.copy(
                                isLoading = false,
                                albums = albums
                            )
                        }
                    }
                } else if (result is Result.Failure) {
                    // A Failure result ends loading and turns its exception into an error state,
                    // the same way onFailure below handles an exception raised by the call itself.
                    result.exception.launchWithError { error ->
                        mutableUiState.update {
                            it.copy(
                                isLoading = false,
                                error = error.toErrorState()
                            )
                        }
                    }
                }
            }

            onFailure {
                it.launchWithError { error ->
                    mutableUiState.update { uiState ->
                        uiState.copy(
                            isLoading = false,
                            error = error.toErrorState()
                        )
                    }
                }
            }
        }
    }
}
