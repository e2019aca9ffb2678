/*
 * Runs the password-reset screen: the user enters an email, an OTP session is created and a code
 * is sent, the code is verified, then the new password is submitted and the user may be logged in
 * automatically. The email step lives in one state flow that moves from Unverified to Verifying to
 * Verified. Password change and auto-login act only once the state is Verified. The timer use case
 * feeds countdown values into the Verifying state, while dialogs and field clears go out as
 * one-shot events on a shared flow. Failures pass through handleError, which picks a sheet, a
 * dialog or a toast.
 */
package co.evlera.account.ui.scene.main.password

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import co.evlera.account.R
import co.evlera.account.analytics.AnalyticsManager
import co.evlera.account.core.WAGlobalEvent
import co.evlera.account.core.WANavigator
import co.evlera.account.core.WAToastController
import co.evlera.account.core.WAToastMessage
import co.evlera.account.core.di.WAInjector
import co.evlera.account.defines.ErrorCode
import co.evlera.account.domain.usecase.WACombinedOtpTimerUseCase
import co.evlera.account.domain.usecase.WACreateOtpSessionsUseCase
import co.evlera.account.domain.usecase.WAOtpCodeUseCase
import co.evlera.account.domain.usecase.WASaveUserInfoParameters
import co.evlera.account.domain.usecase.WASaveUserInfoUseCase
import co.evlera.account.extension.isEmail
import co.evlera.account.extension.toBooleanNumber
import co.evlera.account.external.model.AccountException
import co.evlera.account.model.WARequestType
import co.evlera.account.repository.domain.LocalRepository
import co.evlera.account.repository.domain.UserRepository
import co.evlera.account.repository.entity.request.VerifyOtpCodeRequest
import co.evlera.account.repository.entity.request.WAChangePwRequest
import co.evlera.account.ui.component.dialog.WADialogType
import co.evlera.account.ui.component.dialog.getDialogType
import co.evlera.account.core.event.WAGlobalHomeEvent
import co.evlera.account.repository.entity.response.SendOptCodeResponse
import co.evlera.account.repository.remote.retrofit.getOrThrow
import co.evlera.account.ui.component.otp.WAOtpEmailState
import co.evlera.account.ui.scene.main.password.analytics.WAResetPwAnalytics
import co.evlera.account.util.maskEmail

import java.io.IOException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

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

/**
 * resendCount is raised before this check, so ten resends go through and the eleventh tap shows
 * the too-many-attempts dialog instead; restartOtpVerification sets the count back to zero.
 */
private const val MAX_RESEND_COUNT = 10

/**
 * Each dependency defaults to an injector-provided or freshly built instance, so tests can pass
 * replacements through the constructor.
 */
internal class WAPasswordViewModel(
    savedStateHandle: SavedStateHandle,
    private val userRepository: UserRepository = WAInjector.provideUserRepository(),
    private val localRepository: LocalRepository = WAInjector.provideLocalRepository(),
    private val saveUserInfoUseCase: WASaveUserInfoUseCase = WASaveUserInfoUseCase(dispatcher = Dispatchers.IO),
    private val globalEvent: WAGlobalEvent = WAInjector.provideGlobalEvent(),
    private val navigator: WANavigator = WAInjector.provideNavigator(),
    private val toastController: WAToastController = WAInjector.provideToastController(),
    private val analytics: WAResetPwAnalytics = WAResetPwAnalytics(AnalyticsManager),
) : ViewModel() {

    /**
     * Holds the current step of the email check; every handler below first checks which subtype is
     * current and ignores calls made in the wrong step.
     */
    private val emailStateFlow = MutableStateFlow<WAOtpEmailState>(WAOtpEmailState.Unverified())

    val emailState: StateFlow<WAOtpEmailState> = emailStateFlow.asStateFlow()

    private val allDeviceLogoutCheckedFlow = MutableStateFlow(false)
    val allDeviceLogoutChecked: StateFlow<Boolean> = allDeviceLogoutCheckedFlow.asStateFlow()

    /**
     * Set to true once changePw emits a response; nothing in this class sets it back to false.
     */
    private val passwordChangeRequestedFlow = MutableStateFlow(false)

    val isPasswordChangeRequested: StateFlow<Boolean> = passwordChangeRequestedFlow.asStateFlow()


    /**
     * Has no replay and no buffer, so an event emitted while nothing collects is dropped and is
     * not delivered later.
     */
    private val uiEventFlow = MutableSharedFlow<WAPasswordUiEvent>()
    val uiEvents: SharedFlow<WAPasswordUiEvent> = uiEventFlow.asSharedFlow()

    private val createOtpSessionsUseCase = WACreateOtpSessionsUseCase(dispatcher = Dispatchers.IO)
    private val otpCodeUseCase = WAOtpCodeUseCase(dispatcher = Dispatchers.IO)
    /**
     * Bound to viewModelScope, so its timers stop when the ViewModel is cleared.
     */
    private val combinedOtpTimerUseCase = WACombinedOtpTimerUseCase(viewModelScope)

    /**
     * Counts resends for the current code flow; compared against MAX_RESEND_COUNT in
     * onResendOtpCodeClick.
     */
    private var resendCount = 0


    init {
        requestData()

        viewModelScope.launch {
            // Only a Verifying state reacts to a timeout: loading is cleared and the error message
            // shown. A late timeout after the state became Verified leaves it unchanged.
            combinedOtpTimerUseCase.otpTimeoutEvent.collect {
                emailStateFlow.update { currentState ->
                    when (currentState) {
                        is WAOtpEmailState.Verifying -> {
                            currentState.copy(
                                isLoading = false,
                                visibleErrorMessage = true,
                            )
                        }
                        else -> currentState
                    }
                }
            }
        }

        viewModelScope.launch {
            // A Verifying state copies each tick. For example, resendTimeoutSec 3 keeps the resend
            // button disabled, and it turns enabled only at 0.
            combinedOtpTimerUseCase.combinedTimerState.collect { combinedTimerState ->
                emailStateFlow.update { currentState ->
                    when (currentState) {
                        is WAOtpEmailState.Verifying -> {
                            // One combined timer value drives both the code time and the resend button.
                            currentState.copy(
                                otpExpireDurationSec = combinedTimerState.otpTimeoutSec,
                                resendButtonEnabled = combinedTimerState.resendTimeoutSec == 0,
                            )
                        }
                        else -> currentState
                    }
                }
            }
        }
    }

    fun onChangeEmailClicked() {
        analytics.onClickBodyChangeEmail()
        viewModelScope.launch {
            uiEventFlow.emit(
                WAPasswordUiEvent.ClearEmailField
            )
            uiEventFlow.emit(
                WAPasswordUiEvent.ClearOtpCodeField
            )
        }
        // This reset runs at once, while the two clear events are emitted later from the launched
        // coroutine, so the state is already Unverified when the fields clear.
        emailStateFlow.update { WAOtpEmailState.Unverified() }
    }

    fun onEmailFocusChanged(isFocused: Boolean) {
        if (isFocused) analytics.onClickBodyEmailType()
    }

    fun onPasswordFocusChanged(isFocused: Boolean) {
        if (isFocused) analytics.onClickBodyPwType()
    }

    fun onConfirmPasswordFocusChanged(isFocused: Boolean) {
        if (isFocused) analytics.onClickBodyPwConfirmType()
    }

    fun onTopCloseClicked() {
        analytics.onClickTopCancel()
        onBack()
    }

    fun onEmailChanged(email: String) {
        // Edits are ignored once a code has been sent, so typing cannot change a Verifying or
        // Verified state.
        val unverifiedState = emailState.value as? WAOtpEmailState.Unverified ?: return

        // Length must stay below 101, so a 100-character address can pass and a 101-character one
        // is rejected even if it matches isEmail.
        val isEmailValid =
            email.isEmail() && email.length < 101

        emailStateFlow.update {
            unverifiedState.copy(
                isEmailValid = isEmailValid
            )
        }
    }

    fun onView() {
        analytics.onView()
    }

    fun onBack() {
    navigator.onBack()
}

    fun onNavigateToEntry() {
    navigator.navigateToEntry(false, true)
}

    fun onOtpCodeTimeoutConfirm() {
        // Both confirm handlers restart verification, which sends a fresh code on the same OTP
        // session.
        restartOtpVerification()
    }

    fun onTooManyOtpAttemptsConfirm() {
        restartOtpVerification()
    }

    fun onSendOtpCodeClick(email: String) {
        viewModelScope.launch {
            // The session is created first and its id is mapped out. A failure goes to handleError
            // and ends the flow without emitting, so sendOtpCode runs only for a session id that
            // was received.
            createOtpSessionsUseCase(
                WACreateOtpSessionsUseCase.Parameter(
                    requestType = WARequestType.PASSWORD_RESET,
                    email = email,
                )
            )
                .map { it.otpSessionId }
                .catch { cause ->
                    handleError(email, cause)
                }
                .map { otpSessionId ->
                    sendOtpCode(email, otpSessionId)
                }
                .collect()
        }
    }

    /**
     * Logs the tap and counts it before deciding whether the resend limit is reached.
     */
    fun onResendOtpCodeClick(email: String, otpSessionId: String) {
        analytics.onClickBodyResendAuthcode()
        resendCount++
        if (resendCount > MAX_RESEND_COUNT) {
            viewModelScope.launch {
                uiEventFlow.emit(
                    WAPasswordUiEvent.ShowDialog(
                        WADialogType.TooManyOtpCodeEmailAttempts
                    )
                )
            }
        } else {
            sendOtpCode(email = email, otpSessionId = otpSessionId)
        }
    }

    fun onManualLogin() {
        analytics.onClickPopupResetDoneLoginOk()
        onBack()
    }

    fun requestData() {
        viewModelScope.launch {
            setEmailState(WAOtpEmailState.Unverified())
        }
    }

    private fun sendOtpCode(email: String, otpSessionId: String) {
        analytics.onClickBodySendAuthcode()
        // Captured before the loading flag is set, so a send failure restores the state as it was
        // before loading. On a resend from Verifying, no loading flag is set and failure restores
        // the same Verifying state.
        val currentState = emailStateFlow.value
        if (currentState is WAOtpEmailState.Unverified) {
            val loadingState = currentState.copy(isLoading = true)
            emailStateFlow.update { loadingState }
        }

        viewModelScope.launch {
            otpCodeUseCase(
                WAOtpCodeUseCase.Parameter(
                    email,
                    otpSessionId,
                    WARequestType.PASSWORD_RESET,
                )
            )
                .catch { cause ->
                    setEmailState(currentState)
                    handleError(email, cause)
                }
                .collect { response ->
                    val expiresIn = (response as SendOptCodeResponse).expiresIn
                    // The state must be Verifying before startTimer runs, because the timer
                    // collectors in init only update a Verifying state. The resend button starts
                    // disabled until the resend countdown reaches 0.
                    setEmailState(
                        WAOtpEmailState.Verifying(
                            email = email,
                            resendButtonEnabled = false,
                            otpExpireDurationSec = expiresIn,
                            visibleErrorMessage = false,
                            otpSessionId = otpSessionId,
                        )
                    )
                    combinedOtpTimerUseCase.startTimer(otpTimeoutSec = expiresIn)
                }
        }
    }

    fun onAllDeviceLogout(checked: Boolean) {
        // Stores the checkbox choice for the UI; onPasswordChange gets its logout flag as an
        // argument and does not read this flow.
        analytics.onClickBodyLogoutAllDevice(checked.toBooleanNumber())
        allDeviceLogoutCheckedFlow.update { checked }
    }

    fun onPasswordChange(password: String, logoutAllDevices: Boolean) {
        analytics.onClickBottomResetPw()
        // The state is read before the coroutine starts; unless it is Verified the call does
        // nothing. The authCode from verification is sent as the OTP token.
        val currentState = emailStateFlow.value
        viewModelScope.launch {
            val verifiedState = currentState as? WAOtpEmailState.Verified ?: return@launch
            userRepository.changePw(
                WAChangePwRequest(
                    email = verifiedState.email,
                    password = password,
                    otpToken = verifiedState.authCode,
                    logoutOtherLogins = logoutAllDevices,
                )
            )
                .catch { cause ->
                    handleError(verifiedState.email, cause)
                }
                .collect { response ->
                    passwordChangeRequestedFlow.update { true }
                    // A non-empty access token in the response selects the auto-login success
                    // dialog; an empty one selects the manual-login dialog.
                    uiEventFlow.emit(WAPasswordUiEvent.ShowDialog(
                        if (response.accessToken.isNotEmpty()) WADialogType.PasswordChangeSuccessAutoLogin else WADialogType.PasswordChangeSuccessManualLogin
                    ))
                }
        }
    }

    /**
     * Returns the launched Job. The tokens come from the local user store, not from the
     * password-change response, and both must be non-empty or nothing happens. On success a
     * CompleteLogin global event carries the saved user info; a thrown failure goes to handleError
     * with the verified email.
     */
    fun onAutoLogin() = viewModelScope.launch {
        analytics.onClickPopupResetDoneOk()
        val verifiedState = emailStateFlow.value as? WAOtpEmailState.Verified ?: return@launch
        val userStore = localRepository.getUserStore()

        val accessToken = userStore.accessToken

        if (accessToken.isNullOrEmpty() || userStore.refreshToken.isNullOrEmpty()) return@launch

        runCatching {
            saveUserInfoUseCase(
                WASaveUserInfoParameters(
                    accessToken = accessToken,
                    refreshToken = userStore.refreshToken!!,
                )
            )
        }.onSuccess { result ->
            globalEvent.emitGlobalHomeEvent(WAGlobalHomeEvent.CompleteLogin(
                serviceConnected = result.serviceConnected,
                accessToken = result.accessToken,
                refreshToken = result.refreshToken,
                serviceUserId = result.serviceUserId,
                agreementUpdateRequired = result.agreementUpdateRequired,
                adAgreementUpdateRequired = result.adAgreementUpdateRequired,
                timeZoneUpdateRequired = result.timeZoneUpdateRequired,
            ))
        }.onFailure { cause ->
            handleError(verifiedState.email, cause)
        }
    }

    /**
     * Stops the timer and zeroes the resend counter even when the state is not Verifying. Only a
     * Verifying state then hides its error and sends a new code to the same email and session.
     */
    private fun restartOtpVerification() {
        viewModelScope.launch {
            combinedOtpTimerUseCase.stopTimer()
        }
        resendCount = 0

        // reset field for OTP verification
        val currentState = emailStateFlow.value as? WAOtpEmailState.Verifying ?: return
        emailStateFlow.update {
            currentState.copy(
                visibleErrorMessage = false,
            )
        }

        val email = currentState.email
        val otpSessionId = currentState.otpSessionId
        sendOtpCode(email, otpSessionId)
    }

    /**
     * Ignored unless a code has been sent. The loading flag is set here, and a failure restores
     * the captured state with isLoading false.
     */
    fun verifyOtpCode(email: String, otpSessionId: String, otpCode: String) {
        val currentState = emailState.value as? WAOtpEmailState.Verifying ?: return

        analytics.onClickBodyVerifyAuthcode()
        emailStateFlow.update { currentState.copy(isLoading = true) }

        viewModelScope.launch {
            userRepository.verifyPasswordOtpCode(
                VerifyOtpCodeRequest(
                    email = email,
                    otpSessionId = otpSessionId,
                    otpCode = otpCode,
                )
            )
                .collect { response ->
                    runCatching { response.getOrThrow().authCode }.onSuccess { otpToken ->
                        combinedOtpTimerUseCase.stopTimer()
                        setEmailState(
                            WAOtpEmailState.Verified(
                                email = email,
                                authCode = otpToken,
                            )
                        )
                    }.onFailure { cause ->
                        setEmailState(currentState.copy(isLoading = false))
                        if (cause is IOException) showNetworkErrorToast() else showUnexpectedErrorToast()
                    }
                }
        }
    }

    // Overseas sign-in blocks open a sheet; other account errors open a dialog, anything else shows a toast.
    private suspend fun handleError(email: String, throwable: Throwable) {
        // Messages from an AccountException fall back to an empty string; that text is shown in
        // the API error dialog or its raw toast.
        val message = throwable.message ?: ""
        if (throwable is AccountException) {
            // ErrorCode.find maps the numeric code from the exception to an ErrorCode entry; only
            // BLOCK_OVERSEAS_SIGNIN gets the sheet, which receives the masked email.
            when (val code = ErrorCode.find(throwable.code)) {
                ErrorCode.BLOCK_OVERSEAS_SIGNIN -> uiEventFlow.emit(
                    WAPasswordUiEvent.ShowBlockOverseasSignInSheet(email.maskEmail())
                )
                else -> showApiErrorDialog(code, message)
            }
        } else if (throwable is IOException) {
            toastController.tryShow(WAToastMessage.Resource(R.string.wa_message_network_retry))
        } else {
            toastController.tryShow(WAToastMessage.Resource(R.string.wa_temporary_error_title))
        }
    }

    /**
     * Replaces the whole state rather than copying fields from the current one.
     */
    private fun setEmailState(state: WAOtpEmailState) {
        emailStateFlow.update { state }
    }

    /**
     * Launched so handleError does not wait for the emit. When getDialogType returns null for the
     * code, the raw message is shown as a toast and no dialog event is emitted.
     */
    private fun showApiErrorDialog(code: ErrorCode, message: String) {
        viewModelScope.launch {
            uiEventFlow.emit(
                WAPasswordUiEvent.ShowDialog(
                    code.getDialogType() ?: return@launch toastController.show(WAToastMessage.Raw(message)),
                    message,
                )
            )
        }
    }

    /**
     * Shows the same network message that handleError uses for an IOException.
     */
    private fun showNetworkErrorToast() {
        viewModelScope.launch {
            toastController.show(WAToastMessage.Resource(R.string.wa_message_network_retry))
        }
    }

    /**
     * Shows the same generic message that handleError uses for errors that are neither account
     * errors nor IOExceptions.
     */
    private fun showUnexpectedErrorToast() {
        viewModelScope.launch {
            toastController.show(WAToastMessage.Resource(R.string.wa_temporary_error_title))
        }
    }
}
