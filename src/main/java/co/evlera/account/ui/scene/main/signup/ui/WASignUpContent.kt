/*
 * Renders the sign-up form as one scrolling column with these parts: email and one-time-code
 * verification, password and confirmation, nickname, an optional time zone picker, and a Next
 * button. The composable holds only a scroll state and a coroutine scope. Every field value comes
 * in as a parameter, and edits leave through the passed lambdas or the uiAction methods. On each
 * recomposition it derives the password checks and the Next gate from the current inputs, so the
 * button follows the caller's state with no extra bookkeeping.
 */
package co.evlera.account.ui.scene.main.signup.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import co.evlera.account.R
import co.evlera.account.ui.component.nickname.WANickname
import co.evlera.account.ui.component.otp.WAOtpEmail
import co.evlera.account.ui.component.otp.WAOtpEmailState
import co.evlera.account.ui.component.otp.WAOtpPassword
import co.evlera.account.ui.component.otp.isEmailVerified
import co.evlera.account.ui.component.timezone.WAUserTimeZoneDropDown
import co.evlera.account.ui.scene.main.signup.WASignUpUiAction
import co.evlera.account.ui.scene.main.signup.model.WASignUpUiState
import co.evlera.account.util.containsOnlyAllowedCharacters
import co.evlera.account.util.meetsPasswordCriteria
import co.evlera.account.wds.WDS
import co.evlera.account.wds.ui.WDSButton
import kotlinx.coroutines.launch

/**
 * The caller owns every TextFieldValue and must recompose with new values for edits to appear.
 * With the defaults, all fields start empty and the button is not loading.
 */
@Composable
internal fun WASignUpContent(
    modifier: Modifier = Modifier,
    emailState: WAOtpEmailState,
    emailField: TextFieldValue = TextFieldValue(),
    verificationCodeField: TextFieldValue = TextFieldValue(),
    passwordField: TextFieldValue = TextFieldValue(),
    confirmPasswordField: TextFieldValue = TextFieldValue(),
    nicknameField: TextFieldValue = TextFieldValue(),
    enabled: Boolean = false,
    signUpUiState: WASignUpUiState,
    onEmailStateChange: (TextFieldValue) -> Unit = {},
    onEmailChange: (TextFieldValue) -> Unit = {},
    onTimeZoneChange: (TextFieldValue) -> Unit = {},
    onNicknameChange: (TextFieldValue) -> Unit = {},
    onPasswordChange: (TextFieldValue) -> Unit = {},
    uiAction: WASignUpUiAction,
) {
    // This scope is tied to the composition. The nickname focus callback is not a suspend context,
    // so it uses this scope to launch the scroll animation.
    val coroutineScope = rememberCoroutineScope()
    // Shown when the server finds bad words in the nickname.
    val badWordsMessage = stringResource(R.string.wa_error_bad_words_in_nickname)
    // The Column's verticalScroll and the nickname focus handler share this one state, so the
    // handler moves the same column the user sees.
    val scrollState = rememberScrollState()

    // Password validation
    val hasValidCharacters = passwordField.text.containsOnlyAllowedCharacters()
    // The criteria check runs only when the characters are allowed. A password with a disallowed
    // character gives false whatever its other traits, because && skips the second call.
    val meetsPasswordCriteria = hasValidCharacters &&
            passwordField.text.meetsPasswordCriteria()
    // This is a plain text comparison, so two empty fields count as a match. That is why
    // enableNext also checks that the password is not empty.
    val passwordsMatch = passwordField.text == confirmPasswordField.text

    // Check if email is verified
    val emailVerified = emailState.isEmailVerified()

    // Every condition must hold. The time zone counts only when it is required: with
    // timeZoneRequired false, any zoneId passes, and with it true, an empty zoneId keeps Next off.
    val enableNext = emailVerified &&
            passwordField.text.isNotEmpty() &&
            meetsPasswordCriteria &&
            passwordsMatch &&
            nicknameField.text.isNotEmpty() &&
            (!signUpUiState.timeZoneRequired || signUpUiState.timeZone.zoneId.isNotEmpty())

    // The Box fills the screen with a fresh Modifier, and the caller's modifier goes to the inner
    // Column.
    Box(
        modifier = Modifier.fillMaxSize(),
    ) {
        // Padding order matters here. The horizontal padding sits outside verticalScroll, so it
        // stays fixed. The top padding comes after verticalScroll, so it scrolls away with the
        // content.
        Column(
            modifier = modifier
                .fillMaxSize()
                .padding(horizontal = WDS.size.paddingBox200)
                .verticalScroll(scrollState)
                .padding(top = WDS.size.paddingBox250)
        ) {
            // Email and verification code
            WAOtpEmail(
                emailFieldValue = emailField,
                codeFieldValue = verificationCodeField,
                emailState = emailState,
                onEmailFocusChanged = uiAction::onEmailFocusChanged,
                onEmailFieldValueChanged = onEmailStateChange,
                onCodeValueChanged = onEmailChange,
                onEmailTextChanged = uiAction::onSendOtpCodeClick,
                onResendCode = uiAction::onResendOtpCodeClick,
                onRetry = uiAction::onChangeEmailClicked,
                onSubmitCode = uiAction::onOtpCodeVerify,
            )

            Spacer(modifier = Modifier.height(WDS.size.paddingBox250))

            // Password
            WAOtpPassword(
                password = passwordField,
                confirmPassword = confirmPasswordField,
                isPasswordFormatValid = hasValidCharacters,
                isPasswordValid = meetsPasswordCriteria,
                isConfirmMatched = passwordsMatch,
                onPasswordFocusChanged = uiAction::onPasswordFocusChanged,
                onPasswordValueChange = onTimeZoneChange,
                onConfirmFocusChanged = uiAction::onConfirmPasswordFocusChanged,
                onConfirmValueChange = onNicknameChange,
            )

            Spacer(modifier = Modifier.height(WDS.size.paddingBox250))

            // Nickname
            WANickname(
                nicknameFieldValue = nicknameField,
                onNicknameChanged = onPasswordChange,
                onFocusChanged = { focusState ->
                    uiAction.onNicknameFocusChanged(focusState)

                    if (focusState.isFocused) {
                        // animateScrollTo suspends, so it runs in a coroutine launched from the
                        // non-suspending focus callback.
                        coroutineScope.launch {
                            // maxValue is the end of the scrollable range, so gaining focus brings
                            // the nickname field and the controls below it into view.
                            scrollState.animateScrollTo(scrollState.maxValue)
                        }
                    }
                },
            )

            // Timezone
            if (signUpUiState.timeZoneRequired) {
                // The dropdown is composed only when the state requires a time zone. An empty
                // displayName falls back to the placeholder string.
                WAUserTimeZoneDropDown(
                    modifier = Modifier.padding(top = WDS.size.paddingBox250),
                    timeZone = signUpUiState.timeZone.displayName.ifEmpty { stringResource(id = R.string.wa_country_input_ph) },
                    timeZoneRequired = signUpUiState.blockOverseasSignin,
                    onTimeZoneDropDown = uiAction::onTimeZoneDropDown,
                    toggleBlockOverseasSignin = uiAction::toggleBlockOverseasSignin
                )
            }

            // This fixed gap keeps the Next button apart from the last form field, even when the
            // column is scrolled to its end.
            Spacer(modifier = Modifier.height(124.dp))

            Spacer(modifier = Modifier.weight(1f))

            // enabled is the caller's loading flag (the next step is being checked); the button is
            // on while enableNext holds.
            WDSButton.Filled(
                modifier = Modifier.fillMaxWidth().padding(bottom = WDS.size.paddingBox200).navigationBarsPadding(),
                isLoading = enabled,
                text = stringResource(R.string.wa_button_next),
                checked = enableNext,
                onClick = {
                    uiAction.onNext(
                        passwordField.text,
                        nicknameField.text,
                        badWordsMessage,
                    )
                }
            )
        }
    }
}
