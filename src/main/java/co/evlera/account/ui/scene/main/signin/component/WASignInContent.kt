/*
 * Renders the sign-in form: an email field, a password field, a forgot-password link, a login
 * button, a help line and a sign-up line, stacked in one column. The email and password values are
 * hoisted: the caller passes them in and gets every edit back through the change callbacks,
 * including clears. Focus changes, password visibility, navigation and login all go to
 * WASignInUiAction. Both the login button and the keyboard Go key call submitLogin, which drops
 * the call while a login request is already running. The keyboard Next key on the email field
 * moves focus to the password field.
 */
package co.evlera.account.ui.scene.main.signin.component

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import co.evlera.account.R
import co.evlera.account.ui.component.textfield.WAClearablePasswordTextField
import co.evlera.account.ui.component.textfield.WAMessageType
import co.evlera.account.ui.component.textfield.WASignInEmailTextField
import co.evlera.account.ui.scene.main.signin.WASignInUiAction
import co.evlera.account.ui.scene.main.signin.WASignInUiState
import co.evlera.account.wds.WDS
import co.evlera.account.wds.ui.WDSButton
import co.evlera.account.wds.ui.wClickable

@Composable
fun WASignInContent(
    uiState: WASignInUiState,
    isEmailLoginEnabled: Boolean,
    uiAction: WASignInUiAction,
    modifier: Modifier = Modifier,
    emailTextFieldValue: TextFieldValue,
    passwordTextFieldValue: TextFieldValue,
    onEmailChange: (TextFieldValue) -> Unit = {},
    onPasswordChange: (TextFieldValue) -> Unit = {}
) {
    // remember keeps the same requesters across recompositions, so the requester attached to the
    // password field is the one the email field's Next action focuses.
    val emailFocusRequester = remember { FocusRequester() }
    val passwordFocusRequester = remember { FocusRequester() }

    val keyboardController = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current

    // This lambda is rebuilt on every recomposition, so it always sends the latest text and checks
    // the current isLoginBeingRequested flag.
    val onLogin = { submitLogin(uiState, uiAction, emailTextFieldValue, passwordTextFieldValue) }

    Column(modifier = modifier) {
        // The red error state shows for either an email error or a failed login, but the
        // validation message depends only on showEmailErrorMessage.
        WASignInEmailTextField(
            modifier = Modifier.focusRequester(emailFocusRequester),
            value = emailTextFieldValue,
            isError = uiState.isEmailError || uiState.isLoginError,
            hasValidationError = uiState.showEmailErrorMessage,
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
            keyboardActions = KeyboardActions(onNext = { passwordFocusRequester.requestFocus() }),
            onValueChange = onEmailChange,
            onClearClick = { clearEmailField(onEmailChange) },
            onFocusChanged = { updateEmailFocus(uiAction, it) }
        )

        Spacer(modifier = Modifier.height(WDS.size.paddingBox150))

        // The password message has a set order: showPasswordErrorMessage shows the invalid-login
        // text first, then any loginErrorMessageResId, otherwise null. The message type is ERROR
        // only when an error flag is set.
        WAClearablePasswordTextField(
            modifier = Modifier.focusRequester(passwordFocusRequester),
            enabled = true,
            textFieldValue = passwordTextFieldValue,
            label = stringResource(R.string.wa_password_validation_hint),
            showValidation = uiState.isPasswordError || uiState.isLoginError,
            message = if (uiState.showPasswordErrorMessage) stringResource(R.string.wa_login_invalid) else uiState.loginErrorMessageResId?.let { stringResource(it) },
            type = if (uiState.isPasswordError || uiState.isLoginError) WAMessageType.ERROR else null,
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Go),
            // Submits the login straight from the keyboard when the login is enabled
            keyboardActions = KeyboardActions(onGo = {
                if (isEmailLoginEnabled) {
                    // Hiding the keyboard and clearing focus before submitting also makes the
                    // password field report lost focus through updatePasswordFocus.
                    keyboardController?.hide()
                    focusManager.clearFocus()
                    onLogin()
                }
            }),
            onFocusChanged = { updatePasswordFocus(uiAction, it) },
            onValueChange = onPasswordChange,
            onClick = { clearPasswordField(onPasswordChange) },
            onToggle = uiAction::onPasswordVisible
        )

        Spacer(modifier = Modifier.height(WDS.size.paddingBox200))

        Text(
            text = stringResource(R.string.wa_miss_page_password_email_title),
            modifier = Modifier
                .padding(horizontal = WDS.size.paddingBox50)
                .wClickable(onClick = uiAction::navigatePasswordScreen),
            color = WDS.color.textGray600,
            style = WDS.textStyle.captionM400.copy(textDecoration = TextDecoration.Underline)
        )

        Spacer(modifier = Modifier.height(WDS.size.paddingBox300))

        // isEmailLoginEnabled disables the button, while isLoginBeingRequested only shows loading.
        // submitLogin's own check is what blocks a second request.
        WDSButton.SolidButton(
            modifier = Modifier.padding(bottom = WDS.size.paddingBox200),
            solidType = WDSButton.SolidType.FILLED_PRIMARY_WHITE_W700,
            shapeType = WDSButton.ShapeType.XLARGE_RECT,
            text = stringResource(R.string.wa_button_login),
            isLoading = uiState.isLoginBeingRequested,
            enabled = isEmailLoginEnabled,
            onClick = onLogin
        )

        Spacer(modifier = Modifier.height(WDS.size.paddingBox100))

        SignInHelpText(
            modifier = Modifier.fillMaxWidth(),
            onClick = uiAction::showLoginHelpDialog
        )

        // This weighted spacer takes the leftover column height. It pushes the sign-up line to the
        // bottom of whatever height the caller's modifier gives the column.
        Spacer(modifier = Modifier.weight(1f))

        SignUpHelpText(
            modifier = Modifier.fillMaxWidth(),
            onClick = uiAction::navigateSignUpScreen
        )
    }
}

/**
 * Clearing goes through the caller's change callback, not local state. The field empties once the
 * caller stores the new value, and the cursor returns to position 0.
 */
private fun clearEmailField(onChange: (TextFieldValue) -> Unit) {
    onChange(TextFieldValue(""))
}

private fun clearPasswordField(onChange: (TextFieldValue) -> Unit) {
    onChange(TextFieldValue(""))
}

@Composable
internal fun SignUpHelpText(modifier: Modifier, onClick: () -> Unit) {
    // The whole line is clickable, not just the styled sign-up word. The gray800 span only changes
    // the colour of that word.
    val annotatedText = buildAnnotatedString {
        append(stringResource(R.string.wa_signup_btn_ask))
        append(" ")
        withStyle(style = SpanStyle(color = WDS.color.textGray800)) {
            append(stringResource(R.string.wa_common_signup))
        }
    }
    Text(
        text = annotatedText,
        modifier = modifier.wClickable(onClick = onClick),
        color = WDS.color.textGray600,
        textAlign = TextAlign.Center,
        style = WDS.textStyle.bodyS500
    )
}

@Composable
internal fun SignInHelpText(modifier: Modifier, onClick: () -> Unit) {
    // Only the "more" part is a link. Its range starts right after the help text and its trailing
    // space. For example, a 10-character help text gives a start of 11, and a 4-character more
    // text gives an end of 15 (exclusive).
    val annotatedText = buildAnnotatedString {
        val loginHelpTextWithSpace = stringResource(R.string.wa_login_help) + " "
        val loginMoreHelpText = stringResource(R.string.wa_button_more)
        val linkStartIndex = loginHelpTextWithSpace.length
        val linkEndIndex = loginMoreHelpText.length + linkStartIndex
        append(loginHelpTextWithSpace)
        append(loginMoreHelpText)
        addLink(
            LinkAnnotation.Clickable(
                tag = "sign_in_link_clickable",
                styles = TextLinkStyles(
                    style = SpanStyle(
                        color = WDS.color.textPrimary,
                        textDecoration = TextDecoration.None
                    )
                ),
                linkInteractionListener = { invokeOnLinkClick(onClick, it) }
            ),
            linkStartIndex,
            linkEndIndex
        )
    }

    Text(
        text = annotatedText,
        modifier = modifier,
        color = WDS.color.textGray600,
        textAlign = TextAlign.Center,
        style = WDS.textStyle.bodyS500
    )
}

/**
 * The clicked annotation is ignored, so any click on the link runs the same action.
 */
private fun invokeOnLinkClick(action: () -> Unit, it: LinkAnnotation) {
    action()
}

/**
 * This is the only guard against duplicate submits from the button and the Go key. It sends the
 * raw field text without trimming it.
 */
private fun submitLogin(
    state: WASignInUiState,
    action: WASignInUiAction,
    email: TextFieldValue,
    password: TextFieldValue
) {
    if (!state.isLoginBeingRequested) {
        action.onLogin(email.text, password.text)
    }
}

/**
 * Only the focused flag is passed on, so the action cannot tell gaining focus from having focus on
 * a child.
 */
private fun updatePasswordFocus(action: WASignInUiAction, it: FocusState) {
    action.onPasswordFocusChanged(it.isFocused)
}

/**
 * Called on every focus change of the email field, including when the Next key moves focus to the
 * password field.
 */
private fun updateEmailFocus(action: WASignInUiAction, it: FocusState) {
    action.onEmailFocusChanged(it.isFocused)
}
