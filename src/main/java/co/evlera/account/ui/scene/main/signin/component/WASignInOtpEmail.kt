/*
 * Renders the email-OTP sign-in form: an email field with a resend action, a password field, a
 * guidance box, an OTP code entry and, when the soft keyboard is hidden, a button to sign in with
 * a different email. All field text is hoisted. The caller passes in the current TextFieldValues
 * and receives edits through the on...Change callbacks. Error flags come from uiState, timer
 * values come from combinedOtpTimerState, and user intents are forwarded to uiAction. The email
 * field's Next action moves focus to the password field through a shared FocusRequester, and
 * focusing the OTP entry scrolls the column to its bottom.
 */
package co.evlera.account.ui.scene.main.signin.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import co.evlera.account.R
import co.evlera.account.domain.usecase.WACombinedOtpTimerState
import co.evlera.account.ui.component.getImeHeightInDp
import co.evlera.account.ui.component.otp.WAOtpCode
import co.evlera.account.ui.component.textfield.WAClearablePasswordTextField
import co.evlera.account.ui.component.textfield.WAMessageType
import co.evlera.account.ui.component.textfield.WASignInEmailTextField
import co.evlera.account.ui.scene.main.signin.WASignInUiAction
import co.evlera.account.ui.scene.main.signin.WASignInUiState
import co.evlera.account.wds.WDS
import co.evlera.account.wds.ui.WDSButton
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The change callbacks default to no-ops. Because every displayed value comes from the caller, a
 * caller that omits them leaves the matching field showing the same text after each keystroke.
 */
@Composable
fun WASignInOtpEmail(
    modifier: Modifier = Modifier,
    uiState: WASignInUiState,
    combinedOtpTimerState: WACombinedOtpTimerState,
    uiAction: WASignInUiAction,
    emailFieldValue: TextFieldValue,
    passwordFieldValue: TextFieldValue,
    otpCodeFieldValue: TextFieldValue,
    onEmailChange: (TextFieldValue) -> Unit = {},
    onPasswordChange: (TextFieldValue) -> Unit = {},
    onOtpCodeChange: (TextFieldValue) -> Unit = {},
) {

    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current
    // remember keeps one FocusRequester across recompositions, so the instance attached to the
    // password field is the same one the email field's Next action asks for focus.
    val passwordFocusRequester = remember { FocusRequester() }
    // True once resendTimeoutSec is zero or below: 30 gives false, 0 gives true. In this function
    // it feeds only the email field's resend button, not the OTP entry.
    val otpCodeTextFieldEnabled = combinedOtpTimerState.resendTimeoutSec <= 0
    // Coroutines launched here are tied to this composition, so a pending delayed scroll is
    // cancelled if the form leaves the screen.
    val scope = rememberCoroutineScope()
    // This one scroll state is shared by the column's verticalScroll and the OTP focus handler,
    // which scrolls it to maxValue.
    val scrollState = rememberScrollState()

    // imePadding insets the scrolling content by the keyboard height, so the lower items can still
    // be scrolled above an open keyboard.
    Column(
        modifier = modifier
            .verticalScroll(scrollState)
            .imePadding(),
    ) {

        // 이메일 텍스트 필드
        WASignInEmailTextField(
            modifier = Modifier,
            hasResendButton = true,
            isButtonEnabled = otpCodeTextFieldEnabled,
            value = emailFieldValue,
            isError = uiState.isEmailError || uiState.isLoginError,
            hasValidationError = uiState.showEmailErrorMessage,
            onValueChange = onEmailChange,
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
            keyboardActions = KeyboardActions(onNext = { passwordFocusRequester.requestFocus() }),
            onResendClick = {
                uiAction.onResendOtpCodeClick(emailFieldValue.text, uiState.otpSessionId)
            },
            onFocusChanged = { focusState: FocusState ->
                uiAction.onEmailFocusChanged(focusState.isFocused)
            },
        )

        Spacer(modifier = Modifier.height(WDS.size.paddingBox150))

        // 비밀번호 텍스트 필드
        WAClearablePasswordTextField(
            modifier = Modifier.focusRequester(focusRequester = passwordFocusRequester),
            enabled = true,
            textFieldValue = passwordFieldValue,
            onValueChange = onPasswordChange,
            label = stringResource(R.string.wa_password_validation_hint),
            showValidation = uiState.isPasswordError || uiState.isLoginError,
            message = when {
                // The invalid-login text takes priority over loginErrorMessageResId. If neither
                // applies, the message is null.
                uiState.showPasswordErrorMessage -> {
                    stringResource(R.string.wa_login_invalid)
                }
                else -> {
                    // The stored id is converted with toInt() before lookup, and a null id yields
                    // a null message. The error type below uses the same condition as
                    // showValidation.
                    uiState.loginErrorMessageResId?.let { stringResource(it.toInt()) }
                }
            },
            type = if (uiState.isPasswordError || uiState.isLoginError) WAMessageType.ERROR else null,
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
            keyboardActions = KeyboardActions(
                onDone = {
                    if (passwordFieldValue.text.isNotEmpty()) {
                        // Hiding the keyboard and clearing focus happen only for a non-empty
                        // password. With an empty password, Done leaves the keyboard open and the
                        // field focused.
                        keyboardController?.hide()
                        focusManager.clearFocus()
                    }
                },
            ),
            onFocusChanged = { focusState ->
                uiAction.onPasswordFocusChanged(focusState.isFocused)
            },
            onToggle = { isPasswordVisible ->
                uiAction.onPasswordVisible(isPasswordVisible)
            },
            onClick = { onPasswordChange(TextFieldValue()) },
        )

        Spacer(modifier = Modifier.height(WDS.size.paddingBox300))

        // 예, 이메일 코드 전송됨
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    color = WDS.color.surfaceDefaultgray50,
                    shape = RoundedCornerShape(WDS.size.radiusBox100),
                )
                .padding(
                    horizontal = WDS.size.paddingBox150,
                    vertical = WDS.size.paddingBox200,
                ),
            horizontalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Both guide strings are joined with a newline into one centered Text, so they show as
            // two lines sharing a single style.
            Text(
                modifier = Modifier,
                text = stringResource(R.string.wa_email_otp_guide_msg_01) +
                        "\n" +
                        stringResource(R.string.wa_email_otp_guide_msg_02),
                color = WDS.color.textGray600,
                textAlign = TextAlign.Center,
                style = WDS.textStyle.bodyXs400,
            )
        }

        Spacer(modifier = Modifier.height(WDS.size.paddingBox300))

        // Here resend only clears the code via onOtpCodeChange. Requesting a new code is done by
        // the email field's resend button. Confirm sends the current email, password and code
        // texts together with uiState.otpSessionId.
        WAOtpCode(
            modifier = Modifier,
            codeFieldValue = otpCodeFieldValue,
            isLoading = uiState.isOtpCodeVerifying,
            timerSeconds = combinedOtpTimerState.otpTimeoutSec,
            showTimer = true,
            isError = uiState.visibleOtpCodeErrorMessage,
            onCodeChanged = onOtpCodeChange,
            onResendClick = { onOtpCodeChange(TextFieldValue()) },
            onConfirmClick = {
                uiAction.onOtpCodeVerify(
                    email = emailFieldValue.text,
                    password = passwordFieldValue.text,
                    otpSessionId = uiState.otpSessionId,
                    otpCode = otpCodeFieldValue.text,
                )
            },
            onFocusChanged = { focusState ->
                if (focusState.isFocused) {
                    // The scroll runs only when the OTP entry gains focus. The 600 ms delay means
                    // maxValue is read after the layout has had time to change, for example once
                    // the keyboard inset has been applied.
                    scope.launch {
                        // Scroll to the bottom after a short delay
                        delay(600L)
                        // maxValue is read when the coroutine resumes, not when focus changed, so
                        // it reflects the column height at that later moment.
                        scrollState.animateScrollTo(scrollState.maxValue)
                    }
                }
            },
        )

        // A height of 0 is treated as the keyboard being hidden. While the keyboard is shown, this
        // spacer and button are left out of the layout, and they return on a recomposition that
        // reads 0 again.
        if (getImeHeightInDp() == 0) {
            Spacer(modifier = Modifier.height(WDS.size.paddingBox75))
            // 다른 eamil 받기
            WDSButton.TransparentButton(
                transparentType = WDSButton.TransparentType.NONBG_GRAY700_W400,
                shapeType = WDSButton.ShapeType.LARGE_RECT,
                text = stringResource(R.string.wa_login_recaptcha_another),
                onClick = uiAction::onLoginDifferentEmailClicked,
            )
        }
    }
}
