package app.message.ui

import age.verification.Result
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.chat.nav.LongChatRoute
import app.config.usecase.GetCurrentTranslationLanguageUseCase
import app.errorhandler.toErrorMessage
import app.message.usecase.GetMessageTargetUseCase as TranslateMessageUseCase
import app.message.usecase.GetMessageUseCase as GetChannelDetailsUseCase
import app.model.MessageType
import app.model.TranslationLanguage
import app.profile.ObserveUserProfileUseCase
import app.usecase.NoParams
import app.viewmodel.BaseViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.Calendar
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.update
import navigation.session.BaseNavigator

@OptIn(ExperimentalCoroutinesApi::class)
@HiltViewModel
class LongMessageViewModel @Inject constructor(
  savedStateHandle: SavedStateHandle,
  getCurrentTranslationLanguageUseCase: GetCurrentTranslationLanguageUseCase,
  private val getChannelDetailsUseCase: GetChannelDetailsUseCase,
  observerUserProfileUseCase: ObserveUserProfileUseCase,
  @coroutine.DispatcherQualifier(coroutine.DispatcherType.Default) private val dispatcher: CoroutineDispatcher,
  appNavigator: BaseNavigator,
  private val translateMessageUseCase: TranslateMessageUseCase,
) : BaseViewModel(appNavigator) {

  /** The translation language; English until the saved one is read. */
  private var targetLanguage = TranslationLanguage.EN

  /**
   * A missing argument yields 0, which is still sent as the message id in translate requests.
   */
  private val messageId = savedStateHandle.get<Long>(LongChatRoute.messageIdArg) ?: 0L

  private val state = MutableStateFlow(LongMessageUiState())
  val uiState: StateFlow<LongMessageUiState> = state.asStateFlow()

  init {
    val initialOriginalMessage = savedStateHandle.get<String>(LongChatRoute.textMessageArg) ?: ""
    val initialTranslatedMessage = savedStateHandle.get<String>(LongChatRoute.textMessageTranslatedArg) ?: ""
    val channelId = savedStateHandle.get<String>(LongChatRoute.channelIdArg) ?: ""
    val messageType = MessageType.fromKey(savedStateHandle.get<String>(LongChatRoute.messageTypeArg).orEmpty())

    state.update {
      it.copy(
        textMessage = initialOriginalMessage,
        translateMessage = initialTranslatedMessage,
        messageType = messageType,
      )
    }

    // The language is read in the background; onTranslate uses it when it builds a request.
    safeLaunch(dispatcher) {
      targetLanguage = getCurrentTranslationLanguageUseCase(NoParams)
    }

    // The channel (its name, picture and the user's names in it) is read again when the user's
    // nickname changes; the user's own nickname stands in when the channel has no name for them.
    observerUserProfileUseCase(NoParams)
      .map { it.nickname }
      .distinctUntilChanged()
      .mapLatest { nickname ->
        when (val result = getChannelDetailsUseCase(channelId)) {
          is Result.Success -> {
            val channel = result.value
            val me = channel.me
            state.update {
              it.copy(
                channelName = me?.preferredChannelName?.ifEmpty { null } ?: channel.channelDetail.name,
                statusMessage = channel.channelDetail.statusMessage,
                channelUrl = channel.channelDetail.photoUrl,
                stickerUrl = channel.channelDetail.stickerUrl,
                preferredNickname = me?.preferredNickname?.ifEmpty { null } ?: nickname,
                // With no join time, the current time is shown.
                joinTime = me?.joinAt?.time ?: Calendar.getInstance().timeInMillis,
                channelDetail = channel.channelDetail,
              )
            }
          }

          is Result.Error -> showError(result.exception) { ex -> showError(ex.toErrorMessage()) }
        }
      }
      .flowOn(dispatcher)
      .launchIn(viewModelScope)
  }

  /**
   * This toggles between original and translated views. A translation is fetched only when none
   * exists yet and there is original text. Turning the view off keeps translateMessage, so the next
   * toggle reuses it without a new request.
   */
  fun onTranslate() {
    if (!uiState.value.isTranslate) {
      if (uiState.value.translateMessage.isEmpty() && uiState.value.textMessage.isNotEmpty()) {
        execute(
          translateMessageUseCase,
          dispatcher,
          TranslateMessageUseCase.Params(messageId, targetLanguage.name.lowercase()),
        ) {
          onStart {
            state.update { it.copy(isLoading = true) }
          }
          onSuccess { result ->
            when (result) {
              is Result.Success -> state.update {
                it.copy(isTranslate = true, isLoading = false, translateMessage = result.value)
              }

              // Failures and thrown errors both clear isLoading, so the progress never stays on
              // after a failed request.
              is Result.Error -> {
                state.update { it.copy(isLoading = false) }
                showError(result.exception) { ex -> showError(ex.toErrorMessage()) }
              }
            }
          }
          onError { throwable ->
            state.update { it.copy(isLoading = false) }
            showError(throwable) { ex -> showError(ex.toErrorMessage()) }
          }
        }
      } else if (uiState.value.translateMessage.isNotEmpty()) {
        state.update { it.copy(isTranslate = true) }
      }
    } else {
      state.update { it.copy(isTranslate = false) }
    }
  }

  /** A link of the message opens in the browser. */
  fun openExternalBrowser(url: String) {
    popTag(url)
  }
}
