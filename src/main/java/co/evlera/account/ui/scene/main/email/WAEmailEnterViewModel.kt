/*
 * Runs an email one-time-code check for a route that carries a social type and an id token. The
 * user enters an email, a code session is created and a code is sent, then the code is verified
 * and the result is handed back to the previous screen. One StateFlow holds the screen state,
 * which moves from Unverified while the email is entered to Verifying once a code is sent. One-off
 * events such as dialogs and field clears go through a SharedFlow. A combined timer drives the
 * countdown and the resend button, and failures become dialogs or toasts.
 */
package co.evlera.account.ui.scene.main.email

import androidx.compose.ui.focus.FocusState
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import co.evlera.account.analytics.AnalyticsManager
import co.evlera.account.R
import co.evlera.account.core.WANavigator
import co.evlera.account.core.WAToastController
import co.evlera.account.core.WAToastMessage
import co.evlera.account.core.di.WAInjector
import co.evlera.account.defines.ErrorCode
import co.evlera.account.domain.usecase.WACombinedOtpTimerUseCase
import co.evlera.account.domain.usecase.WACreateOtpSessionsUseCase
import co.evlera.account.domain.usecase.WAOtpCodeUseCase
import co.evlera.account.extension.isEmail
import co.evlera.account.external.model.AccountException
import co.evlera.account.model.WARequestType
import co.evlera.account.repository.domain.UserRepository
import co.evlera.account.repository.entity.request.VerifyOtpCodeRequest
import co.evlera.account.repository.entity.response.SendOptCodeResponse
import co.evlera.account.repository.remote.retrofit.getOrThrow
import co.evlera.account.ui.component.dialog.WADialogType
import co.evlera.account.ui.component.dialog.getDialogType
import co.evlera.account.ui.component.otp.WAOtpEmailState
import co.evlera.account.ui.component.otp.WAOtpEmailState.Unverified
import co.evlera.account.ui.component.otp.WAOtpEmailState.Verifying
import co.evlera.account.ui.scene.main.WARoute
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Each dependency defaults to one from WAInjector, so a caller may pass its own. Every user action
 * also forwards an analytics call to the analytics helper.
 */
@Suppress("TooManyFunctions")
internal class WAEmailEnterViewModel(
    savedStateHandle: SavedStateHandle,
    private val userRepository: UserRepository = WAInjector.provideUserRepository(),
    private val navigator: WANavigator = WAInjector.provideNavigator(),
    private val toastController: WAToastController = WAInjector.provideToastController(),
    private val signupSnsEmailAnalytics: WASignupSnsEmailAnalytics = WASignupSnsEmailAnalytics(AnalyticsManager),
) : ViewModel(), WASignupSnsEmailAnalyticsAction {

    /**
     * Route arguments are decoded once from the saved state, so socialType, idToken and the
     * initial signUp stay fixed for this view model's life.
     */
    private val route = savedStateHandle.toRoute<WARoute.EmailEnter>()
    internal val socialType = route.socialType
    private val idToken = route.idToken
    /**
     * A var only so onChangeEmailClicked can reset it to the route value. It picks the verify
     * endpoint and is passed back on success.
     */
    private var signUp = route.signUp
    /**
     * Counts resend clicks since the last restartOtpVerification. onChangeEmailClicked does not
     * reset it.
     */
    private var resendCount = 0

    private val mutableEmailState = MutableStateFlow<WAOtpEmailState>(Unverified())
    val emailState: StateFlow<WAOtpEmailState> = mutableEmailState.asStateFlow()

    val isLoading: StateFlow<Boolean> = MutableStateFlow(false).asStateFlow()

    /**
     * With no replay, an event emitted while nothing is collecting is lost, so the UI must collect
     * before actions fire.
     */
    private val mutableUiEvents = MutableSharedFlow<WAEmailEnterUiEvent>()
    val uiEvents: SharedFlow<WAEmailEnterUiEvent> = mutableUiEvents.asSharedFlow()

    private val createOtpSessionsUseCase = WACreateOtpSessionsUseCase(dispatcher = Dispatchers.IO)
    private val otpCodeUseCase = WAOtpCodeUseCase(dispatcher = Dispatchers.IO)
    /**
     * The timer is given viewModelScope rather than an IO dispatcher like the two use cases above
     * it.
     */
    private val combinedOtpTimerUseCase = WACombinedOtpTimerUseCase(viewModelScope)

    init {
        // The state is already Unverified here, so this only sets it again from a coroutine.
        requestData()

        viewModelScope.launch {
            combinedOtpTimerUseCase.otpTimeoutEvent.collect {
                // On timeout, an Unverified state drops its loading flag and a Verifying state is
                // left as it is. The timeout dialog is then emitted in either case.
                mutableEmailState.update { currentState ->
                    when (currentState) {
                        is Unverified -> currentState.copy(isLoading = false)
                        else -> currentState
                    }
                }
                mutableUiEvents.emit(WAEmailEnterUiEvent.ShowDialog(WADialogType.OtpCodeTimeout))
            }
        }

        viewModelScope.launch {
            // Each tick copies the code's remaining seconds into Verifying. Resend is enabled only
            // when resendTimeoutSec is exactly 0, so a tick of 0 enables it and a tick of 15
            // disables it.
            combinedOtpTimerUseCase.combinedTimerState.collect { timerState ->
                mutableEmailState.update { currentState ->
                    when (currentState) {
                        is Verifying -> currentState.copy(otpExpireDurationSec = timerState.otpTimeoutSec, resendButtonEnabled = timerState.resendTimeoutSec == 0)
                        else -> currentState
                    }
                }
            }
        }
    }

    /**
     * Takes the social type from the route, unlike the overload below, which takes it from the
     * caller.
     */
    fun onView() {
        signupSnsEmailAnalytics.onView(route.socialType)
    }

    override fun onView(socialType: String?) {
        signupSnsEmailAnalytics.onView(socialType)
    }

    override fun onClickTopCancel(socialType: String?) {
        signupSnsEmailAnalytics.onClickTopCancel(socialType)
    }

    override fun onClickBodyOk(socialType: String?) {
        signupSnsEmailAnalytics.onClickBodyOk(socialType)
    }

    override fun onClickBodyChangeEmail(socialType: String?) {
        signupSnsEmailAnalytics.onClickBodyChangeEmail(socialType)
    }

    override fun onClickBodyEmailType(socialType: String?) {
        signupSnsEmailAnalytics.onClickBodyEmailType(socialType)
    }

    override fun onClickBodyResendAuthcode(socialType: String?) {
        signupSnsEmailAnalytics.onClickBodyResendAuthcode(socialType)
    }

    override fun onClickBodyVerifyAuthcode(socialType: String?) {
        signupSnsEmailAnalytics.onClickBodyVerifyAuthcode(socialType)
    }

    fun onBack() {
        navigator.onBack()
    }

    fun onClose() {
        onClickTopCancel(route.socialType)
        navigator.onClose()
    }

    /**
     * Unlike navigateSignInEntry, this passes the current signUp flag along.
     */
    fun onNavigateToEntry() {
        navigator.navigateToEntry(signUp = signUp, popUpToExisting = true)
    }

    fun navigateSignInEntry() {
        navigator.navigateToEntry(popUpToExisting = true)
    }

    fun onEmailChanged(email: String) {
        // Edits are ignored once a code has been sent, because the state is then Verifying.
        val unverified = emailState.value as? Unverified ?: return
        // The length check allows at most 100 characters, so a valid 100-character address passes
        // and a 101-character one fails.
        val emailValid = email.isEmail() && email.length < 101
        mutableEmailState.update { unverified.copy(isEmailValid = emailValid) }
    }

    fun onEmailFocusChanged(focusState: FocusState) {
        // Only gaining focus is reported, and losing focus does nothing.
        if (focusState.isFocused) {
            onClickBodyChangeEmail(route.socialType)
        }
    }

    /**
     * The signUp argument picks the request type for this call only. The signUp field, which
     * verifyOtpCode reads, is not changed.
     */
    fun onSendOtpCodeClick(email: String, signUp: Boolean = this.signUp) {
        onClickBodyOk(route.socialType)
        val requestType = if (signUp) {
            WARequestType.SIGN_UP
        } else {
            WARequestType.SIGN_IN_SNS
        }
        viewModelScope.launch {
            createOtpSessionsUseCase(
                WACreateOtpSessionsUseCase.Parameter(
                    requestType = requestType,
                    email = email,
                    socialType = socialType,
                ),
            ).catch { throwable ->
                handleError(throwable)
            }.map { otpSession ->
                sendOtpCode(
                    email = email,
                    signUp = signUp,
                    otpSessionId = otpSession.otpSessionId,
                )
            }.collect()
        }
    }

    fun onResendOtpCodeClick(
        email: String,
        signUp: Boolean = this.signUp,
        otpSessionId: String,
    ) {
        onClickBodyResendAuthcode(route.socialType)
        // The count is raised before the check, so clicks 1 to 10 send a code. Click 11 and every
        // later click show the dialog until restartOtpVerification resets the count.
        resendCount++
        // Too many resend requests: show a dialog instead of sending another code.
        if (resendCount > 10) {
            viewModelScope.launch {
                mutableUiEvents.emit(WAEmailEnterUiEvent.ShowDialog(WADialogType.TooManyOtpCodeEmailAttempts))
            }
            return
        }
        sendOtpCode(
            email = email,
            signUp = signUp,
            otpSessionId = otpSessionId,
        )
    }

    fun onChangeEmailClicked() {
        onClickBodyChangeEmail(route.socialType)
        viewModelScope.launch {
            mutableUiEvents.emit(WAEmailEnterUiEvent.ClearEmailField)
            mutableUiEvents.emit(WAEmailEnterUiEvent.ClearOtpCodeField)
        }
        // The timer is stopped and the state is replaced by a fresh Unverified, so the screen goes
        // back to email entry.
        combinedOtpTimerUseCase.stopTimer()
        mutableEmailState.value = Unverified()
        signUp = route.signUp
    }

    fun onOtpCodeTimeoutConfirmed() {
        restartOtpVerification()
    }

    fun onTooManyOtpVerificationAttemptsConfirmed() {
        restartOtpVerification()
    }

    fun requestData() {
        viewModelScope.launch {
            setEmailState(Unverified())
        }
    }

    /**
     * The analytics event fires before the state check, so it is logged even when the call returns
     * early.
     */
    fun verifyOtpCode(
        email: String,
        otpSessionId: String,
        otpCode: String,
    ) {
        onClickBodyVerifyAuthcode(route.socialType)
        val verifyingState = emailState.value as? Verifying ?: return

        // On success no reset is needed because the screen navigates back. On failure the captured
        // verifyingState is restored, which clears the loading flag.
        mutableEmailState.value = verifyingState.copy(isLoading = true)
        viewModelScope.launch {
            (
                if (this@WAEmailEnterViewModel.signUp) {
                    userRepository.verifySignUpOtpCode(
                        VerifyOtpCodeRequest(
                            email = email,
                            otpSessionId = otpSessionId,
                            otpCode = otpCode,
                        ),
                    )
                } else {
                    userRepository.verifySocialConnectionsAuthCode(
                        socialType,
                        VerifyOtpCodeRequest(
                            email = email,
                            otpSessionId = otpSessionId,
                            otpCode = otpCode,
                        ),
                    )
                }
                ).collect { result ->
                runCatching { result.getOrThrow().authCode }
                    .onSuccess { authCode ->
                        backWithSuccess(email, authCode)
                    }
                    .onFailure { throwable ->
                        setEmailState(verifyingState)
                        handleError(throwable)
                    }
            }
        }
    }

    fun restartOtpVerification() {
        // The code field is cleared and the count reset even if the state is not Verifying and the
        // method then returns.
        viewModelScope.launch {
            mutableUiEvents.emit(WAEmailEnterUiEvent.ClearOtpCodeField)
        }
        resendCount = 0
        val verifyingState = mutableEmailState.value as? Verifying ?: return
        // The error message is hidden and a new code is sent under the same session id.
        mutableEmailState.value = verifyingState.copy(visibleErrorMessage = false)
        sendOtpCode(
            email = verifyingState.email,
            signUp = signUp,
            otpSessionId = verifyingState.otpSessionId,
        )
    }

    // Hands the verified SNS result to the previous screen and returns to it.
    private fun backWithSuccess(email: String, authCode: String) {
        // If there is no previous screen handle, the results are dropped but the screen still
        // navigates back. The string keys must match what the previous screen reads.
        navigator.getPreviousScreenSavedStateHandle()?.let { previousSavedStateHandle ->
            previousSavedStateHandle["SNS_ID_TOKEN"] = idToken
            previousSavedStateHandle["SNS_AUTH_CODE"] = authCode
            previousSavedStateHandle["SNS_EMAIL"] = email
            previousSavedStateHandle["SNS_SOCIAL_TYPE"] = socialType
            previousSavedStateHandle["SNS_IS_SIGNUP_OTP_VERIFIED"] = signUp
        }
        navigator.onBack()
    }

    private fun handleError(throwable: Throwable) {
        // An exception with no message falls back to "error".
        val message = throwable.message ?: "error"
        // An AccountException's numeric code is mapped through ErrorCode.find. Any other error
        // shows the raw message as a toast through the non-suspending tryShow.
        if (throwable is AccountException) {
            // A code without a dialog of its own shows its message as a toast.
            showApiErrorDialog(ErrorCode.find(throwable.code), message)
            return
        }
        toastController.tryShow(WAToastMessage.Raw(message))
    }

    private fun showApiErrorDialog(errorCode: ErrorCode, message: String) {
        viewModelScope.launch {
            // return@launch ends the coroutine after the suspending toast call.
            val dialogType = errorCode.getDialogType() ?: return@launch toastController.show(WAToastMessage.Raw(message))
            mutableUiEvents.emit(WAEmailEnterUiEvent.ShowDialog(dialogType, message))
        }
    }

    private fun setEmailState(state: WAOtpEmailState) {
        // Passing a constant to update simply replaces the value, the same as assigning it.
        mutableEmailState.update { state }
    }

    private fun showNetworkErrorToast() {
        viewModelScope.launch {
            toastController.show(WAToastMessage.Resource(R.string.wa_message_network_retry))
        }
    }

    private fun showUnexpectedErrorToast() {
        viewModelScope.launch {
            toastController.show(WAToastMessage.Resource(R.string.wa_temporary_error_title))
        }
    }

    private fun sendOtpCode(email: String, signUp: Boolean, otpSessionId: String) {
        // This snapshot is taken before the loading flag is set. Restoring it on error returns the
        // state to how it was before the send.
        val emailState = mutableEmailState.value
        if (emailState is Unverified) {
            mutableEmailState.value = emailState.copy(isLoading = true)
        }

        viewModelScope.launch {
            otpCodeUseCase(
                WAOtpCodeUseCase.Parameter(
                    requestType = if (signUp) {
                        WARequestType.SIGN_UP
                    } else {
                        WARequestType.SIGN_IN_SNS
                    },
                    email = email,
                    socialType = socialType,
                    otpSessionId = otpSessionId,
                ),
            ).catch { throwable ->
                setEmailState(emailState)
                // Network failures and unexpected errors use fixed string resources. Account
                // errors go through handleError.
                when (throwable) {
                    is IOException -> showNetworkErrorToast()
                    is AccountException -> handleError(throwable)
                    else -> showUnexpectedErrorToast()
                }
            }.collect { response ->
                val expiresIn = (response as SendOptCodeResponse).expiresIn
                // A new Verifying is built on every send, with expiresIn as the code's lifetime.
                // Any flags from the previous Verifying are not carried over.
                val verifyingState = Verifying(email, false, expiresIn, false, otpSessionId)
                setEmailState(verifyingState)
                // The countdown starts from the server's expiresIn. The collector in init then
                // feeds each tick back into this state.
                combinedOtpTimerUseCase.startTimer(otpTimeoutSec = verifyingState.otpExpireDurationSec)
            }
        }
    }
}
