/*
 * Builds the password-reset screen, which has three parts: email verification by one-time code, a
 * new password with its confirmation, and an option to log out all devices before submitting.
 * WAPasswordScreen gets the view model and collects its state flows and one-shot UI events. It
 * also keeps the four text field values itself and wires dialog buttons to view model or action
 * handlers. WAPasswordContent holds no state of its own: it derives password validity from the
 * values it is given and forwards user input to WAPasswordUiAction. Field edits flow up through
 * the screen's lambdas, and dialogs, sheet and field clears flow down from the view model's event
 * stream.
 */
package co.evlera.account.ui.scene.main.password

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import co.evlera.account.ui.component.blockoverseassignin.WABlockOverseasSignInSheet
import co.evlera.account.ui.component.dialog.WADialog
import co.evlera.account.ui.component.dialog.WADialogCallbacks
import co.evlera.account.ui.component.dialog.WADialogType
import co.evlera.account.ui.component.dialog.rememberWADialogState
import co.evlera.account.ui.component.otp.WAOtpEmail
import co.evlera.account.ui.component.otp.WAOtpEmailState
import co.evlera.account.ui.component.otp.WAOtpPassword
import co.evlera.account.ui.component.otp.isEmailVerified
import co.evlera.account.ui.scene.main.localNavController as LocalNavController
import co.evlera.account.ui.scene.main.WAViewModelFactory
import co.evlera.account.ui.scene.main.password.analytics.rememberResetPwAnalyticsAction
import co.evlera.account.util.containsOnlyAllowedCharacters
import co.evlera.account.util.meetsPasswordCriteria
import co.evlera.account.wds.WDS
import co.evlera.account.wds.ui.WDSButton
import co.evlera.account.wds.ui.WDSCheckBox
import co.evlera.account.wds.ui.WDSNavigationBar
import co.evlera.account.wds.ui.rememberWDSBottomSheetWithPayloadState
import co.evlera.account.wds.ui.wClickable
import co.evlera.account.R
import kotlinx.coroutines.launch

@Composable
internal fun WAPasswordScreen(
    model: WAPasswordViewModel =
        run {
            val viewModelStoreOwner = LocalViewModelStoreOwner.current
            val navController = LocalNavController.current
            // The store owner is captured inside remember keyed on the nav controller, so it is
            // re-read only when the nav controller changes. requireNotNull throws
            // IllegalArgumentException when no owner is provided in the composition.
            val owner = remember(navController) { requireNotNull(viewModelStoreOwner) }
            viewModel(viewModelStoreOwner = owner, factory = WAViewModelFactory)
        },
) {
    // These values are collected only while the lifecycle is at least STARTED, so updates emitted
    // in the background show up on return.
    val emailState = model.emailState.collectAsStateWithLifecycle()
    val allDeviceLogout = model.allDeviceLogoutChecked.collectAsStateWithLifecycle()
    val isPasswordChangeRequested = model.isPasswordChangeRequested.collectAsStateWithLifecycle()
    val action = rememberWAPasswordUiAction(model)
    val resetPasswordAnalyticsAction = rememberResetPwAnalyticsAction()
    val dialogState = rememberWADialogState()
    val sheetState = rememberWDSBottomSheetWithPayloadState<String>()

    // Four text field states, saved across recreation
    val emailFieldState =
        rememberSaveable(stateSaver = TextFieldValue.Saver) {
            mutableStateOf(TextFieldValue())
        }
    val otpCodeFieldState = rememberSaveable(stateSaver = TextFieldValue.Saver) {
        mutableStateOf(TextFieldValue())
    }
    val passwordFieldState = rememberSaveable(stateSaver = TextFieldValue.Saver) {
        mutableStateOf(TextFieldValue())
    }
    val confirmPasswordFieldState = rememberSaveable(stateSaver = TextFieldValue.Saver) {
        mutableStateOf(TextFieldValue())
    }

    // Only email edits are reported to the action, as plain text. Code and password edits stay
    // local until a submit or verify callback passes them on.
    val onEmailChange: (TextFieldValue) -> Unit = { newState ->
        emailFieldState.value = newState
        action.onEmailChanged(newState.text)
    }

    val onOtpChange: (TextFieldValue) -> Unit = { newState ->
        otpCodeFieldState.value = newState
    }

    val onPasswordChange: (TextFieldValue) -> Unit = { newState ->
        passwordFieldState.value = newState
    }

    // Clearing goes through onEmailChange, so the action also receives an empty string rather than
    // only the visible field being reset.
    val onEmailFieldClear = {
        onEmailChange(TextFieldValue())
    }

    val onOtpFieldClear = {
        onOtpChange(TextFieldValue())
    }

    // Keyed on Unit, this collection starts once per composition and is not restarted on
    // recomposition; it is cancelled when the screen leaves composition.
    LaunchedEffect(Unit) {
        model.uiEvents.collect { event ->
            when (event) {
                is WAPasswordUiEvent.ShowDialog ->
                    dialogState.show(
                        type = event.dialogType,
                        message = event.message,
                    )
                WAPasswordUiEvent.ClearOtpCodeField -> onOtpFieldClear()
                WAPasswordUiEvent.ClearEmailField -> onEmailFieldClear()
                is WAPasswordUiEvent.ShowBlockOverseasSignInSheet -> sheetState.show(event.email)
            }
        }
    }
    // onView runs each time the screen enters composition, including after the activity is
    // recreated, while the saved field values are restored alongside.
    LaunchedEffect(Unit) {
        model.onView()
    }

    // Built once without remember keys, so these handlers keep the model, action and lambdas from
    // the first composition. Dialog types without a registered handler get no positive action from
    // here.
    val callbacks =
        remember {
            WADialogCallbacks().apply {
                setPositive(
                    type = WADialogType.TooManyOtpVerificationAttempts,
                    action = model::onTooManyOtpAttemptsConfirm,
                )
                setPositive(
                    type = WADialogType.OtpCodeTimeout,
                    action = model::onOtpCodeTimeoutConfirm,
                )
                // SessionTimeout returns to the entry screen both on confirm and on dismiss, so
                // the user cannot stay on this screen after the session expires.
                setPositive(
                    type = WADialogType.SessionTimeout,
                ) { model.onNavigateToEntry() }
                setDismiss(
                    type = WADialogType.SessionTimeout,
                ) { model.onNavigateToEntry() }

                // A retired-user dialog clears the email field, which also notifies the action
                // through onEmailChange.
                setPositive(
                    type = WADialogType.RetiredUser,
                ) { onEmailFieldClear() }
                setPositive(
                    type = WADialogType.PasswordChangeSuccessAutoLogin,
                    action = action::onAutoLogin,
                )
                setPositive(
                    type = WADialogType.PasswordChangeSuccessManualLogin,
                    action = action::onManualLogin,
                )
                setPositive(
                    type = WADialogType.NotVerifiedEmail,
                    action = model::onBack,
                )
                setPositive(
                    type = WADialogType.NotExistUser,
                    action = resetPasswordAnalyticsAction::onClickPopupRegisteredEmailOk,
                )
            }
        }
    // The dialog and the sheet are composed alongside the Scaffold, so they can appear over it
    // whenever the event collector shows them.
    WADialog(
        state = dialogState,
        callbacks = callbacks,
    )
    WABlockOverseasSignInSheet(
        state = sheetState,
    )

    // System bar insets are applied to the whole Scaffold, so the top bar and content stay clear
    // of the status and navigation bars.
    Scaffold(
        modifier =
            Modifier
                .fillMaxSize()
                .background(WDS.color.surfaceDefault)
                .windowInsetsPadding(WindowInsets.systemBars),
        topBar = {
            WDSNavigationBar.TitleCloseAppBar(
                title = stringResource(R.string.wa_miss_page_password_email_title),
                onClickCloseRight = action::onTopCloseClicked,
            )
        },
        containerColor = WDS.color.surfaceDefault,
    ) { paddingValue ->
        WAPasswordContent(
            modifier =
                Modifier
                    .padding(paddingValue)
                    .fillMaxSize(),
            emailState = emailState.value,
            allDeviceLogout = allDeviceLogout.value,
            emailField = emailFieldState.value,
            otpField = otpCodeFieldState.value,
            passwordField = passwordFieldState.value,
            confirmPasswordField = confirmPasswordFieldState.value,
            isPasswordChangeRequested = isPasswordChangeRequested.value,
            onEmailChange = onEmailChange,
            onOtpChange = onOtpChange,
            onPasswordChange = onPasswordChange,
            onConfirmPasswordChange = { confirmPasswordFieldState.value = it },
            action = action,
        )
    }
}

/**
 * Everything below is recomputed on each recomposition from the passed field values and state.
 * Only the coroutine scope and the scroll state are remembered here.
 */
@Composable
internal fun WAPasswordContent(
    modifier: Modifier = Modifier,
    emailState: WAOtpEmailState,
    allDeviceLogout: Boolean = false,
    isPasswordChangeRequested: Boolean = false,
    emailField: TextFieldValue = TextFieldValue(),
    otpField: TextFieldValue = TextFieldValue(),
    passwordField: TextFieldValue = TextFieldValue(),
    confirmPasswordField: TextFieldValue = TextFieldValue(),
    onEmailChange: (TextFieldValue) -> Unit = {},
    onOtpChange: (TextFieldValue) -> Unit = {},
    onPasswordChange: (TextFieldValue) -> Unit = {},
    onConfirmPasswordChange: (TextFieldValue) -> Unit = {},
    action: WAPasswordUiAction,
) {
    val coroutineScope = rememberCoroutineScope()
    val scrollState = rememberScrollState()

    val containsOnlyAllowedCharacters = passwordField.text.containsOnlyAllowedCharacters()

    // A password with any disallowed character fails here without consulting
    // meetsPasswordCriteria, because the && short-circuits.
    val meetsPasswordCriteria =
        containsOnlyAllowedCharacters && passwordField.text.meetsPasswordCriteria()

    // Two empty fields count as matching ("" == ""), which is why isAllValid also requires a
    // non-empty password.
    val arePasswordsMatching = passwordField.text == confirmPasswordField.text

    // Worked case: a verified email, password "abc" and confirmation "abd" give
    // arePasswordsMatching false, so the submit button stays disabled even if the criteria pass.
    val isAllValid =
        emailState.isEmailVerified() && passwordField.text.isNotEmpty() && meetsPasswordCriteria && arePasswordsMatching

    Box(modifier) {
        Column(
            Modifier
                .fillMaxSize()
                .padding(horizontal = WDS.size.paddingBox200)
                .verticalScroll(scrollState)
                .padding(top = WDS.size.paddingBox250),
        ) {
            // Email text is sent to onSendOtpCodeClick on each reported email change. Code
            // submission, resend and retry each map to their own action methods.
            WAOtpEmail(
                emailFieldValue = emailField,
                codeFieldValue = otpField,
                emailState = emailState,
                onEmailFieldValueChanged = onEmailChange,
                onCodeValueChanged = onOtpChange,
                onEmailTextChanged = { currentEmail ->
                    action.onSendOtpCodeClick(currentEmail)
                },
                onResendCode = action::onResendOtpCodeClick,
                onRetry = action::onChangeEmailClicked,
                onSubmitCode = action::verifyOtpCode,
                onEmailFocusChanged = { focusState ->
                    action.onEmailFocusChanged(focusState.isFocused)
                },
            )
            Spacer(Modifier.height(WDS.size.paddingBox250))
            // The format flag and the full-criteria flag are passed separately, so the component
            // can tell "wrong characters" apart from "characters allowed but criteria not met".
            WAOtpPassword(
                password = passwordField,
                confirmPassword = confirmPasswordField,
                label = stringResource(R.string.wa_common_new_pw),
                isPasswordFormatValid = containsOnlyAllowedCharacters,
                isPasswordValid = meetsPasswordCriteria,
                isConfirmMatched = arePasswordsMatching,
                keyboardOptions = KeyboardOptions.Default,
                onPasswordValueChange = onPasswordChange,
                onConfirmValueChange = onConfirmPasswordChange,
                onPasswordFocusChanged = { focusState ->
                    action.onPasswordFocusChanged(focusState.isFocused)
                },
                onConfirmFocusChanged = { focusState ->
                    action.onConfirmPasswordFocusChanged(focusState.isFocused)
                    // Keep the confirm field visible above the keyboard
                    if (focusState.isFocused) {
                        // Scrolling to maxValue moves to the bottom of the column; it runs in the
                        // composition's scope, so leaving the screen cancels it.
                        coroutineScope.launch {
                            scrollState.animateScrollTo(scrollState.maxValue)
                        }
                    }
                },
            )

            Spacer(Modifier.height(WDS.size.paddingBox250))
            Row {
                // Tapping sends the negated value to the action instead of toggling local state.
                // The checkbox changes only when the view model's allDeviceLogout flow emits the
                // new value.
                Box(
                    modifier = Modifier.wClickable { action.onAllDeviceLogout(!allDeviceLogout) },
                ) {
                    WDSCheckBox.CircleMedium(active = allDeviceLogout)
                }
                Spacer(Modifier.width(WDS.size.paddingBox150))
                Column {
                    Text(
                        stringResource(R.string.wa_password_reset_completed_msg),
                        color = WDS.color.textDefault,
                        style = WDS.textStyle.bodyXs400,
                    )
                    Spacer(Modifier.height(WDS.size.paddingBox25))
                    Text(
                        stringResource(R.string.wa_logout_caching_alert_msg),
                        color = WDS.color.textGray500,
                        style = WDS.textStyle.bodyXs400,
                    )
                }
            }
            // A fixed gap keeps the submit button at least 82dp below the logout option.
            Spacer(Modifier.height(82.dp))
            Spacer(Modifier.weight(1f))

            // The button stays disabled until every check in isAllValid passes, and it shows a
            // loading state while a change request is pending. imePadding lifts it above the
            // keyboard.
            WDSButton.SolidButton(
                modifier =
                    Modifier
                        .padding(bottom = WDS.size.paddingBox200)
                        .imePadding(),
                type = WDSButton.SolidType.FILLED_PRIMARY_WHITE_W700,
                shapeType = WDSButton.ShapeType.XLARGE_RECT,
                text = stringResource(R.string.wa_password_reset_logout_btn),
                isLoading = isPasswordChangeRequested,
                isEnabled = isAllValid,
                onClick = {
                    if (!isPasswordChangeRequested) {
                        // The guard drops taps while a request is already pending, so only one
                        // change request is sent at a time. It sends the current password text and
                        // checkbox value.
                        action.onPasswordChangeCompletion(
                            passwordField.text,
                            allDeviceLogout,
                        )
                    }
                },
            )
        }

        // Blocks touches while the password change request is in progress
        if (isPasswordChangeRequested) {
            // Drawn after the Column inside the same Box, this full-size overlay sits on top. Its
            // empty click handler absorbs touches on every field and button until
            // isPasswordChangeRequested turns false.
            Box(
                modifier =
                    Modifier
                        .fillMaxSize()
                        .wClickable {},
            )
        }
    }
}
