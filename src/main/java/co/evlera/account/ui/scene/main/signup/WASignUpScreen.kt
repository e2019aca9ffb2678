/*
 * Builds the sign-up screen. The public composable obtains a view model, collects its state flows
 * and one-shot events, keeps five text fields in saveable state, and wires dialog and time-zone
 * sheet callbacks to analytics and view model calls. Events from the view model pass through
 * ShowDialogCollector, which logs analytics and opens dialogs. Taps on those dialogs' buttons go
 * through the callback table back to the view model or the UI action. The private overload lays
 * out the app bar and shows either a loading indicator or the form, taking all its state as plain
 * values and lambdas.
 */
package co.evlera.account.ui.scene.main.signup

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import co.evlera.account.R
import co.evlera.account.ui.component.dialog.WADialog
import co.evlera.account.ui.component.dialog.WADialogCallbacks
import co.evlera.account.ui.component.dialog.WADialogType
import co.evlera.account.ui.component.dialog.rememberWADialogState
import co.evlera.account.ui.component.otp.WAOtpEmailState
import co.evlera.account.ui.component.progress.WALoadingDot
import co.evlera.account.ui.component.timezone.bottomsheet.WATimeZonePickerBottomSheet
import co.evlera.account.ui.scene.main.localNavController as LocalNavController
import co.evlera.account.ui.scene.main.WAViewModelFactory
import co.evlera.account.ui.scene.main.signup.analytics.rememberPopupSignupAuthcodeResendErrorAnalyticsAction
import co.evlera.account.ui.scene.main.signup.analytics.rememberPopupSignupEmailErrorAnalyticsAction
import co.evlera.account.ui.scene.main.signup.analytics.rememberPopupSignupRegisteredAccountAnalyticsAction
import co.evlera.account.ui.scene.main.signup.analytics.rememberPopupSignupSessionTimeoutAnalyticsAction
import co.evlera.account.ui.scene.main.signup.model.WASignUpUiState
import co.evlera.account.ui.scene.main.signup.ui.WASignUpContent
import co.evlera.account.wds.WDS
import co.evlera.account.wds.ui.WDSNavigationBar

@Composable
internal fun WASignUpScreen(
    model: WASignUpViewModel = run {
        // By default the view model is scoped to the current ViewModelStoreOwner and created by
        // WAViewModelFactory.
        val owner = LocalViewModelStoreOwner.current
        val navController = LocalNavController.current
        // requireNotNull throws if there is no owner. The owner is captured again only when the
        // nav controller changes.
        val storeOwner = remember(navController) { requireNotNull(owner) }
        viewModel<WASignUpViewModel>(viewModelStoreOwner = storeOwner, factory = WAViewModelFactory)
    }
) {
    val focusManager = LocalFocusManager.current
    val uiAction = rememberWASignUpUiAction(model)
    val registeredAction = rememberPopupSignupRegisteredAccountAnalyticsAction()
    val timeoutAction = rememberPopupSignupSessionTimeoutAnalyticsAction()
    val resendErrorAction = rememberPopupSignupAuthcodeResendErrorAnalyticsAction()
    val emailErrorAction = rememberPopupSignupEmailErrorAnalyticsAction()
    val dialogState = rememberWADialogState()
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so these
    // values pause in the background.
    val isScreenLoading by model.isScreenLoading.collectAsStateWithLifecycle()
    val isButtonLoading by model.isNextButtonLoading.collectAsStateWithLifecycle()
    val emailState by model.emailState.collectAsStateWithLifecycle()
    val nicknameState by model.nickname.collectAsStateWithLifecycle()
    val uiState by model.signUpUiState.collectAsStateWithLifecycle()
    val timeZoneSheetState by model.timeZonePickerBottomSheetState.collectAsStateWithLifecycle()
    // TextFieldValue.Saver keeps text and selection across configuration changes and saved-state
    // restore.
    val emailField = rememberSaveable(stateSaver = TextFieldValue.Saver) { mutableStateOf(TextFieldValue()) }
    val otpField = rememberSaveable(stateSaver = TextFieldValue.Saver) { mutableStateOf(TextFieldValue()) }
    val passwordField = rememberSaveable(stateSaver = TextFieldValue.Saver) { mutableStateOf(TextFieldValue()) }
    val passwordConfirmField = rememberSaveable(stateSaver = TextFieldValue.Saver) { mutableStateOf(TextFieldValue()) }
    // The field starts from the view model nickname at first composition; later changes come
    // through the LaunchedEffect below.
    val nicknameField = rememberSaveable(stateSaver = TextFieldValue.Saver) { mutableStateOf(TextFieldValue(nicknameState)) }
    // Holds the last nickname copied from the view model, so that after restore the screen can
    // tell whether the view model value is really new.
    val syncedNickname = rememberSaveable { mutableStateOf(nicknameState) }
    // Keeps the nickname field in sync with the nickname held by the view model.
    LaunchedEffect(nicknameState) {
        // Only a new view model value replaces the field, so a restored nickname is kept. The
        // cursor moves to the end on every sync.
        if (nicknameState != syncedNickname.value) {
            syncedNickname.value = nicknameState
            // For example, the nickname "abc" gives TextRange(3), which places the cursor after
            // the last character.
            nicknameField.value = TextFieldValue(nicknameState, TextRange(nicknameState.length))
        }
    }
    // Both fallback strings are read during composition because stringResource is composable and
    // cannot be called inside the collector or the dialog callbacks.
    val retiredMessage = stringResource(R.string.wa_message_your_account_is_retired)
    val instantEmailMessage = stringResource(R.string.wa_error_not_allowed_instant_email)
    // Keyed on Unit, this collection starts once when the screen enters composition and is
    // cancelled when it leaves. The collector therefore keeps the values captured in the first
    // composition.
    LaunchedEffect(Unit) {
        model.uiEvents.collect(
            ShowDialogCollector(
                resendErrorAction,
                registeredAction,
                timeoutAction,
                emailErrorAction,
                retiredMessage,
                instantEmailMessage,
                dialogState,
                emailField,
                otpField
            )
        )
    }
    // Calls onView once per entry into composition, separately from the event collection.
    LaunchedEffect(Unit) {
        uiAction.onView()
    }
    // The local field updates first, then the view model gets the plain text. Cursor-only moves
    // also send the same text again.
    val onEmailChange: (TextFieldValue) -> Unit = { value ->
        emailField.value = value
        uiAction.onEmailChanged(value.text)
    }
    // Unlike the ClearEmailField event, this clear goes through onEmailChange, so the view model
    // also receives an empty string.
    val clearEmail = { onEmailChange(TextFieldValue()) }
    // With no keys, remember builds the callback table once, so every handler keeps the model,
    // actions, focus manager and clearEmail from the first composition.
    val callbacks = remember {
        WADialogCallbacks().apply {
            // Handlers for types that ShowDialogCollector logs on view also log the tap before
            // they act. The two OTP types below only call the view model.
            setPositive(WADialogType.TooManyOtpCodeEmailAttemptsOnSignUp) {
                resendErrorAction.onClickBodyGoLogin("EMAIL")
                model.resetEmail()
            }
            setNegative(WADialogType.TooManyOtpCodeEmailAttemptsOnSignUp) {
                resendErrorAction.onClickBodyTryAnother("EMAIL")
                model.onBack()
            }
            setPositive(WADialogType.TooManyOtpVerificationAttempts) {
                model.onTooManyOtpVerificationAttemptsConfirmed()
            }
            setPositive(WADialogType.OtpCodeTimeout) {
                model.onOtpCodeTimeoutConfirmed()
            }
            setPositive(WADialogType.SessionTimeout) {
                timeoutAction.onClickBodyTryAgain("EMAIL")
                model.onBack()
            }
            setPositive(WADialogType.AlreadyExistUser) {
                registeredAction.onClickBodyGoLogin("EMAIL")
                // Focus is cleared before navigateToEntry, so no sign-up field keeps focus while
                // the screen is left.
                focusManager.clearFocus()
                uiAction.navigateToEntry()
            }
            setNegative(WADialogType.AlreadyExistUser) {
                registeredAction.onClickBodyTryAnother("EMAIL")
                clearEmail()
            }
            setPositive(WADialogType.RetiredUser) {
                // Uses the same null fallback as the view log in ShowDialogCollector, so the view
                // and OK events carry matching text when the message is missing.
                emailErrorAction.onClickBodyOk("EMAIL", dialogState.message ?: retiredMessage)
                clearEmail()
            }
            setPositive(WADialogType.NotAllowedInstantEmail) {
                emailErrorAction.onClickBodyOk("EMAIL", dialogState.message ?: instantEmailMessage)
                clearEmail()
            }
        }
    }
    // The dialog reads dialogState, which ShowDialogCollector fills, and answers its buttons
    // through the callback table.
    WADialog(dialogState, callbacks)
    // Confirm passes the chosen time-zone item to the UI action; dismiss only notifies it.
    WATimeZonePickerBottomSheet(
        timeZoneSheetState,
        { timeZoneItem ->
            uiAction.onTimeZonePickerBottomSheetConfirm(timeZoneItem)
        },
        {
            uiAction.onTimeZonePickerBottomSheetDismiss()
        }
    )
    // Passes the current values to the private overload. Edits to the OTP, password, confirm and
    // nickname fields only change local state, while email edits also reach the view model.
    WASignUpScreen(
        isScreenLoading,
        isButtonLoading,
        emailState,
        emailField.value,
        otpField.value,
        passwordField.value,
        passwordConfirmField.value,
        nicknameField.value,
        uiState,
        onEmailChange,
        { otpField.value = it },
        { passwordField.value = it },
        { passwordConfirmField.value = it },
        { nicknameField.value = it },
        uiAction,
    )
}

/**
 * Stateless layout: every value arrives as a parameter, and the defaults allow a call with only
 * emailState and uiAction.
 */
@Composable
private fun WASignUpScreen(
    isScreenLoading: Boolean = false,
    isNextButtonLoading: Boolean = false,
    emailState: WAOtpEmailState,
    email: TextFieldValue = TextFieldValue(),
    otpCode: TextFieldValue = TextFieldValue(),
    password: TextFieldValue = TextFieldValue(),
    passwordConfirm: TextFieldValue = TextFieldValue(),
    nickname: TextFieldValue = TextFieldValue(),
    uiState: WASignUpUiState = WASignUpUiState.Empty,
    onEmailChange: (TextFieldValue) -> Unit = {},
    onOtpCodeChange: (TextFieldValue) -> Unit = {},
    onPasswordChange: (TextFieldValue) -> Unit = {},
    onPasswordConfirmChange: (TextFieldValue) -> Unit = {},
    onNicknameChange: (TextFieldValue) -> Unit = {},
    uiAction: WASignUpUiAction,
) {
    // The background comes before windowInsetsPadding, so it fills the whole screen, including the
    // inset areas, while the content stays inside the safe-drawing bounds.
    Scaffold(
        modifier = Modifier
            .fillMaxSize()
            .background(WDS.color.surfaceDefault)
            .windowInsetsPadding(WindowInsets.safeDrawing),
        topBar = {
            WDSNavigationBar.BackTitleCloseAppBar(
                Modifier,
                stringResource(R.string.wa_common_signup),
                remember(uiAction) { SignUpTopBackAction(uiAction) },
                remember(uiAction) { SignUpCloseAction(uiAction) },
            )
        },
        containerColor = WDS.color.surfaceDefault,
    ) { paddingValue ->
        if (isScreenLoading) {
            // While the screen loads, a centered loading dot replaces the form. The field values
            // live in the caller, so nothing typed is lost during the swap.
            Box(
                modifier = Modifier
                    .padding(paddingValue)
                    .fillMaxSize(),
                contentAlignment = Alignment.Center,
            ) {
                WALoadingDot()
            }
        } else {
            // The scaffold padding is applied to the content so that it sits below the top bar.
            WASignUpContent(
                Modifier.padding(paddingValue),
                emailState,
                email,
                otpCode,
                password,
                passwordConfirm,
                nickname,
                isNextButtonLoading,
                uiState,
                onEmailChange,
                onOtpCodeChange,
                onPasswordChange,
                onPasswordConfirmChange,
                onNicknameChange,
                uiAction,
            )
        }
    }
}
