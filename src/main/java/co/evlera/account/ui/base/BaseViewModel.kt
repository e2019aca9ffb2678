/*
 * Shared base for screen view models that turns failures into one-shot UI events, tracks a nested
 * loading flag and checks nicknames. Work started through launchDataLoad runs in viewModelScope,
 * and anything it throws goes to handleThrowable. That routes API errors by server code, sends
 * timeouts and unknown hosts to a network-error event, and passes the rest to showError. Every UI
 * outcome leaves through emitEvent onto the event flow.
 */
package co.evlera.account.ui.base

import androidx.annotation.StringRes
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.evlera.account.AppInfo
import co.evlera.account.defines.ErrorCode
import co.evlera.account.defines.NicknameState
import co.evlera.account.defines.EvleraAccountServer
import co.evlera.account.exception.NetworkResponseException
import co.evlera.account.extension.isNicknameFormat
import co.evlera.account.extension.trimSpecial
import co.evlera.account.repository.domain.LocalRepository
import co.evlera.account.repository.domain.UserRepository
import co.evlera.account.repository.entity.request.IsBadWordsRequest
import co.evlera.account.repository.entity.response.IsBadWordsResponse
import co.evlera.account.repository.remote.retrofit.NetworkResponse
import co.evlera.account.ui.scene.main.Event
import co.evlera.account.util.EventFlow
import co.evlera.account.util.Logx
import co.evlera.account.util.MutableEventFlow
import co.evlera.account.util.asEventFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import retrofit2.HttpException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

internal abstract class BaseViewModel(
    val userRepository: UserRepository,
    val localRepository: LocalRepository?,
) : ViewModel() {

    /**
     * Count of startLoading calls not yet matched by finishLoading; isLoading is true while it is
     * above zero.
     */
    private var loadingDepth = 0
    private val loadingState = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = loadingState.asStateFlow()

    private val mutableEvents = MutableEventFlow<Event>()
    val event: EventFlow<Event> = mutableEvents.asEventFlow()

    /**
     * Launched in viewModelScope so callers need not suspend; once the view model is cleared, the
     * scope is cancelled and events are no longer emitted.
     */
    fun emitEvent(event: Event) {
        viewModelScope.launch {
            mutableEvents.emit(event)
        }
    }

    /**
     * Logs the throwable, then yields "HTTP <code>" for an HttpException (a 404 gives "HTTP 404");
     * otherwise it yields the throwable's own message, which may be null.
     */
    fun toErrorMessage(throwable: Throwable?): String? {
        Logx.e(throwable)
        return if (throwable is HttpException) {
            if (throwable.code() == 403 && AppInfo.evleraAccountServer != EvleraAccountServer.PRODUCT) {
                "HTTP ${throwable.code()}"
            } else {
                "HTTP ${throwable.code()}"
            }
        } else {
            throwable?.message
        }
    }

    /**
     * handleError, when given, replaces the default toast for generic failures; it is not called
     * for network-level failures or for API codes that map to their own events.
     */
    fun handleThrowable(
        throwable: Throwable?,
        handleError: ((_errorMessage: String?) -> Unit)? = null,
    ) {
        when (throwable) {
            is NetworkResponseException -> {
                when (throwable.response) {
                    is NetworkResponse.ApiError -> {
                        handleApiError(throwable.response, handleError)
                    }

                    else -> {
                        val errorMessage = toErrorMessage(throwable)
                        showError(errorMessage, handleError)
                    }
                }
            }

            is SocketTimeoutException,
            is UnknownHostException,
            -> {
                val errorMessage = toErrorMessage(throwable)
                // orEmpty gives the event a non-null string even when the exception carries no
                // message.
                emitEvent(Event.ShowNetworkError(errorMessage.orEmpty()))
            }

            else -> {
                val errorMessage = toErrorMessage(throwable)
                showError(errorMessage, handleError)
            }
        }
    }

    fun handleApiError(
        response: NetworkResponse.ApiError,
        handleError: ((_errorMessage: String?) -> Unit)? = null,
    ) {
        // Codes needing a dedicated screen emit their own event, and the long list shows an error
        // page built from the whole error response. UNDEFINED and any unlisted code fall back to
        // the server's message via showError.
        when (response.errorResponse.errorCode) {
            ErrorCode.RETIRED_USER,
            ErrorCode.RETIRED_USER_IN_90,
            -> {
                emitEvent(Event.UserStatusRetire)
            }

            ErrorCode.KIDS_ARE_NOT_ALLOWED -> {
                emitEvent(Event.ShowNoKidsPage)
            }

            ErrorCode.SNS_SIGNUP_WAS_NOT_ALLOWED_TO_KID_ACCOUNT -> {
                emitEvent(Event.ShowKidsSnsErrorPage)
            }

            ErrorCode.EXCEED_SOCIAL_CONNECTION_COUNT_3 -> {
                emitEvent(Event.ExceedSocialConnection)
            }

            ErrorCode.INVALID_EMAIL_FORMAT,
            ErrorCode.INVALID_SERVICE_ID_OR_SECRET,
            ErrorCode.INVALID_USER,
            ErrorCode.SERVER_ERROR,
            ErrorCode.INVALID_ACCOUNT_STATE,
            ErrorCode.INVALID_SERVICE_USER_STATE,
            ErrorCode.INVALID_SOCIAL_ID_TOKEN,
            ErrorCode.INVALID_REQUEST_SOCIAL_CONNECTION,
            ErrorCode.OCCUPIED_SOCIAL_CONNECTION,
            ErrorCode.ALREADY_EXIST_USER,
            ErrorCode.NOT_EXIST_EMAIL_IN_ID_TOKEN,
            ErrorCode.ALREADY_CONNECTED,
            ErrorCode.INVALID_PASSWORD_FORMAT,
            ErrorCode.NICKNAME_FORMAT_ERROR,
            ErrorCode.NICKNAME_BADWORD,
            ErrorCode.NOT_MATCHED_SOCIAL_EMAIL,
            ErrorCode.NOT_FOUND_IDENTIFICATION_SESSION,
            ErrorCode.SDK_NOT_FOUND_TERMS,
            -> {
                emitEvent(Event.ShowErrorPage(response.errorResponse.toString()))
            }

            ErrorCode.UNDEFINED -> {
                showError(response.errorMessage, handleError)
            }

            else -> {
                showError(response.errorMessage, handleError)
            }
        }
    }

    fun showError(
        errorMessage: String?,
        handleError: ((_errorMessage: String?) -> Unit)? = null,
    ) {
        // With no handler the message becomes a toast, which showToast drops if it is null.
        if (handleError == null) {
            showToast(errorMessage)
        } else {
            handleError(errorMessage)
        }
    }

    fun cancelSignUp(email: String? = null) {
        emitEvent(Event.CancelSignUp(email))
    }

    fun showToast(
        message: String? = null,
        @StringRes messageResId: Int? = null,
    ) {
        if (message != null || messageResId != null) {
            emitEvent(Event.ShowToast(message, messageResId))
        }
    }

    fun showDialog(title: String, message: String?) {
        if (message != null) {
            emitEvent(Event.ShowDialog(title, message))
        }
    }

    /**
     * The block runs in its own job so that a second coroutine can keep the loading flag raised
     * until that job ends, whether it completes, throws or is cancelled. Failures are passed to
     * handleThrowable without a custom handler.
     */
    fun launchDataLoad(block: suspend () -> Unit) {
        val job = viewModelScope.launch {
            try {
                block()
            } catch (t: Throwable) {
                handleThrowable(t)
            }
        }

        viewModelScope.launch {
            startLoading()
            job.join()
            finishLoading()
        }
    }

    /**
     * Must be paired with finishLoading; two overlapping loads take the depth 0→1→2, and isLoading
     * stays true until both have finished.
     */
    fun startLoading() {
        loadingDepth++
        loadingState.value = true
    }

    fun finishLoading() {
        if (--loadingDepth <= 0) {
            // Clamping means an unmatched finishLoading leaves the count at zero, so the next
            // start counts from one again.
            loadingDepth = 0
            loadingState.value = false
        }
    }

    /**
     * Cold flow: a nickname failing the local format check after trimming emits INVALID with no
     * network call. Otherwise each bad-word response gives BAD_WORD or VALID on success and
     * INVALID for any other response.
     */
    suspend fun verifyNickname(nickname: String) = flow {
        val verifyNickname = nickname.trimSpecial()
        if (!verifyNickname.isNicknameFormat()) {
            emit(NicknameState.INVALID)
            return@flow
        }

        val request = IsBadWordsRequest(verifyNickname)
        userRepository.isBadWords(request).collect { response: NetworkResponse<IsBadWordsResponse> ->
            val validationState = when (response) {
                is NetworkResponse.Success -> {
                    if (response.body.containsBadWords) {
                        NicknameState.BAD_WORD
                    } else {
                        NicknameState.VALID
                    }
                }

                else -> {
                    NicknameState.INVALID
                }
            }
            emit(validationState)
        }
    }
}
