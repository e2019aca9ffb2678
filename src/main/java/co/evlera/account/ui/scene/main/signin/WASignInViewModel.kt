/*
 * Drives the e-mail sign-in screen. It validates the typed e-mail and password into a single UI
 * state flow, and sends one-shot UI events such as field clears and dialogs on a separate shared
 * flow. A login first gets a Recaptcha token and then exchanges the credentials for tokens. When
 * the server answers that an e-mail code is required, the flow switches to a code step: it opens a
 * code session, sends the code and runs a countdown timer. Tokens from a verified code are held
 * until the person confirms a dialog. Only then is the global completion event sent.
 */
package co.evlera.account.ui.scene.main.signin

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.evlera.account.AppInfo
import co.evlera.account.R
import co.evlera.account.analytics.AnalyticsManager
import co.evlera.account.core.WAAccountContextProvider
import co.evlera.account.core.WAErrorMessageResIdHandler
import co.evlera.account.core.WAGlobalEvent
import co.evlera.account.core.WANavigator
import co.evlera.account.core.WAToastController
import co.evlera.account.core.WAToastMessage
import co.evlera.account.core.di.WAInjector
import co.evlera.account.core.event.WAGlobalHomeEvent
import co.evlera.account.defines.ErrorCode
import co.evlera.account.domain.usecase.WACombinedOtpTimerState
import co.evlera.account.domain.usecase.WACombinedOtpTimerUseCase
import co.evlera.account.domain.usecase.WACreateOtpSessionsUseCase
import co.evlera.account.domain.usecase.WAOtpCodeUseCase
import co.evlera.account.domain.usecase.WASaveUserInfoData
import co.evlera.account.domain.usecase.WASaveUserInfoUseCase
import co.evlera.account.exception.NetworkResponseException
import co.evlera.account.extension.isEmail
import co.evlera.account.extension.toBooleanNumber
import co.evlera.account.external.model.AccountException
import co.evlera.account.repository.domain.LocalRepository
import co.evlera.account.repository.domain.UserRepository
import co.evlera.account.repository.remote.retrofit.NetworkResponse
import co.evlera.account.model.WARequestType
import co.evlera.account.repository.entity.request.TokenByCredentialRequest
import co.evlera.account.repository.entity.request.WATokenByCredentialWithOtpCodeRequest
import co.evlera.account.ui.component.dialog.WADialogType
import co.evlera.account.ui.component.dialog.getDialogType
import co.evlera.account.ui.component.dialog.shouldShowServerErrorMessage
import co.evlera.account.ui.scene.main.entry.model.WAEntryLoginType
import co.evlera.account.ui.scene.main.signin.analytics.WASignInAnalytics
import co.evlera.account.util.Logx
import co.evlera.account.util.maskEmail
import co.evlera.account.util.WAServiceLog
import co.evlera.account.util.WAServiceLog.RecaptchaErrorType
import com.google.android.recaptcha.Recaptcha
import com.google.android.recaptcha.RecaptchaAction
import com.google.android.recaptcha.RecaptchaClient
import com.google.android.recaptcha.RecaptchaException
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Every collaborator has an injector default, so the screen can build this with no arguments while
 * tests pass their own. The saved-state handle is accepted but never read here.
 */
internal class WASignInViewModel(
    savedStateHandle: SavedStateHandle? = null,
    private val localRepository: LocalRepository = WAInjector.provideLocalRepository(),
    private val userRepository: UserRepository = WAInjector.provideUserRepository(),
    private val navigator: WANavigator = WAInjector.provideNavigator(),
    private val toastController: WAToastController = WAInjector.provideToastController(),
    private val signInEmailAnalytics: WASignInAnalytics = WASignInAnalytics(AnalyticsManager),
    private val errorMessageResIdHandler: WAErrorMessageResIdHandler = WAInjector.provideErrorMessageResIdHandler(),
    private val globalEvent: WAGlobalEvent = WAInjector.provideGlobalEvent(),
) : ViewModel() {

    /**
     * Holds every field and flag the screen renders. All updates go through update with copy, so
     * fields not named in a change keep their old values.
     */
    private val uiStateFlow = MutableStateFlow(WASignInUiState())
    val uiState: StateFlow<WASignInUiState> = uiStateFlow.asStateFlow()

    /**
     * Built with no replay and no buffer. Events emitted while nothing is collecting are dropped,
     * and emit suspends until the current collectors have taken the event.
     */
    private val uiEventChannel = MutableSharedFlow<WASignInUiEvent>()
    val uiEvent: SharedFlow<WASignInUiEvent> = uiEventChannel.asSharedFlow()

    /**
     * Each use case is given the IO dispatcher, so the suspend calls made from viewModelScope here
     * do not block the main thread.
     */
    private val createOtpSessionsUseCase = WACreateOtpSessionsUseCase(dispatcher = Dispatchers.IO)
    private val otpCodeUseCase = WAOtpCodeUseCase(dispatcher = Dispatchers.IO)
    private val saveUserInfoUseCase = WASaveUserInfoUseCase(dispatcher = Dispatchers.IO)

    /**
     * The same action object labels every token request made by this screen.
     */
    private val recaptchaAction = RecaptchaAction.custom("SIGNIN")
    /**
     * Filled lazily, either by the init block or by the first token request. It stays null if the
     * client could not be created.
     */
    private var recaptchaClient: RecaptchaClient? = null

    /**
     * Tied to viewModelScope, so its timer work ends when this ViewModel is cleared.
     */
    private val combinedOtpTimerUseCase = WACombinedOtpTimerUseCase(viewModelScope)
    val combinedTimerState: StateFlow<WACombinedOtpTimerState> =
        combinedOtpTimerUseCase.combinedTimerState

    /**
     * Counts resend taps within one code session. It is reset to zero whenever a new session
     * starts or a restart is confirmed.
     */
    private var otpResendCount = 0

    /**
     * Holds the saved result of a successful code check until onOtpVerificationConfirmed consumes
     * it.
     */
    private var saveUserInfoData: WASaveUserInfoData? = null

    /**
     * Property initializers and init blocks run in source order. The fields this block uses are
     * declared above it; moving them below would leave them unset when this runs.
     */
    init {
        // Warms the Recaptcha client in the background so the first login tap does not wait for
        // it. If this fails, getRecaptchaToken tries again.
        viewModelScope.launch {
            recaptchaClient = fetchRecaptchaClient()
        }

        // collect OTP code timer timeout event
        viewModelScope.launch {
            // Each time the code countdown expires, the entered code is cleared so a stale code
            // cannot be submitted.
            combinedOtpTimerUseCase.otpTimeoutEvent.collect {
                uiEventChannel.emit(WASignInUiEvent.ClearOtpCodeField)
            }
        }
    }

    /**
     * Derived view of loginEnabled. It stays active for 5 seconds after the last collector leaves,
     * which survives short gaps such as configuration changes. It starts as false until the first
     * state is mapped.
     */
    val isLoginEnabled: StateFlow<Boolean> = uiStateFlow.map { it.loginEnabled }
        .stateIn(
            viewModelScope, SharingStarted.WhileSubscribed(5000), false
        )

    fun onEmailChanged(before: String, after: String) {
        // Text callbacks can fire without a real change, for example on re-composition. Returning
        // early avoids stopping the timer and resetting errors for no reason.
        if (before == after)
            return

        // Any edit to the e-mail makes a running code session obsolete, so its countdown is
        // stopped.
        combinedOtpTimerUseCase.stopTimer()

        if (uiStateFlow.value.isOtpRequired) {
            viewModelScope.launch {
                uiEventChannel.emit(WASignInUiEvent.ClearOtpCodeField)
            }
        }

        // Example: "" gives isEmailEmpty true and no error, while "abc" is not blank and not an
        // e-mail, so both error flags become true. A valid address clears them.
        val isBlank = after.isEmpty()
        val isEmail = after.isEmail()
        // The password error is cleared only when leaving the code step. Otherwise it is kept, so
        // an earlier wrong-password mark survives an e-mail edit.
        uiStateFlow.update { state ->
            state.copy(
                isEmailEmpty = isBlank,
                isEmailError = isBlank.not() && isEmail.not(),
                showEmailErrorMessage = isBlank.not() && isEmail.not(),
                isPasswordError = if (uiStateFlow.value.isOtpRequired) false else uiStateFlow.value.isPasswordError,
                showPasswordErrorMessage = if (uiStateFlow.value.isOtpRequired) false else uiStateFlow.value.showPasswordErrorMessage,
                isLoginError = false,
                isOtpRequired = false,
            )
        }
    }

    fun onPasswordChanged(before: String, after: String) {
        if (before == after) {
            return
        }

        combinedOtpTimerUseCase.stopTimer()

        if (uiStateFlow.value.isOtpRequired) {
            viewModelScope.launch {
                uiEventChannel.emit(WASignInUiEvent.ClearOtpCodeField)
            }
        }

        // Example: a 7-character password gives isPasswordEnabled false, and 8 characters give
        // true.
        val isLongEnough = after.length >= 8
        // Any password edit clears every password and login error and leaves the code step.
        uiStateFlow.update {
            it.copy(
                isPasswordEnabled = isLongEnough,
                isPasswordError = false,
                showPasswordErrorMessage = false,
                loginErrorMessageResId = null,
                isLoginError = false,
                isOtpRequired = false,
            )
        }
    }

    fun onEmailFocusChanged(isFocused: Boolean) {
        if (isFocused) {
            signInEmailAnalytics.onClickBodyEmailType("EMAIL")
        }
    }

    /**
     * Marks the request as in flight at once, so the screen can show progress before the token
     * fetch suspends.
     */
    fun onLogin(
        email: String,
        password: String
    ) {
        uiStateFlow.update { it.copy(isLoginBeingRequested = true) }
        viewModelScope.launch {
            val recaptchaToken = getRecaptchaToken()
            // With no token (client missing or execute failed), the login request is not sent at
            // all.
            if (recaptchaToken.isNullOrEmpty()) {
                viewModelScope.launch {
                    uiEventChannel.emit(
                        WASignInUiEvent.ClearEmailField,
                    )
                }
            } else {
                startLogin(email, password, recaptchaToken)
            }
        }.invokeOnCompletion {
            uiStateFlow.update { it.copy(isLoginBeingRequested = false) }
        }
        signInEmailAnalytics.onClickBodyLogin("EMAIL")
    }

    private suspend fun startLogin(email: String, password: String, recaptchaToken: String) {
        // The Recaptcha token travels with the credentials for the server to check.
        val tokenByCredentialRequest =
            TokenByCredentialRequest(
                email,
                password,
                recaptchaToken
            )
        // catch handles only upstream errors. An exception thrown inside collect, including from
        // completeLogin, passes through it. OTP_REQUIRED is no failure: the e-mail code step starts.
        userRepository.getAuthTokenByCredential(tokenByCredentialRequest)
            .map { saveUserInfoUseCase(it) }
            .onEach {
                // Any value reaching here means the token exchange and the save succeeded, so an
                // earlier login error is hidden.
                uiStateFlow.update { state -> state.copy(isLoginError = false) }
            }
            .catch { e ->
                if (e is AccountException && ErrorCode.find(e.code) == ErrorCode.OTP_REQUIRED) {
                    startOtpVerification(email)
                } else {
                    handleThrowable(email, e)
                }
            }
            .collect { result ->
                completeLogin(
                    timeZoneUpdateRequired = result.timeZoneUpdateRequired,
                    serviceConnected = result.serviceConnected,
                    accessToken = result.accessToken,
                    refreshToken = result.refreshToken,
                    serviceUserId = result.serviceUserId,
                    agreementUpdateRequired = result.agreementUpdateRequired,
                    adAgreementUpdateRequired = result.adAgreementUpdateRequired,
                )
            }
    }

    /**
     * Retries client creation when the init attempt has not finished yet or produced null. A null
     * client makes the whole call return null.
     */
    private suspend fun getRecaptchaToken(): String? {
        if (recaptchaClient == null) {
            recaptchaClient = fetchRecaptchaClient()
        }
        val recaptchaTokenResult = recaptchaClient?.execute(recaptchaAction)
        recaptchaTokenResult?.onSuccess { token ->
            if (Logx.isShowLog) {
                // Only the first 5 characters are logged, so the full token never reaches the log.
                Logx.d("recaptchaTokenResult : Success ${token.take(5)}")
            }
        }
        recaptchaTokenResult?.onFailure { e ->
            if (Logx.isShowLog) {
                Logx.d("recaptchaTokenResult : Failure / $e")
            }
            // Token failures are reported with the GENERATE_TOKEN type, which sets them apart from
            // INIT failures in fetchRecaptchaClient. Non-Recaptcha exceptions carry -1 because
            // they have no library error code.
            val errorType = RecaptchaErrorType.GENERATE_TOKEN
            if (e is RecaptchaException) {
                WAServiceLog.sendRecaptchaError(
                    errorType,
                    e.errorCode.errorCode,
                    e.errorMessage,
                    e,
                )
            } else {
                WAServiceLog.sendRecaptchaError(errorType, -1, e.message, e)
            }
        }
        // Success gives the token. Failure or a missing client gives null, which onLogin treats as
        // no token.
        return recaptchaTokenResult?.getOrNull()
    }

    /**
     * Shared final step for both the direct login and the e-mail code login. It records e-mail as
     * the most recent successful login type, then hands the tokens and follow-up flags to the rest
     * of the app through the global home event.
     */
    private suspend fun completeLogin(
        timeZoneUpdateRequired: Boolean,
        serviceConnected: Boolean,
        accessToken: String,
        refreshToken: String,
        serviceUserId: String,
        agreementUpdateRequired: Boolean,
        adAgreementUpdateRequired: Boolean,
    ) {
        localRepository.saveRecentlyLoginSuccessType(WAEntryLoginType.EMAIL)
        globalEvent.emitGlobalHomeEvent(
            WAGlobalHomeEvent.CompleteLogin(
                serviceConnected = serviceConnected,
                accessToken = accessToken,
                refreshToken = refreshToken,
                serviceUserId = serviceUserId,
                agreementUpdateRequired = agreementUpdateRequired,
                adAgreementUpdateRequired = adAgreementUpdateRequired,
                timeZoneUpdateRequired = timeZoneUpdateRequired,
            )
        )
    }

    /**
     * Routes any failure to the matching screen response: account errors by code, network I/O to a
     * retry toast, and anything else to a generic error toast.
     */
    private suspend fun handleThrowable(email: String, e: Throwable) {
        when (e) {
            is AccountException -> handleAccountException(email, e)
            is NetworkResponseException -> handleThrowable(email, (e.response as? NetworkResponse.ApiError)?.exception ?: e.cause ?: Exception())
            is IOException -> toastController.tryShow(
                WAToastMessage.Resource(
                    R.string.wa_message_network_retry
                )
            )

            else -> toastController.tryShow(
                WAToastMessage.Resource(
                    R.string.wa_temporary_error_title
                )
            )
        }
    }

    private suspend fun handleAccountException(
        email: String,
        e: AccountException
    ) {
        // The server's code is mapped to a known ErrorCode. Codes without their own branch fall to
        // the dialog-or-toast choice below.
        val errorCode = ErrorCode.find(e.code)
        when (errorCode) {
            // Wrong credentials are shown inline under the form, with text looked up from the
            // exception, rather than as a dialog.
            ErrorCode.EMAIL_OR_PASSWORD_INVALID -> {
                uiStateFlow.update {
                    it.copy(
                        loginErrorMessageResId = errorMessageResIdHandler.getErrorMessageResId(e),
                        isLoginError = true
                    )
                }
            }

            // A wrong e-mail code only reveals the message under the code field. The session and
            // timer keep running.
            ErrorCode.INVALID_OTP_CODE -> {
                uiStateFlow.update {
                    it.copy(visibleOtpCodeErrorMessage = true)
                }
            }

            // The address is masked before it is put on the sheet.
            ErrorCode.BLOCK_OVERSEAS_SIGNIN -> {
                uiEventChannel.emit(
                    WASignInUiEvent.ShowBlockOverseasSignInSheet(
                        email.maskEmail()
                    )
                )
            }

            else -> {
                // A code with a mapped dialog type shows that dialog, carrying the server's text
                // only when the code allows it. Otherwise a toast is shown with the server text,
                // or a generic message when that text is null or empty.
                val errorDialogType = errorCode.getDialogType()
                if (errorDialogType != null) {
                    uiEventChannel.emit(
                        WASignInUiEvent.ShowDialog(
                            dialogType = errorDialogType,
                            message = if (errorCode.shouldShowServerErrorMessage()) e.message else null
                        )
                    )
                } else {
                    val toastMessage =
                        if (e.message.isNullOrEmpty().not()) {
                            WAToastMessage.Raw(
                                text = e.message.toString()
                            )
                        } else {
                            WAToastMessage.Resource(R.string.wa_unknown_server_error_toast_msg)
                        }
                    toastController.tryShow(toastMessage)
                }
            }
        }
    }

    /**
     * Gives null at once when the context provider does not supply an Application, because client
     * creation needs one.
     */
    private suspend fun fetchRecaptchaClient(): RecaptchaClient? {
        val activity = WAAccountContextProvider.get() as? Application ?: return null

        // Return cached client if already initialized
        recaptchaClient?.let { return it }
        // On success the client is also stored in the field. On any exception the error is
        // reported with the INIT type and null is returned, so the caller can retry later.
        return try {
            Recaptcha.fetchClient(
                activity,
                AppInfo.evleraAccountServer.getRecaptchaSiteKey(),
            ).also {
                recaptchaClient = it
            }
        } catch (e: Exception) {
            val errorType = RecaptchaErrorType.INIT
            if (e is RecaptchaException) {
                WAServiceLog.sendRecaptchaError(
                    errorType,
                    e.errorCode.errorCode,
                    e.errorMessage,
                    e,
                )
            } else {
                WAServiceLog.sendRecaptchaError(errorType, -1, e.message, e)
            }
            null
        }
    }

    fun onClickGuideBottomSheetOk(snsType: String) {
        signInEmailAnalytics.onClickPopupGuideOk(snsType)
    }

    fun onClose() {
        signInEmailAnalytics.onClickTopCancel("EMAIL")
        navigator.onClose()
    }

    fun navigateSignUpScreen() {
        signInEmailAnalytics.onClickBottomSignup("EMAIL")
        navigator.navigateToEntry(true, true)
    }

    fun onBack() {
        signInEmailAnalytics.onClickTopBack("EMAIL")
        navigator.onBack()
    }

    fun navigatePasswordScreen() {
        signInEmailAnalytics.onClickBodyResetPw("EMAIL")
        navigator.navigateToPassword()
    }

    fun showLoginHelpDialog() {
        signInEmailAnalytics.onClickBottomGuide("EMAIL")
        viewModelScope.launch {
            uiEventChannel.emit(WASignInUiEvent.ShowLoginHelp)
        }
    }

    fun onPasswordFocusChanged(isFocused: Boolean) {
        if (isFocused) {
            signInEmailAnalytics.onClickBodyPwType("EMAIL")
        }
    }

    fun onPasswordVisible(visible: Boolean) {
        signInEmailAnalytics.onClickBodyPwToggle("EMAIL", visible.toBooleanNumber())
    }

    /**
     * Both the too-many-attempts dialog and the timeout dialog lead to the same restart of the
     * current session.
     */
    fun onTooManyOtpAttemptsConfirm(email: String, otpSessionId: String) {
        restartOtpVerification(email, otpSessionId)
    }

    fun onOtpCodeTimeoutConfirmed(email: String, otpSessionId: String) {
        restartOtpVerification(email, otpSessionId)
    }

    /**
     * Restarts the countdown, hides the code error and resets the resend count before sending a
     * new code for the same session id.
     */
    private fun restartOtpVerification(email: String, otpSessionId: String) {
        viewModelScope.launch {
            combinedOtpTimerUseCase.startTimer(otpTimeoutSec = OTP_TIMEOUT_SEC)
        }
        uiStateFlow.update {
            it.copy(visibleOtpCodeErrorMessage = false)
        }
        otpResendCount = 0
        sendOtpCode(
            email,
            otpSessionId,
        )
    }

    /**
     * The account asks for an e-mail code: opens a sign-in code session for the e-mail, sends the
     * code and shows the code step with its timer.
     */
    private suspend fun startOtpVerification(email: String) {
        // Any failure from creating the session or sending the code is caught here and shown
        // through handleThrowable. The code step then stays closed, because the state update below
        // is never reached.
        try {
            // Only the first session the flow emits is used.
            val session = createOtpSessionsUseCase(
                WACreateOtpSessionsUseCase.Parameter(WARequestType.SIGN_IN_EMAIL, email)
            ).first()
            otpCodeUseCase.sendOtpCode(email, session.otpSessionId)
            otpResendCount = 0
            // The code step is shown only after the code was actually sent, and the session id is
            // stored for the verify and resend calls.
            uiStateFlow.update {
                it.copy(isOtpRequired = true, otpSessionId = session.otpSessionId, visibleOtpCodeErrorMessage = false)
            }
            combinedOtpTimerUseCase.startTimer(otpTimeoutSec = OTP_TIMEOUT_SEC)
        } catch (e: Exception) {
            handleThrowable(email, e)
        }
    }

    /**
     * Starts its own coroutine, so callers on the main thread return at once. The timer restarts
     * only after the send succeeds.
     */
    private fun sendOtpCode(email: String, otpSessionId: String) {
        viewModelScope.launch {
            try {
                otpCodeUseCase.sendOtpCode(email, otpSessionId)
                combinedOtpTimerUseCase.startTimer(otpTimeoutSec = OTP_TIMEOUT_SEC)
            } catch (e: Exception) {
                handleThrowable(email, e)
            }
        }
    }

    fun onResendOtpCodeClick(email: String, otpSessionId: String) {
        // The count goes up before the check. Example: taps 1 to 10 each send a code, and the 11th
        // shows the too-many-attempts dialog and sends nothing.
        otpResendCount += 1
        if (otpResendCount > 10) {
            viewModelScope.launch {
                uiEventChannel.emit(
                    WASignInUiEvent.ShowDialog(
                        dialogType = WADialogType.TooManyOtpCodeEmailAttempts,
                    )
                )
            }
            return
        }

        sendOtpCode(
            email,
            otpSessionId,
        )
    }

    fun onOtpCodeVerify(email: String, password: String, otpSessionId: String, otpCode: String) {
        signInEmailAnalytics.onClickRecapchaVerifyAuthcode("EMAIL")

        // Set before launching, so the screen can block a second submit while the check runs.
        uiStateFlow.update {
            it.copy(isOtpCodeVerifying = true)
        }

        viewModelScope.launch {
            val request = WATokenByCredentialWithOtpCodeRequest(
                email,
                password,
                otpSessionId,
                otpCode,
            )
            userRepository.getTokenWithOtpCode(request)
                .onEach {
                    // A value here means the server accepted the code, so the code error message
                    // is hidden.
                    uiStateFlow.update { state -> state.copy(visibleOtpCodeErrorMessage = false) }
                }
                .catch { e ->
                    handleThrowable(email, e)
                }
                .onCompletion {
                    // Clears the verifying flag on success, error or cancellation.
                    uiStateFlow.update { state -> state.copy(isOtpCodeVerifying = false) }
                }
                .collect { response ->
                    saveUserInfoData = saveUserInfoUseCase(response)
                    // The stored result waits for the person's OK on this dialog.
                    uiEventChannel.emit(WASignInUiEvent.ShowDialog(WADialogType.LoginOtpCompleted))
                }
        }
    }

    /**
     * Finishes a code login from the saved result. It does nothing if no verified result is
     * stored, for example when the dialog is confirmed twice.
     */
    fun onOtpVerificationConfirmed() {
        signInEmailAnalytics.onClickPopupRecapchaOk("EMAIL")
        // The stored result is kept after use, so it remains set until this ViewModel goes away.
        val data = saveUserInfoData ?: return
        viewModelScope.launch {
            completeLogin(
                data.timeZoneUpdateRequired,
                data.serviceConnected,
                data.accessToken,
                data.refreshToken,
                data.serviceUserId,
                data.agreementUpdateRequired,
                data.adAgreementUpdateRequired,
            )
        }
    }

    /**
     * Leaves the code step entirely: stops the timer, drops the session id and asks the screen to
     * clear all three fields, in e-mail, password, code order.
     */
    fun onLoginDifferentEmailClicked() {
        signInEmailAnalytics.onClickRecapchaChangeEmail("EMAIL")
        combinedOtpTimerUseCase.stopTimer()
        uiStateFlow.update {
            it.copy(
                isOtpRequired = false,
                otpSessionId = ""
            )
        }
        viewModelScope.launch {
            uiEventChannel.emit(WASignInUiEvent.ClearEmailField)
            uiEventChannel.emit(WASignInUiEvent.ClearPasswordField)
            uiEventChannel.emit(WASignInUiEvent.ClearOtpCodeField)
        }
    }

    /**
     * Hides the wrong-code message as soon as the person edits the code.
     */
    fun onOtpCodeChanged() {
        uiStateFlow.update {
            it.copy(visibleOtpCodeErrorMessage = false)
        }
    }

    /**
     * Stops the timer explicitly on top of the viewModelScope cancellation that ViewModel clearing
     * performs.
     */
    override fun onCleared() {
        super.onCleared()
        combinedOtpTimerUseCase.stopTimer()
    }

    fun onView() {
        signInEmailAnalytics.onView("EMAIL")
    }

    /**
     * Each emit suspends until the collectors have taken it, so the state reset to defaults
     * happens only after all three clear events are delivered.
     */
    fun refresh() {
        viewModelScope.launch {
            uiEventChannel.emit(WASignInUiEvent.ClearEmailField)
            uiEventChannel.emit(WASignInUiEvent.ClearPasswordField)
            uiEventChannel.emit(WASignInUiEvent.ClearOtpCodeField)
            uiStateFlow.update {
                WASignInUiState()
            }
        }
    }

    private companion object {
        /** How long an e-mail code stays valid (the server's code lifetime). */
        const val OTP_TIMEOUT_SEC = 180
    }
}
