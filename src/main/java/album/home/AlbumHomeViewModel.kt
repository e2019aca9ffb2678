/*
 * Backs the album home screen by holding one `AlbumSectionUiState` flow that the screen reads and
 * every handler below updates with `copy`. On creation it loads album sections, marks album
 * notifications as read, starts watching the user profile, and reloads sections whenever an album
 * notification event arrives. Profile emissions set the subscription dialog state. Opening an
 * album or the album list first fetches the profile again, so navigation happens only when the
 * subscription check does not stop it.
 */
package album.home

import album.mapper.toUiModel
import age.verification.Result
import androidx.compose.runtime.Stable
import app.subscription.route.OpenMoreAction
import app.album.usecase.GetAlbumSectionUseCase
import app.albumdetails.AlbumDetailsDestination
import albumdestinations.FavoriteDestination as AlbumListDestination
import app.config.usecase.UpdateNotificationSettingsUseCase
import app.errorhandler.ErrorMessageMapper
import app.model.Section
import app.model.ServiceSection
import app.model.User
import app.notification.NotificationItem
import app.profile.GetUserProfileUseCase
import app.profile.ObserveUserProfileUseCase
import app.usecase.NoParams
import app.usecase.ObservableUseCase
import app.usecase.SuspendUseCase
import app.viewmodel.BaseViewModel
import coroutine.DispatcherQualifier
import coroutine.DispatcherType
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import androidx.lifecycle.viewModelScope
import navigation.session.BaseNavigator

@HiltViewModel
@Stable
internal class AlbumHomeViewModel @Inject constructor(
    observerUserProfileUseCase: ObserveUserProfileUseCase,
    markReadMessageUseCase: UpdateNotificationSettingsUseCase,
    zenvarexStateManagement: BaseNavigator,
    @DispatcherQualifier(DispatcherType.Default) private val dispatcher: CoroutineDispatcher,
    private val getAlbumSectionUseCase: GetAlbumSectionUseCase,
    private val getUserProfileUseCase: GetUserProfileUseCase,
) : BaseViewModel(zenvarexStateManagement) {

    /**
     * Starts with `isLoading` true so the screen shows loading before the first section request
     * reaches its start callback.
     */
    private val mutableUiState = MutableStateFlow(AlbumSectionUiState(isLoading = true))
    val uiState: StateFlow<AlbumSectionUiState> = mutableUiState.asStateFlow()

    init {
        loadAlbumSection()
        // Marks album messages as read; `ignoreResult` registers no callbacks, so neither success
        // nor failure changes state.
        execute(
            useCase = markReadMessageUseCase,
            dispatcher = dispatcher,
            params = UpdateNotificationSettingsUseCase.NotificationRequest.OthersMessage(ServiceSection.ALBUM),
            builderAction = { ignoreResult(this) }
        )

        // Every user the profile stream emits resets `dialogState`, which can bring back a dialog
        // that `setStateIdle` cleared.
        execute(
            useCase = observerUserProfileUseCase,
            dispatcher = dispatcher,
            params = NoParams,
            builderAction = { observeUserProfile(this) }
        )

        // Only `NotificationItem.Album` triggers a reload; collection ends when `viewModelScope`
        // is cancelled.
        observeEvents()
            .onEach {
                when (it) {
                    is NotificationItem.Album -> refreshAlbumSection()
                    else -> {
                        // do nothing
                    }
                }
            }
            .launchIn(viewModelScope)
    }

    private fun updateUserState(user: User) {
        val dialogState = if (user.hasMembership())
            SubscriptionDialogState.NoDialogState else SubscriptionDialogState.NeedSubscriptionState
        mutableUiState.update { it.copy(dialogState = dialogState) }
    }

    private fun refreshAlbumSection() {
        loadAlbumSection()
    }

    private fun executeUserProfileRequest(
        onComplete: () -> Unit,
        builder: SuspendUseCase.SuspendCallbacks.SuspendCallbacksBuilder<Result<User>>
    ) {
        builder.setOnNext { handleUserProfileResult(onComplete, it) }
        builder.setOnError { handleUserProfileError(onComplete, it) }
    }

    private fun handleUserProfileResult(onComplete: () -> Unit, result: Result<User>) {
        // Only a successful result for a user without membership shows the dialog and skips
        // `onComplete`. A member, or an Error result, goes straight on to navigation. For example,
        // a `Result.Error` still opens the album.
        if (result is Result.Success && !result.value.hasMembership()) {
            mutableUiState.update {
                it.copy(dialogState = SubscriptionDialogState.NeedSubscriptionState)
            }
        } else {
            onComplete()
        }
    }

    /**
     * A thrown failure during the profile fetch also lets navigation proceed.
     */
    private fun handleUserProfileError(onComplete: () -> Unit, @Suppress("UNUSED_PARAMETER") throwable: Throwable) {
        onComplete()
    }

    private fun fetchUserProfile(onComplete: () -> Unit) {
        execute(
            useCase = getUserProfileUseCase,
            dispatcher = dispatcher,
            params = NoParams,
            builderAction = { executeUserProfileRequest(onComplete, this) }
        )
    }

    /**
     * Clears the dialog state, for example once the screen has shown or dismissed the subscription
     * dialog.
     */
    fun setStateIdle() {
        mutableUiState.update {
            it.copy(dialogState = SubscriptionDialogState.NoDialogState)
        }
    }

    private fun loadAlbumSection() {
        execute(
            useCase = getAlbumSectionUseCase,
            dispatcher = dispatcher,
            params = NoParams,
            builderAction = { executeAlbumSectionRequest(this) }
        )
    }

    private fun executeAlbumSectionRequest(builder: SuspendUseCase.SuspendCallbacks.SuspendCallbacksBuilder<Result<List<Section>>>) {
        // The loading flag set here is cleared only by the success update or one of the two error
        // handlers.
        builder.setOnStart { markLoading() }
        builder.setOnNext { handleAlbumSectionResult(it) }
        builder.setOnError { handleAlbumSectionFailure(it) }
    }

    private fun markLoading() {
        mutableUiState.update { it.copy(isLoading = true) }
    }

    private fun handleAlbumSectionResult(result: Result<List<Section>>) {
        when (result) {
            is Result.Success -> safeLaunch(dispatcher) {
                val items = result.value.map { it.toUiModel() }
                val sections = items.toImmutableList()
                mutableUiState.update { state ->
                    state.copy(
                        isLoading = false,
                        sections = sections
                    )
                }
            }

            is Result.Error -> showError(result.throwable) { handleAlbumSectionError(it) }
        }
    }

    private fun handleAlbumSectionError(ex: Throwable) {
        showError(ErrorMessageMapper.toErrorMessage(ex))
        mutableUiState.update { it.copy(isLoading = false) }
    }

    /**
     * Covers failures thrown by the use case itself, as opposed to an Error value it returns. It
     * ends in the same message-and-clear-loading handling.
     */
    private fun handleAlbumSectionFailure(it: Throwable) {
        showError(it) { handleAlbumSectionRetryError(it) }
    }

    private fun handleAlbumSectionRetryError(ex: Throwable) {
        showError(ErrorMessageMapper.toErrorMessage(ex))
        mutableUiState.update { it.copy(isLoading = false) }
    }

    /**
     * Despite its name, this only navigates to `OpenMoreAction`.
     */
    fun showAlbumError() {
        tryNavigateTo(OpenMoreAction())
    }

    /**
     * Navigation runs inside the profile callback, so repeated taps each start a separate profile
     * fetch.
     */
    fun openAlbum(albumId: Long, albumTitle: String) {
        fetchUserProfile { openAlbumDetail(albumId, albumTitle) }
    }

    private fun openAlbumDetail(albumId: Long, albumTitle: String) {
        tryNavigateTo(AlbumDetailsDestination.createRoute(albumId, albumTitle))
    }

    fun requestAlbumList() {
        fetchUserProfile { openAlbumList() }
    }

    private fun openAlbumList() {
        tryNavigateTo(AlbumListDestination)
    }

    fun reloadAlbums() {
        loadAlbumSection()
    }

    /**
     * The builder is left untouched, so this request has no callbacks.
     */
    private fun ignoreResult(builder: SuspendUseCase.SuspendCallbacks.SuspendCallbacksBuilder<Result<Unit>>) {
        // do nothing
    }

    private fun observeUserProfile(builder: ObservableUseCase.ObservableCallbacks.ObservableCallbacksBuilder<User>) {
        builder.setOnNext { updateUserState(it) }
    }

}
