package co.evlera.zenvarex.feature.message.home

import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import base.UiMessage
import channel.ChannelListState
import channel.ChatItemDetail
import channel.toChatItemDetail
import chat.JoinChatChannelUseCase
import chat.ObserveFriendChatChannelsUseCase
import chat.ObserveSubscribedChatChannelsUseCase
import chat.SetProfileConfirmedTimeUseCase
import chat.ToggleAlertStatusUseCase
import chat.ToggleChannelDisplayUseCase
import chatroom.ChatRoomDestination
import creation.ChannelCreationDestination
import dagger.hilt.android.lifecycle.HiltViewModel
import dispatcher.AppDispatchers
import dispatcher.Dispatcher
import javax.inject.Inject
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import message.MarkMessageReadUseCase
import model.ChannelType
import model.UserProfile
import navigation.AppNavigator
import profile.ObserveUserProfileUseCase
import push.PushEvent
import push.PushManager
import result.Result
import usecase.ExecuteOnce

@HiltViewModel
class MessageHomeViewModel @Inject constructor(
    pushManager: PushManager,
    observerUserProfileUseCase: ObserveUserProfileUseCase,
    observeFriendChatChannelsUseCase: ObserveFriendChatChannelsUseCase,
    observeSubscribedChatChannelsUseCase: ObserveSubscribedChatChannelsUseCase,
    @Dispatcher(appDispatchers = AppDispatchers.Default) private val dispatcher: CoroutineDispatcher,
    private val appNavigator: AppNavigator,
    private val joinChatChannelUseCase: JoinChatChannelUseCase,
    private val setProfileConfirmedTimeUseCase: SetProfileConfirmedTimeUseCase,
    private val toggleChannelDisplayUseCase: ToggleChannelDisplayUseCase,
    private val toggleAlertStatusUseCase: ToggleAlertStatusUseCase,
    private val markReadMessageUseCase: MarkMessageReadUseCase,
) : BaseViewModel(appNavigator) {

    private var userProfile: UserProfile? = null

    private val mutableUiState = MutableStateFlow(ErrorUiState())
    val uiState: StateFlow<ErrorUiState> = mutableUiState.asStateFlow()

    /**
     * replay = 1 with DROP_OLDEST means tryEmit never fails. Refreshes sent before anyone collects
     * collapse into one, and a later collector still gets it.
     */
    private val refreshFlow = MutableSharedFlow<Unit>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    private val subscribedChannels = observeSubscribedChatChannelsUseCase.invoke(ExecuteOnce)
        .onEach { result ->
            if (result is Result.Failure) {
                // A failure only reports a message. The item is then filtered out, so the previous
                // list stays shown.
                handleError(result.exception) {
                    mutableUiState.update { state -> state.copy(message = toUiMessage(result.exception)) }
                }
            }
        }
        .filter { it is Result.Success }
        .map { result ->
            (result as Result.Success).data.map { it.toChatItemDetail(userProfile) }.toImmutableList()
        }

    private val friendChannels = observeFriendChatChannelsUseCase.invoke(ExecuteOnce)
        .onEach { result ->
            if (result is Result.Failure) {
                handleError(result.exception) {
                    mutableUiState.update { state -> state.copy(message = toUiMessage(result.exception)) }
                }
            }
        }
        .filter { it is Result.Success }
        .map { result ->
            (result as Result.Success).data.map { it.toChatItemDetail(userProfile) }.toImmutableList()
        }

    private val mutableChannelList = MutableStateFlow(ChannelListState())
    val channelList: StateFlow<ChannelListState> = mutableChannelList.asStateFlow()

    /**
     * Nothing is collected until the first refresh(). Each refresh cancels the previous combine
     * and restarts both channel flows. The initial value is Unit, so the type is Any. Upstream
     * stays active for 5 s after the last subscriber leaves. channelList only changes while this
     * flow is collected.
     */
    val observePoolingChannels: StateFlow<Any> = refreshFlow.flatMapLatest {
        // combine waits for each list to emit one success. If one source only ever fails, no
        // ChannelListState is produced.
        combine(subscribedChannels, friendChannels) { subscribed, friends ->
            ChannelListState(subscribed = subscribed, friends = friends)
        }
    }.onEach { channels ->
        val hasAdChannel = channels.friends.find { it.isDisplayed && it.type == ChannelType.AD } != null
        // Loading ends once either list has content
        if (channels.subscribed.isNotEmpty() || channels.friends.isNotEmpty()) {
            // If both lists are empty, isLoading and hasAdChannel are left as they were.
            mutableUiState.update { it.copy(isLoading = false, hasAdChannel = hasAdChannel) }
        }
        // The whole list is replaced, so local edits made since the last emission (hide, read
        // count, alert, hasNew) are overwritten by server data.
        mutableChannelList.value = channels
    }.flowOn(dispatcher)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), Unit)

    init {
        // The profile is stored asynchronously. Lists mapped before it lands see null.
        execute(observerUserProfileUseCase, dispatcher, ExecuteOnce) {
            onSuccess { userProfile = it }
        }

        pushManager.events.onEach {
            // A push refresh takes the same path as a manual refresh, restarting both channel
            // flows.
            if (it is PushEvent.Refresh) {
                refresh()
            }
        }.launchIn(viewModelScope)
    }

//    actions ----------------------------------------------------------------------------------------------
    fun handleEvent(event: MessageHomeEvent) {
        when (event) {
            is MessageHomeEvent.Open -> openChannel(channel = event.channel)
            is MessageHomeEvent.ConfirmProfile -> updateProfileConfirmedTime(channel = event.channel)
            is MessageHomeEvent.DismissMessage -> dismissMessage()
            is MessageHomeEvent.ToggleDisplay -> toggleChannelDisplay(
                channelId = event.channelId,
                isHidden = true
            )
            is MessageHomeEvent.NavigateCreate -> navigateToChannelCreation()
            is MessageHomeEvent.Message -> showMessage(message = event.message)
            is MessageHomeEvent.Alert -> toggleAlertStatus(
                channelId = event.channelId,
                isAlertOn = event.enabled
            )
            is MessageHomeEvent.OpenChannelDetail -> navigateToChannel(
                channelId = event.channelId
            )
            is MessageHomeEvent.ResetCount -> markReadMessage(
                channelId = event.channelId,
                time = event.time
            )
            is MessageHomeEvent.ClearPopup -> clearPopup()
            is MessageHomeEvent.Back -> dismiss()
        }
    }

    private fun dismissMessage() {
        mutableUiState.update { it.copy(message = UiMessage.empty()) }
    }

    private fun clearPopup() {
        mutableUiState.update { it.copy(popup = MessageHomePopup.None) }
    }

//    data & ui ---------------------------------------------------------------------------------------------
    fun refresh() {
        refreshFlow.tryEmit(Unit)
    }

    private fun showMessage(message: String) {
        // Blank messages are ignored, so an existing message is not cleared by an empty one.
        if (message.isNotBlank()) {
            mutableUiState.update { it.copy(message = UiMessage(message = message)) }
        }
    }

    fun onChannelSubscriptionChanged(channelId: String, isHidden: Boolean) {
        if (isHidden) {
            hideChannel(channelId)
        } else {
            addChannelToSubscribedList(channelId)
        }
    }

    private fun hideChannel(channelId: String) {
        launch(dispatcher) {
            // Removes the channel locally without refetching. The server change was already made
            // by the caller.
            val items = mutableChannelList.value.subscribed.filterNot { it.id == channelId }.toImmutableList()

            mutableChannelList.update { it.copy(subscribed = items) }
        }
    }

    private fun toggleChannelDisplay(channelId: String, isHidden: Boolean) {
        execute(toggleChannelDisplayUseCase, dispatcher, ToggleChannelDisplayUseCase.Params(channelId, isHidden)) {
            onStart { mutableUiState.update { it.copy(isLoading = true) } }
            onSuccess { onChannelSubscriptionChanged(channelId, isHidden) }
            // On failure, loading ends and the error message is shown.
            onFailure { error -> mutableUiState.update { it.copy(isLoading = false, message = toUiMessage(error)) } }
        }
    }

    private fun toggleAlertStatus(channelId: String, isAlertOn: Boolean) {
        execute(toggleAlertStatusUseCase, dispatcher, ToggleAlertStatusUseCase.Params(channelId, isAlertOn)) {
            onStart { mutableUiState.update { it.copy(isLoading = true) } }
            onSuccess { updateAlertStatus(channelId, isAlertOn) }
            onFailure { error -> mutableUiState.update { it.copy(isLoading = false, message = toUiMessage(error)) } }
        }
    }

    private fun markReadMessage(channelId: String, time: Long) {
        execute(markReadMessageUseCase, dispatcher, MarkMessageReadUseCase.Params.Channel(channelId, time)) {
            onStart { mutableUiState.update { it.copy(isLoading = true) } }
            onSuccess { resetReadCount(channelId) }
            onFailure { error -> mutableUiState.update { it.copy(isLoading = false, message = toUiMessage(error)) } }
        }
    }

    private fun resetReadCount(channelId: String) {
        launch(dispatcher) {
            val items = mutableChannelList.value.subscribed.map {
                // The unread count is cleared only in the subscribed list. The friends entry keeps
                // its count until the next refresh.
                if (it.id == channelId) it.copy(unreadCount = 0) else it
            }.toImmutableList()

            mutableChannelList.update { it.copy(subscribed = items) }
        }
    }

    private fun updateHasNewInFriendList(channelId: String) {
        launch(dispatcher) {
            val items = mutableChannelList.value.friends.map {
                if (it.id == channelId) it.copy(hasNew = false) else it
            }.toImmutableList()

            mutableChannelList.update { it.copy(friends = items) }
        }
    }

    private fun updateAlertStatus(channelId: String, isAlertOn: Boolean) {
        launch(dispatcher) {
            val channels = mutableChannelList.value.subscribed.map {
                if (it.id == channelId) it.copy(alert = isAlertOn) else it
            }.toImmutableList()

            mutableChannelList.update { it.copy(subscribed = channels) }
        }
    }
    private fun addChannelToSubscribedList(channelId: String) {
        launch(dispatcher) {
            val channel =
                mutableChannelList.value.friends.find { it.id == channelId } ?: return@launch
            val list = mutableChannelList.value.subscribed.toMutableList()

            // This check uses equals on the whole item, not the id.
            if (list.contains(channel)) return@launch

            list.add(channel)
            // The subscribed list is kept newest-first by updatedAt after the insert.
            list.sortByDescending { it.updatedAt }

            val items = list.toImmutableList()
            mutableChannelList.update { it.copy(subscribed = items) }
        }
    }

    private fun updateProfileConfirmedTime(channel: ChatItemDetail) {
        execute(
            setProfileConfirmedTimeUseCase,
            dispatcher,
            SetProfileConfirmedTimeUseCase.Params(channel.id, System.currentTimeMillis())
        ) {
            // hasNew is cleared only on success. Failures are not shown.
            onSuccess { updateHasNewInFriendList(channel.id) }
        }
    }
    fun joinChannel(channelId: String) {
        execute(joinChatChannelUseCase, dispatcher, channelId) {
            onStart { mutableUiState.update { it.copy(isLoading = true) } }
            // Navigation happens only after the join succeeds.
            onSuccess { navigateToChannel(channelId) }
            onFailure { error -> mutableUiState.update { it.copy(isLoading = false, message = toUiMessage(error)) } }
        }
    }

    private fun openChannel(channel: ChatItemDetail) {
        if (channel.isDisplayed) {
            // A displayed but hidden channel is unhidden and opened at once. Navigation does not
            // wait for the toggle result.
            if (channel.isHidden) {
                toggleChannelDisplay(channelId = channel.id, isHidden = false)
            }
            navigateToChannel(channelId = channel.id)
        } else {
            // Nameless channels, or skipJoinConfirm, join without the confirmation popup.
            // Otherwise the popup carries the id for a later joinChannel call.
            if (channel.name.isEmpty() || uiState.value.skipJoinConfirm) {
                joinChannel(channelId = channel.id)
            } else {
                mutableUiState.update { it.copy(popup = MessageHomePopup.JoinChannel(channelId = channel.id)) }
            }
        }
    }

//    navigations ----------------------------------------------------------------------------------------------
    private fun navigateToChannelCreation() {
        appNavigator.navigate(ChannelCreationDestination())
    }

    private fun navigateToChannel(channelId: String) {
        appNavigator.navigate(ChatRoomDestination.route(channelId))
    }
}
