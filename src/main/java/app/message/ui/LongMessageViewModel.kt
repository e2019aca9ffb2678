package co.evlera.zenvarex.feature.message.longmessage

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import cd.Result
import dagger.hilt.android.lifecycle.HiltViewModel
import fe.GetCurrentTranslationLanguageUseCase
import ge.ObserveUserProfileUseCase
import if_.BaseViewModel
import if_.ErrorUiState
import ie.ExecuteOnce
import jd.AppDispatchers
import jd.DispatcherType
import kg.LongMessageUiState
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.update
import pg.AppNavigator
import yd.GetChannelDetailsUseCase
import yd.TranslateMessageUseCase
import zd.MessageType
import zd.TargetLanguage
import java.util.Calendar
import javax.inject.Inject

@HiltViewModel
class LongMessageViewModel @Inject constructor(
  savedStateHandle: SavedStateHandle,
  getCurrentTranslationLanguageUseCase: GetCurrentTranslationLanguageUseCase,
  getChannelDetailsUseCase: GetChannelDetailsUseCase,
  observerUserProfileUseCase: ObserveUserProfileUseCase,
  @AppDispatchers(DispatcherType.Default) private val dispatcher: CoroutineDispatcher,
  private val appNavigator: AppNavigator,
  private val translateMessageUseCase: TranslateMessageUseCase,
) : BaseViewModel(appNavigator) {

  companion object {
    private const val KEY_MESSAGE_ID = "message_id_arg"
    private const val KEY_CHANNEL_ID = "channel_id_arg"
    private const val KEY_MESSAGE_TYPE = "message_type_arg"
    private const val KEY_TEXT_MESSAGE = "text_message_arg"
    private const val KEY_TEXT_TRANSLATED_MESSAGE = "text_message_translated_arg"
  }

  lateinit var targetLanguage: TargetLanguage

  /**
   * A missing argument yields 0, which is still sent as the message id in translate requests.
   */
  private val messageId = savedStateHandle.get<Long>(KEY_MESSAGE_ID) ?: 0L

  private val state = MutableStateFlow(LongMessageUiState())
  val uiState: StateFlow<LongMessageUiState> = state.asStateFlow()

  init {
    val initialOriginalMessage = savedStateHandle.get<String>(KEY_TEXT_MESSAGE) ?: ""
    val initialTranslatedMessage = savedStateHandle.get<String>(KEY_TEXT_TRANSLATED_MESSAGE) ?: ""
    val channelId = savedStateHandle.get<String>(KEY_CHANNEL_ID) ?: ""
    val messageType = MessageType.fromKey(savedStateHandle.get<String>(KEY_MESSAGE_TYPE).orEmpty())

    state.update {
      it.copy(
        originalText = initialOriginalMessage,
        translatedText = initialTranslatedMessage,
        messageType = messageType,
      )
    }

    // targetLanguage is assigned in the background. onTranslate reads it when it builds a request,
    // and reading a lateinit before it is assigned throws.
    launch(dispatcher) {
      targetLanguage = getCurrentTranslationLanguageUseCase(ExecuteOnce)
    }

    observerUserProfileUseCase(ExecuteOnce)
      .map { it.nickname }
      .distinctUntilChanged()
      .mapLatest { messageTextFallback ->
        execute(getChannelDetailsUseCase, dispatcher, channelId) {
          onResult { result ->
            if (result is Result.Success) {
              val channelDetail = result.data
              // Falls back to the sender's name when the message carries no nickname
              val senderName =
                channelDetail.message?.nickname.orEmpty().ifEmpty { channelDetail.sender.name }
              // The nickname stands in for the message text when that text is null or empty.
              val originalMessageText = channelDetail.message?.text?.ifEmpty {
                messageTextFallback
              } ?: messageTextFallback
              // With no creation time on the message, the current time is shown.
              val messageTime = channelDetail.message?.createdAt?.time ?: Calendar.getInstance().timeInMillis
              state.update {
                it.copy(
                  sender = channelDetail.sender,
                  senderName = senderName,
                  senderId = channelDetail.sender.userId,
                  senderProfileUrl = channelDetail.sender.profileUrl,
                  senderExtra = channelDetail.sender.extra,
                  messageText = originalMessageText,
                  timestamp = messageTime,
                )
              }
            }
          }
        }
      }
      .flowOn(dispatcher)
      .launchIn(viewModelScope)
  }

  fun dismissError() {
    state.update { it.copy(error = ErrorUiState.None) }
  }

  /**
   * This toggles between original and translated views. A translation is fetched only when none
   * exists yet and there is original text. Turning the view off keeps translatedText, so the next
   * toggle reuses it without a new request.
   */
  fun onTranslate() {
    if (!uiState.value.isTranslated) {
      if (uiState.value.translatedText.isEmpty() && uiState.value.originalText.isNotEmpty()) {
        execute(
          translateMessageUseCase,
          dispatcher,
          TranslateMessageUseCase.Request(messageId, targetLanguage.languageCode()),
        ) {
          onStart {
            state.update { it.copy(isTranslating = true) }
          }
          onResult { result ->
            when (result) {
              is Result.Success -> {
                state.update {
                  it.copy(
                    isTranslated = true,
                    isTranslating = false,
                    translatedText = result.data,
                  )
                }
              }
              is Result.Failure -> {
                // Failures and thrown errors both clear isTranslating, so the progress state never
                // stays on after a failed request.
                reportError(result.error) {
                  state.update {
                    it.copy(
                      isTranslating = false,
                      error = result.error.mapError(),
                    )
                  }
                }
              }
            }
          }
          onError { throwable ->
            reportError(throwable) {
              state.update {
                it.copy(
                  isTranslating = false,
                  error = throwable.mapError(),
                )
              }
            }
          }
        }
      } else if (uiState.value.translatedText.isNotEmpty()) {
        state.update { it.copy(isTranslated = true) }
      }
    } else {
      state.update { it.copy(isTranslated = false) }
    }
  }

  fun openUrl(url: String) {
    appNavigator.openUrl(url)
  }
}
