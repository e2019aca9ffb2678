/*
 * Backs the message home screen by holding the user's chat channels in two lists, a subscribed
 * list and a list of other channels, alongside screen state for loading, membership and dialogs.
 * The profile observed at init gates the polling. Each refresh restarts a channel poll for that
 * user, and each successful poll result replaces both lists. User events pass through handleEvent
 * to server calls for hiding, alerts, read marks, joining and profile-confirmed time, and their
 * successes patch the local lists until the next poll replaces them. The lists fill only after a
 * refresh has been emitted and while pollingState has a collector.
 */
package app.message.home

import age.verification.Result
import androidx.lifecycle.viewModelScope
import app.chat.model.AllChannels
import app.chat.model.ChatChannelUiModel
import app.chat.model.toChatChannelUiModel
import app.chat.nav.ChatRoomRoute
import app.config.usecase.UpdateNotificationSettingsUseCase
import app.errorhandler.toErrorMessage
import app.message.usecase.GetChannelSettingsUseCase as JoinChatChannelUseCase
import app.message.usecase.PollingChatChannelsUseCase
import app.message.usecase.SetProfileConfirmedTimeUseCase
import app.message.usecase.UpdateChannelHideUseCase as ToggleChannelDisplayUseCase
import app.message.usecase.UpdateChannelStatusUseCase as ToggleAlertStatusUseCase
import app.model.ChannelType
import app.model.User
import app.profile.ObserveUserProfileUseCase
import app.subscription.route.OpenMoreAction
import app.usecase.NoParams
import app.viewmodel.BaseViewModel
import coroutine.DispatcherQualifier
import coroutine.DispatcherType
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import preferences.PhoningPreferencesDataSource

/**
 * Exposes uiState and channelList as read-only views over private mutable flows. Screen actions
 * come in only through handleEvent, onScreenEntered and refreshChannels.
 */
@HiltViewModel
class MessageHomeViewModel @Inject constructor(
    observerUserProfileUseCase: ObserveUserProfileUseCase,
    @DispatcherQualifier(DispatcherType.Default) private val dispatcher: CoroutineDispatcher,
    zenvarexStateManagement: navigation.session.BaseNavigator,
    private val pollingChatChannelsUseCase: PollingChatChannelsUseCase,
    private val joinChatChannelUseCase: JoinChatChannelUseCase,
    private val setProfileConfirmedTimeUseCase: SetProfileConfirmedTimeUseCase,
    private val toggleChannelDisplayUseCase: ToggleChannelDisplayUseCase,
    private val toggleAlertStatusUseCase: ToggleAlertStatusUseCase,
    private val markReadMessageUseCase: UpdateNotificationSettingsUseCase,
    private val preferences: PhoningPreferencesDataSource,
) : BaseViewModel(zenvarexStateManagement) {

    /**
     * Holds the latest profile from the init subscription. It stays null until the first profile
     * arrives, and the polling waits on it, so no channel poll runs before a profile is known.
     */
    private val userProfile = MutableStateFlow<User?>(null)

    private val mutableUiState = MutableStateFlow(MessageHomeUiState())
    val uiState: StateFlow<MessageHomeUiState> = mutableUiState.asStateFlow()

    /**
     * With a replay of one and DROP_OLDEST, tryEmit never fails or suspends, and several refreshes
     * sent before collection collapse into one. A collector that starts later, for example when
     * pollingState is shared again after its 5 s stop, replays the last trigger and polls at once.
     */
    private val refreshFlow = MutableSharedFlow<Unit>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    private val mutableChannelList = MutableStateFlow(AllChannels())
    val channelList: StateFlow<AllChannels> = mutableChannelList.asStateFlow()

    /** The channel of the open "subscribe to join" dialog, kept while the dialog closes. */
    private var pendingChannelId: String? = null

    /**
     * Nothing is collected until the first refresh(). Each refresh restarts the polling of the
     * member's channels. The initial value is Unit, so the type is Any. Upstream stays active for
     * 5 s after the last subscriber leaves, and channelList only changes while this flow is
     * collected. A failed poll reports its message and keeps the list shown.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val pollingState: StateFlow<Any> = refreshFlow.flatMapLatest {
        // Suspends until the profile is known. Only the first non-null user is taken, so a later
        // profile change does not restart this poll until the next refresh.
        val user = userProfile.filterNotNull().first()
        // Each poll result passes through unchanged after its side effects and becomes
        // pollingState's value. The lists themselves are published through mutableChannelList.
        pollingChatChannelsUseCase(user.userId).onEach { result ->
            when (result) {
                is Result.Error -> showError(result.exception) { ex ->
                    mutableUiState.update { it.copy(isLoading = false) }
                    showError(ex.toErrorMessage())
                }

                is Result.Success -> {
                    // Joined channels that are not hidden are the subscribed ones, newest first;
                    // the others wait to be added from their profile.
                    val (subscribed, others) = result.value.data.partition { it.me != null && it.me?.hide != true }
                    // The sort key is the latest message's time, falling back to the channel's
                    // update time when there is no message: a channel with no message updated at
                    // 300 sorts above one whose last message is at 200.
                    val items = subscribed.filter { it.me?.hide != true }
                        .sortedByDescending { it.latestMessage?.createdAt?.time ?: it.channelDetail.updatedAt.time }
                        .map { it.toChatChannelUiModel(user.nickname) }
                    // Channels outside the subscribed list, including joined but hidden ones, get
                    // a new mark when the channel was updated after its profile was last
                    // confirmed: updatedAt 1000 against a stored 900 marks it, while against a
                    // stored 1000 it does not.
                    val friends = others.map {
                        val confirmedAt = preferences.getProfileConfirmedTime(it.channelDetail.channelId)
                        it.copy(isHaveNews = it.channelDetail.updatedAt.time > confirmedAt).toChatChannelUiModel(user.nickname)
                    }
                    mutableUiState.update { it.copy(isLoading = false) }
                    // Both lists are replaced whole, so local edits such as a cleared badge, a
                    // changed alert or a moved channel last only until this point.
                    mutableChannelList.value = AllChannels(items.toImmutableList(), friends.toImmutableList())
                }
            }
        }
    }.flowOn(dispatcher)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), Unit)

    init {
        // Membership follows each profile emission, and openChannel uses it to decide whether a
        // members-only channel shows the subscribe dialog.
        execute(observerUserProfileUseCase, dispatcher, NoParams) {
            onNext { user ->
                userProfile.value = user
                mutableUiState.update { it.copy(isMembership = user.hasMembership()) }
            }
        }
    }

    /** The screen shows again (first time or back from a channel): the list is asked for again. */
    fun onScreenEntered() {
        refreshChannels()
    }

//    actions ----------------------------------------------------------------------------------------------
    fun handleEvent(event: MessageHomeEvent) {
        // DialogConfirmed navigates only while a pending channel is held, whereas GoSubscribe
        // navigates regardless. NavResult, like onScreenEntered, polls again.
        when (event) {
            is MessageHomeEvent.AddChannel -> openChannel(channel = event.channel)
            is MessageHomeEvent.OpenProfile -> openProfile(channel = event.channel)
            is MessageHomeEvent.HideChannel -> toggleChannelDisplay(
                channelId = event.channelId,
                isHidden = true
            )
            is MessageHomeEvent.AlarmToggle -> toggleAlertStatus(
                channelId = event.channelId,
                isAlertOn = event.status
            )
            is MessageHomeEvent.ChannelClick -> navigateToChannel(
                channelId = event.channelId
            )
            is MessageHomeEvent.MarkAsRead -> markReadMessage(
                channelId = event.channelId,
                time = event.lastMsgTime
            )
            is MessageHomeEvent.DialogConfirmed -> pendingChannelId?.let { navigateToSubscription() }
            is MessageHomeEvent.GoSubscribe -> navigateToSubscription()
            is MessageHomeEvent.ShowWarningMessage -> showMessage(message = event.message)
            is MessageHomeEvent.NavResult -> refreshChannels()
            is MessageHomeEvent.DismissDialog -> clearPopup()
            is MessageHomeEvent.BackClick -> popBackStack()
        }
    }

    /**
     * Only the dialog is cleared; pendingChannelId stays until navigateToSubscription resets it.
     */
    private fun clearPopup() {
        mutableUiState.update { it.copy(dialog = MessageHomeDialog.None) }
    }

//    data & ui ---------------------------------------------------------------------------------------------
    fun refreshChannels() {
        // flatMapLatest in pollingState cancels the running poll on each emission and starts a new
        // one.
        refreshFlow.tryEmit(Unit)
    }

    private fun showMessage(message: String) {
        // Blank messages are dropped, so no empty error is shown.
        if (message.isNotBlank()) {
            showError(app.errorhandler.ErrorMessage(message = message))
        }
    }

    /**
     * Un-hiding moves the channel from otherChannels into the subscribed list, because the poll
     * sorts hidden joined channels into otherChannels.
     */
    private fun onChannelSubscriptionChanged(channelId: String, isHidden: Boolean) {
        if (isHidden) {
            hideChannel(channelId)
        } else {
            addChannelToSubscribedList(channelId)
        }
    }

    private fun hideChannel(channelId: String) {
        // Removes the channel locally without refetching. The server change was already made.
        mutableChannelList.update { list ->
            list.copy(subscribedChannels = list.subscribedChannels.filterNot { it.channelId == channelId }.toImmutableList())
        }
    }

    private fun toggleChannelDisplay(channelId: String, isHidden: Boolean) {
        execute(toggleChannelDisplayUseCase, dispatcher, ToggleChannelDisplayUseCase.Params(channelId, isHidden)) {
            onStart { mutableUiState.update { it.copy(isLoading = true) } }
            // Failure has two paths. The use case can complete with a Result.Error, which onResult
            // handles, or fail outright, which onError handles. Both paths end the loading state.
            onSuccess { result -> onResult(result) { onChannelSubscriptionChanged(channelId, isHidden) } }
            onError { error -> onFailure(error) }
        }
    }

    private fun toggleAlertStatus(channelId: String, isAlertOn: Boolean) {
        execute(toggleAlertStatusUseCase, dispatcher, ToggleAlertStatusUseCase.Params(channelId, isAlertOn)) {
            onStart { mutableUiState.update { it.copy(isLoading = true) } }
            onSuccess { result -> onResult(result) { updateAlertStatus(channelId, isAlertOn) } }
            onError { error -> onFailure(error) }
        }
    }

    private fun markReadMessage(channelId: String, time: Long) {
        // Sends the channel and its last message time. The badge is cleared locally only after the
        // server call succeeds.
        execute(
            markReadMessageUseCase,
            dispatcher,
            UpdateNotificationSettingsUseCase.NotificationRequest.DirectMessage(channelId, time)
        ) {
            onStart { mutableUiState.update { it.copy(isLoading = true) } }
            onSuccess { result -> onResult(result) { resetReadCount(channelId) } }
            onError { error -> onFailure(error) }
        }
    }

    /** Ends the loading; a success runs [onSuccess], a failure shows its message. */
    private fun onResult(result: Result<Unit>, onSuccess: () -> Unit) {
        mutableUiState.update { it.copy(isLoading = false) }
        when (result) {
            is Result.Success -> onSuccess()
            is Result.Error -> onFailure(result.exception)
        }
    }

    private fun onFailure(error: Throwable) {
        mutableUiState.update { it.copy(isLoading = false) }
        // Hands the throwable to the base class's showError with a handler that shows it as a
        // converted error message.
        showError(error) { ex -> showError(ex.toErrorMessage()) }
    }

    private fun resetReadCount(channelId: String) {
        // The unread count is cleared only in the subscribed list until the next poll.
        updateSubscribed(channelId) { it.copy(badgeCount = 0) }
    }

    /**
     * Touches only otherChannels, so a channel already moved to the subscribed list keeps its
     * mark.
     */
    private fun updateHasNewInFriendList(channelId: String) {
        mutableChannelList.update { list ->
            list.copy(otherChannels = list.otherChannels.map {
                if (it.channelId == channelId) it.copy(isHaveNews = false) else it
            }.toImmutableList())
        }
    }

    private fun updateAlertStatus(channelId: String, isAlertOn: Boolean) {
        updateSubscribed(channelId) { it.copy(isAlertOn = isAlertOn) }
    }

    /**
     * Applies change to the matching subscribed entry; an unknown id leaves every entry as it was.
     */
    private fun updateSubscribed(channelId: String, change: (ChatChannelUiModel) -> ChatChannelUiModel) {
        mutableChannelList.update { list ->
            list.copy(subscribedChannels = list.subscribedChannels.map {
                if (it.channelId == channelId) change(it) else it
            }.toImmutableList())
        }
    }

    private fun addChannelToSubscribedList(channelId: String) {
        mutableChannelList.update { list ->
            val channel = list.otherChannels.find { it.channelId == channelId }
            // Returns the list unchanged when the channel is not among otherChannels or an equal
            // entry is already subscribed, which keeps repeated successes from adding duplicates.
            if (channel == null || list.subscribedChannels.contains(channel)) return@update list
            // The subscribed list is kept newest-first by the last message's time after the insert.
            val items = (list.subscribedChannels + channel).sortedByDescending { it.timestamp ?: 0L }
            list.copy(
                subscribedChannels = items.toImmutableList(),
                otherChannels = list.otherChannels.filterNot { it.channelId == channelId }.toImmutableList(),
            )
        }
    }

    /** Shows a channel's profile; its "new" dot goes once the profile has been seen. */
    private fun openProfile(channel: ChatChannelUiModel) {
        // The dialog opens at once. The confirmed time is saved as the current clock, so later
        // polls compare channel updates against it.
        mutableUiState.update { it.copy(dialog = MessageHomeDialog.ChannelProfile(channel)) }
        execute(
            setProfileConfirmedTimeUseCase,
            dispatcher,
            SetProfileConfirmedTimeUseCase.Params(channel.channelId, System.currentTimeMillis())
        ) {
            onSuccess { updateHasNewInFriendList(channel.channelId) }
            // A failed save is ignored: the mark stays, and the next poll still compares against
            // the old confirmed time.
            onError { }
        }
    }

    private fun joinChannel(channelId: String) {
        // The request takes only the channel id. On success the channel moves into the subscribed
        // list before the room opens, so it is already listed when the user comes back.
        execute(joinChatChannelUseCase, dispatcher, channelId) {
            onStart { mutableUiState.update { it.copy(isLoading = true) } }
            onSuccess { result ->
                onResult(result) {
                    addChannelToSubscribedList(channelId)
                    navigateToChannel(channelId)
                }
            }
            onError { error -> onFailure(error) }
        }
    }

    /**
     * The profile's button: a joined channel opens (shown again first when it was hidden); a
     * channel for members asks a non-member to subscribe; any other channel is joined and opened.
     */
    private fun openChannel(channel: ChatChannelUiModel) {
        if (channel.isSubscribed) {
            if (channel.isHidden) {
                // The un-hide call runs asynchronously and navigation below does not wait for it.
                // The channel moves between lists only if that call succeeds.
                toggleChannelDisplay(channelId = channel.channelId, isHidden = false)
            }
            navigateToChannel(channelId = channel.channelId)
        } else if (channel.privilege == MEMBERSHIP && !uiState.value.isMembership && channel.channelType != ChannelType.AD) {
            pendingChannelId = channel.channelId
            mutableUiState.update { it.copy(dialog = MessageHomeDialog.ChannelConfirm(channelId = channel.channelId)) }
        } else {
            joinChannel(channelId = channel.channelId)
        }
    }

//    navigations ----------------------------------------------------------------------------------------------
    private fun navigateToSubscription() {
        // Cleared before navigating, so a later DialogConfirmed without a new dialog does nothing.
        pendingChannelId = null
        tryNavigateTo(OpenMoreAction())
    }

    private fun navigateToChannel(channelId: String) {
        tryNavigateTo(ChatRoomRoute.createRoute(channelId))
    }

    private companion object {
        /**
         * Matched against channel.privilege by exact string comparison in openChannel.
         */
        const val MEMBERSHIP = "MEMBERSHIP"
    }
}
