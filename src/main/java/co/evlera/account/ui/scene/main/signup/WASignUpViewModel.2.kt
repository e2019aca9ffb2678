/*
 * Drives the email sign-up screen, taking the user from an unverified email through a one-time
 * code to the terms agreement step with a password, nickname and optional time zone. On creation
 * it loads a suggested nickname and, when provisioning asks for it, a time zone from the user's
 * location. It also starts collecting the OTP timer, whose ticks update the Verifying email state
 * and whose timeout raises a dialog. Email state moves from Unverified to Verifying when a code is
 * sent, then to Verified once a code is accepted. Resetting or changing the email returns it to
 * Unverified. Dialogs and field-clearing requests go to the screen as one-off events on uiEvents,
 * while the other values are state flows.
 */
package co.evlera.account.ui.scene.main.signup

import androidx.compose.ui.focus.FocusState
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.evlera.account.analytics.AnalyticsManager
import co.evlera.account.core.WANavigator
import co.evlera.account.core.WAToastController
import co.evlera.account.core.WAToastMessage
import co.evlera.account.core.di.WAInjector
import co.evlera.account.defines.ErrorCode
import co.evlera.account.domain.usecase.WACombinedOtpTimerUseCase
import co.evlera.account.domain.usecase.WACreateOtpSessionsUseCase
import co.evlera.account.domain.usecase.WAOtpCodeUseCase
import co.evlera.account.extension.isEmail
import co.evlera.account.extension.toBooleanNumber
import co.evlera.account.external.model.AccountException
import co.evlera.account.model.WAAgreementType
import co.evlera.account.model.WARequestType
import co.evlera.account.repository.WAProvisioningRepository
import co.evlera.account.repository.domain.UserRepository
import co.evlera.account.repository.entity.request.IsBadWordsRequest
import co.evlera.account.repository.entity.response.SendOptCodeResponse
import co.evlera.account.repository.entity.response.VerifyOtpCodeResponse
import co.evlera.account.repository.remote.retrofit.NetworkResponse
import co.evlera.account.ui.component.dialog.WADialogType
import co.evlera.account.ui.component.dialog.getDialogType
import co.evlera.account.ui.component.otp.WAOtpEmailState
import co.evlera.account.ui.component.timezone.bottomsheet.WATimeZonePickerBottomSheetState
import co.evlera.account.ui.scene.main.signup.analytics.WASignupEmailAnalytics
import co.evlera.account.ui.scene.main.signup.analytics.WASignupEmailAnalyticsAction
import co.evlera.account.ui.scene.main.signup.model.WASignUpUiState
import co.evlera.account.ui.scene.main.signup.model.WATimeZone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Longest email onEmailChanged accepts: 100 characters pass, 101 fail even when the format is
 * right.
 */
private const val MAX_EMAIL_LENGTH = 100
/**
 * Shown until a suggestion arrives, and kept when the suggestion call fails or returns no
 * nickname.
 */
private const val DEFAULT_NICKNAME = "NewMember"
/**
 * Number of resends onResendOtpCodeClick lets through before it shows the too-many-attempts
 * dialog.
 */
private const val MAX_OTP_VERIFICATION_ATTEMPTS = 10

/**
 * Every dependency has a default from WAInjector, so the view model can be built from a
 * SavedStateHandle alone. Analytics calls are also delegated to signupEmailAnalytics, so the
 * interface's methods are exposed on this class.
 */
internal class WASignUpViewModel(
    savedStateHandle: SavedStateHandle,
    private val userRepository: UserRepository = WAInjector.provideUserRepository(),
    private val navigator: WANavigator = WAInjector.provideNavigator(),
    private val toastController: WAToastController = WAInjector.provideToastController(),
    private val signupEmailAnalytics: WASignupEmailAnalytics = WASignupEmailAnalytics(AnalyticsManager),
    private val provisioningRepository: WAProvisioningRepository = WAInjector.provideProvisioningRepository()
) : ViewModel(), WASignupEmailAnalyticsAction by signupEmailAnalytics {

    /**
     * Starts true, so the screen shows as loading from creation until requestData's finally block
     * clears it.
     */
    private val _isScreenLoading = MutableStateFlow(true)
    public val isScreenLoading = _isScreenLoading.asStateFlow()

    private val _isNextButtonLoading = MutableStateFlow(false)
    public val isNextButtonLoading = _isNextButtonLoading.asStateFlow()

    /**
     * Holds the Unverified, Verifying or Verified step. Most handlers act only when the current
     * value has the type they expect and ignore the call otherwise.
     */
    private val _emailState = MutableStateFlow<WAOtpEmailState>(WAOtpEmailState.Unverified())
    internal val emailState = _emailState.asStateFlow()

    private val _nickname = MutableStateFlow(DEFAULT_NICKNAME)
    internal val nickname = _nickname.asStateFlow()

    internal var _signUpUiState = MutableStateFlow(WASignUpUiState.Empty)
    internal val signUpUiState = _signUpUiState.asStateFlow()

    private val _timeZonePickerBottomSheetState = MutableStateFlow(WATimeZonePickerBottomSheetState())
    internal val timeZonePickerBottomSheetState = _timeZonePickerBottomSheetState.asStateFlow()

    /**
     * Has no replay, so an event emitted while nothing collects is not delivered later. Dialogs
     * and field clears are one-off actions rather than state.
     */
    private val _uiEvents = MutableSharedFlow<WASignUpUiEvent>()
    public val uiEvents = _uiEvents.asSharedFlow()

    /**
     * Runs its timers in viewModelScope, so they live no longer than the view model, and onCleared
     * also stops them explicitly.
     */
    private val combinedOtpTimerUseCase: WACombinedOtpTimerUseCase =
        WACombinedOtpTimerUseCase(viewModelScope)

    private val createOtpSessionsUseCase: WACreateOtpSessionsUseCase =
        WACreateOtpSessionsUseCase(dispatcher = Dispatchers.IO)

    private val otpCodeUseCase: WAOtpCodeUseCase =
        WAOtpCodeUseCase(dispatcher = Dispatchers.IO)

    /**
     * Counts resends since the last reset. resetEmail and restartOtpVerification put it back to
     * zero, while sending the first code does not touch it.
     */
    private var resendAttemptCount: Int = 0

    init {
        requestData()

        viewModelScope.launch {
            // Each timeout shows the timeout dialog, and confirming it calls
            // onOtpCodeTimeoutConfirmed, which sends a fresh code.
            combinedOtpTimerUseCase.otpTimeoutEvent
                .collect {
                    showDialog(WADialogType.OtpCodeTimeout)
                }
        }

        viewModelScope.launch {
            // Ticks are applied only while a code is being verified, so a late tick cannot pull a
            // Verified or Unverified state back. Resend stays disabled until the resend countdown
            // reaches exactly 0.
            combinedOtpTimerUseCase.combinedTimerState
                .collect { timerState ->
                    (_emailState.value as? WAOtpEmailState.Verifying)?.let { emailVerifyingState ->
                        setEmailState(
                            emailVerifyingState.copy(
                                otpExpireDurationSec = timerState.otpTimeoutSec,
                                resendButtonEnabled = timerState.resendTimeoutSec == 0
                            )
                        )
                    }
                }
        }
    }

    override fun onCleared() {
        super.onCleared()
        combinedOtpTimerUseCase.stopTimer()
    }

    /**
     * Public so the screen can reload. Each run resets the email to Unverified and rebuilds the
     * whole sign-up UI state, discarding a time zone or overseas setting chosen earlier.
     */
    fun requestData() {
        viewModelScope.launch {
            setLoading(true)
            try {
                setEmailState(WAOtpEmailState.Unverified())
                val nickname = suggestNickname().first()
                setNickname(nickname)

                val provisioningResponse = provisioningRepository.getProvisioning().first()
                // A missing provisioning response counts as no time zone required.
                val timeZoneRequired = provisioningResponse?.timeZoneRequired ?: false
                val timeZone = if (timeZoneRequired) {
                    val getTimeZonesByLocationResponse = userRepository.getTimeZonesByLocation().first()
                    if (getTimeZonesByLocationResponse is NetworkResponse.Success) {
                        with(getTimeZonesByLocationResponse.body) {
                            WATimeZone(displayName = displayName, zoneId = zoneId)
                        }
                    } else {
                        null
                    }
                } else {
                    null
                }
                // Overseas sign-in blocking starts on only when a time zone was fetched with both
                // a display name and a zone id. For example, a zone with an empty id leaves it off
                // and keeps the zone as shown.
                setSignUpUiState(
                    WASignUpUiState(
                        timeZoneRequired = timeZoneRequired,
                        timeZone = timeZone ?: WATimeZone.Empty,
                        blockOverseasSignin = (timeZone != null && timeZone.displayName.isNotEmpty() && timeZone.zoneId.isNotEmpty())
                    )
                )
            } finally {
                // Runs whether or not a step above throws, so the loading indicator cannot stay
                // on.
                setLoading(false)
            }
        }
    }

    /**
     * Maps any non-success response to DEFAULT_NICKNAME, so requestData always gets a usable value
     * from the first emission.
     */
    private fun suggestNickname(): Flow<String> =
        userRepository.suggestNickname()
            .map { response ->
                when (response) {
                    is NetworkResponse.Success -> response.body.nickname ?: DEFAULT_NICKNAME
                    else -> DEFAULT_NICKNAME
                }
            }

    private fun setLoading(loading: Boolean) {
        _isScreenLoading.update { loading }
    }

    private fun setEmailState(state: WAOtpEmailState) {
        _emailState.update { state }
    }

    private fun setNickname(value: String) {
        _nickname.update { value }
    }

    private fun setSignUpUiState(state: WASignUpUiState) {
        _signUpUiState.update { state }
    }

    /**
     * An AccountException goes through the error-code table to a dialog or toast. Any other error
     * becomes a toast with its message, or an empty string when it has none.
     */
    private fun handleError(throwable: Throwable) {
        val message = throwable.message ?: ""
        if (throwable is AccountException) {
            showApiErrorDialog(ErrorCode.find(throwable.code), message)
            return
        }
        toastController.tryShow(WAToastMessage.Raw(message))
    }

    private fun showApiErrorDialog(errorCode: ErrorCode, message: String) {
        // A code with no dialog of its own shows its message as a toast.
        val dialogType = errorCode.getDialogType() ?: run {
            toastController.tryShow(WAToastMessage.Raw(message))
            return
        }
        showDialog(dialogType, message)
    }

    /**
     * Emitting suspends, so it runs in its own coroutine and callers need not be suspending.
     */
    private fun showDialog(type: WADialogType, message: String? = null) {
        viewModelScope.launch {
            _uiEvents.emit(WASignUpUiEvent.ShowDialog(type, message))
        }
    }

    /**
     * Creates an OTP session for the email first and then sends the code for that session id. A
     * failure to create the session is reported through handleError.
     */
    fun onSendOtpCodeClick(email: String) {
        signupEmailAnalytics.onClickBodySendAuthcode("EMAIL")

        viewModelScope.launch {
            createOtpSessionsUseCase(
                WACreateOtpSessionsUseCase.Parameter(WARequestType.SIGN_UP, email)
            )
                .map { it.otpSessionId }
                .catch {
                    handleError(it)
                }
                .map { otpSessionId ->
                    sendOtpCode(
                        email = email,
                        otpSessionId = otpSessionId
                    )
                }
                .collect()
        }
    }

    private fun sendOtpCode(
        email: String,
        otpSessionId: String
    ) {
        // Captured before the loading flag is set so the failure path can restore it. When
        // resending from Verifying, no loading flag is set and the captured Verifying is what gets
        // restored.
        val previousEmailState = _emailState.value
        if (previousEmailState is WAOtpEmailState.Unverified) {
            _emailState.value = previousEmailState.copy(isLoading = true)
        }

        viewModelScope.launch {
            otpCodeUseCase(
                WAOtpCodeUseCase.Parameter.Request(
                    email = email,
                    otpSessionId = otpSessionId
                )
            )
                .catch {
                    // Sending failed: go back to the state before the request
                    setEmailState(previousEmailState)
                    handleError(it)
                }
                .collect { response ->
                    // The code lasts as long as the server says.
                    val expiresIn = (response as SendOptCodeResponse).expiresIn
                    // Restarts the combined timer for the new code, and its ticks then keep
                    // otpExpireDurationSec and the resend button in step.
                    combinedOtpTimerUseCase.startTimer(otpTimeoutSec = expiresIn)

                    // A new Verifying replaces the old state, so the loading and error flags and
                    // the remaining time go back to the values a fresh Verifying starts with.
                    setEmailState(
                        WAOtpEmailState.Verifying(
                            email = email,
                            resendButtonEnabled = false,
                            otpExpireDurationSec = expiresIn,
                            visibleErrorMessage = false,
                            otpSessionId = otpSessionId
                        )
                    )
                }
        }
    }

    /**
     * Only validates while Unverified. Once a code has been sent, edits to the field no longer
     * change the email state.
     */
    fun onEmailChanged(
        email: String
    ) {
        (emailState.value as? WAOtpEmailState.Unverified)?.let { emailUnverifiedState ->
            val emailValid = email.isEmail() && email.length <= MAX_EMAIL_LENGTH
            _emailState.value = emailUnverifiedState.copy(isEmailValid = emailValid)
        }
    }

    /**
     * Does nothing unless a code is being verified. The loading flag is set at once, before the
     * request starts.
     */
    fun onOtpCodeVerify(
        email: String,
        otpSessionId: String,
        otpCode: String,
    ) {
        signupEmailAnalytics.onClickBodyVerifyAuthcode("EMAIL")

        (emailState.value as? WAOtpEmailState.Verifying)?.let { emailVerifyingState ->
            _emailState.value = emailVerifyingState.copy(
                isLoading = true
            )

            viewModelScope.launch {
                otpCodeUseCase(
                    WAOtpCodeUseCase.Parameter.Verify(
                        email = email,
                        otpSessionId = otpSessionId,
                        otpCode = otpCode
                    )
                )
                    .catch {
                        // This restores the state captured before isLoading was set, which
                        // clears the verify spinner after a failure.
                        setEmailState(emailVerifyingState)
                        handleError(it)
                    }
                    .collect { response ->
                        combinedOtpTimerUseCase.stopTimer()

                        // The authCode kept here is what onNext later passes on to the terms
                        // agreement step.
                        setEmailState(
                            WAOtpEmailState.Verified(
                                email = email,
                                authCode = (response as VerifyOtpCodeResponse).authCode
                            )
                        )
                    }
            }
        }
    }

    fun onResendOtpCodeClick(
        email: String,
        otpSessionId: String
    ) {
        signupEmailAnalytics.onClickBodyResendAuthcode("EMAIL")

        // Incremented before the check, so resends one through ten are sent and the eleventh shows
        // the dialog. The count stays above the limit, so later clicks keep showing it until a
        // reset.
        resendAttemptCount++
        if (resendAttemptCount > MAX_OTP_VERIFICATION_ATTEMPTS) {
            showDialog(WADialogType.TooManyOtpCodeEmailAttemptsOnSignUp)
            return
        }

        sendOtpCode(
            email = email,
            otpSessionId = otpSessionId
        )
    }

    /**
     * Called after the user dismisses the too-many-attempts dialog. It starts over with a new code
     * instead of blocking the flow.
     */
    fun onTooManyOtpVerificationAttemptsConfirmed() {
        signupEmailAnalytics.onClickPopupAuthcodeResendError("EMAIL")

        restartOtpVerification()
    }

    fun onOtpCodeTimeoutConfirmed() {
        signupEmailAnalytics.onClickPopupAuthcodeTimeout("EMAIL")

        restartOtpVerification()
    }

    /**
     * Stops the timer so no timeout dialog fires for the abandoned code, and asks the screen to
     * clear both text fields. The email state is set back to Unverified synchronously, without
     * waiting for those events.
     */
    fun resetEmail() {
        resendAttemptCount = 0
        combinedOtpTimerUseCase.stopTimer()

        viewModelScope.launch {
            _uiEvents.emit(WASignUpUiEvent.ClearEmailField)
            _uiEvents.emit(WASignUpUiEvent.ClearOtpCodeField)
        }

        _emailState.value = WAOtpEmailState.Unverified()
    }

    /**
     * Clears the resend count and any error message, then sends a new code for the same email and
     * session. It acts only while in Verifying, so after a reset only the code field clear is
     * emitted.
     */
    private fun restartOtpVerification() {
        viewModelScope.launch {
            _uiEvents.emit(WASignUpUiEvent.ClearOtpCodeField)
        }

        resendAttemptCount = 0

        (_emailState.value as? WAOtpEmailState.Verifying)?.let { emailVerifyingState ->
            _emailState.value = emailVerifyingState.copy(
                visibleErrorMessage = false,
            )

            sendOtpCode(
                email = emailVerifyingState.email,
                otpSessionId = emailVerifyingState.otpSessionId
            )
        }
    }

    fun onChangeEmailClicked() {
        signupEmailAnalytics.onClickBodyChangeEmail()
        resetEmail()
    }

    /**
     * Acts only once the email is Verified. The nickname is checked on the server first, and a
     * failed check response counts as clean, so navigation still goes ahead.
     */
    fun onNext(
        password: String,
        nickname: String,
        nicknameError: String?
    ) {
        signupEmailAnalytics.onClickBottomNext("EMAIL")

        (_emailState.value as? WAOtpEmailState.Verified)?.let { emailVerifiedState ->
            _isNextButtonLoading.value = true
            viewModelScope.launch {
                userRepository.isBadWords(
                    IsBadWordsRequest(
                        nickName = nickname
                    )
                )
                    .map { response ->
                        when (response) {
                            is NetworkResponse.Success -> response.body.containsBadWords
                            else -> false
                        }
                    }
                    .catch {
                        // Reports the error; nothing is collected afterwards, so the flow does not
                        // navigate.
                        handleError(it)
                    }
                    .onCompletion {
                        // Runs on success, error or cancellation alike, so the Next button spinner
                        // always stops.
                        _isNextButtonLoading.value = false
                    }
                    .collect { isBadWords ->
                        if (isBadWords) {
                            // A flagged nickname only shows the caller-supplied message, or an
                            // empty toast when it is null, and the user stays on this screen.
                            toastController.tryShow(WAToastMessage.Raw(nicknameError.orEmpty()))
                        } else {
                            // The time zone id is passed only when provisioning required one, and
                            // null otherwise. The overseas flag is passed as it stands.
                            navigator.navigateToTermsAgreement(
                                type = WAAgreementType.SignUpEmail,
                                email = emailVerifiedState.email,
                                password = password,
                                nickname = nickname,
                                authCode = emailVerifiedState.authCode,
                                timeZone = signUpUiState.value.timeZone.zoneId.takeIf { signUpUiState.value.timeZoneRequired },
                                blockOverseasSignin = signUpUiState.value.blockOverseasSignin
                            )
                        }
                    }
            }
        }
    }

    fun onClose() {
        signupEmailAnalytics.onClickTopCancel("EMAIL")
        navigator.onClose()
    }

    fun onTopBackClicked() {
        signupEmailAnalytics.onClickTopBack("EMAIL")
        onBack()
    }

    fun onBack() {
        navigator.onBack()
    }

    /**
     * Opens the entry screen with two fixed boolean arguments whose meaning is set by the
     * navigator.
     */
    fun navigateToEntry() {
        navigator.navigateToEntry(false, true)
    }

    /**
     * The focus handlers below log an analytics event when their field gains focus and ignore
     * focus loss.
     */
    fun onPasswordFocusChanged(
        focusState: FocusState
    ) {
        if (focusState.isFocused) {
            signupEmailAnalytics.onClickBodyPwType("EMAIL")
        }
    }

    fun onConfirmPasswordFocusChanged(
        focusState: FocusState
    ) {
        if (focusState.isFocused) {
            signupEmailAnalytics.onClickBodyPwConfirmType("EMAIL")
        }
    }

    fun onEmailFocusChanged(
        focusState: FocusState
    ) {
        if (focusState.isFocused) {
            signupEmailAnalytics.onClickBodyEmailType("EMAIL")
        }
    }

    fun onNicknameFocusChanged(
        focusState: FocusState
    ) {
        if (focusState.isFocused) {
            signupEmailAnalytics.onClickBodyNicknameType("EMAIL")
        }
    }

    /**
     * Logs the current time zone's display name, then opens a fresh sheet seeded with that zone,
     * replacing any earlier sheet state.
     */
    fun showTimeZonePickerBottomSheet() {
        signupEmailAnalytics.onClickBodySelectResidenceCountry(
            "EMAIL",
            signUpUiState.value.timeZone.displayName
        )
        _timeZonePickerBottomSheetState.value =
            WATimeZonePickerBottomSheetState(show = true, initialTimeZone = signUpUiState.value.timeZone)
    }

    fun hideTimeZonePickerBottomSheet() {
        _timeZonePickerBottomSheetState.update {
            it.copy(show = false)
        }
    }

    /**
     * Stores the chosen zone and closes the sheet. The overseas sign-in flag stays as it was.
     */
    fun onTimeZonePickerBottomSheetConfirm(timeZone: WATimeZone) {
        _signUpUiState.value = _signUpUiState.value.copy(timeZone = timeZone)
        hideTimeZonePickerBottomSheet()
    }

    /**
     * Analytics receives the new value, not the old one. For example, toggling from true logs
     * false in its numeric form and then stores false.
     */
    fun toggleBlockOverseasSignin() {
        val blockOverseasSignin = _signUpUiState.value.blockOverseasSignin.not()
        signupEmailAnalytics.onClickBodyBlockForeignLogin(
            "EMAIL",
            blockOverseasSignin.toBooleanNumber()
        )
        _signUpUiState.value = _signUpUiState.value.copy(
            blockOverseasSignin = blockOverseasSignin
        )
    }

    /**
     * Only logs a screen view event and does not reload data, which happens once in init.
     */
    fun onView() {
        signupEmailAnalytics.onView("EMAIL")
    }

}
