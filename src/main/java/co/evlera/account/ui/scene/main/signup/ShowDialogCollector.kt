/*
 * Handles each sign-up UI event from the view model's event flow. A dialog event first logs a view
 * analytics action for the five dialog types that have one, and then shows the dialog. A clear
 * event resets the email or OTP text field to an empty value. The dialog state and field states it
 * writes belong to the screen, so the screen's composables see each change.
 */
package co.evlera.account.ui.scene.main.signup

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import co.evlera.account.ui.component.dialog.WADialogState
import co.evlera.account.ui.component.dialog.WADialogType
import co.evlera.account.ui.scene.main.signup.analytics.WAPopupSignupAuthcodeResendErrorAnalyticsAction
import co.evlera.account.ui.scene.main.signup.analytics.WAPopupSignupEmailErrorAnalyticsAction
import co.evlera.account.ui.scene.main.signup.analytics.WAPopupSignupRegisteredAccountAnalyticsAction
import co.evlera.account.ui.scene.main.signup.analytics.WAPopupSignupSessionTimeoutAnalyticsAction
import kotlinx.coroutines.flow.FlowCollector

/**
 * The two fallback messages are used only when a dialog event carries no message of its own.
 */
internal class ShowDialogCollector(
    private val resendErrorAction: WAPopupSignupAuthcodeResendErrorAnalyticsAction,
    private val registeredAction: WAPopupSignupRegisteredAccountAnalyticsAction,
    private val timeoutAction: WAPopupSignupSessionTimeoutAnalyticsAction,
    private val emailErrorAction: WAPopupSignupEmailErrorAnalyticsAction,
    private val retiredMessage: String,
    private val instantEmailMessage: String,
    private val dialogState: WADialogState,
    private val emailField: MutableState<TextFieldValue>,
    private val otpField: MutableState<TextFieldValue>
) : FlowCollector<WASignUpUiEvent> {
    override suspend fun emit(value: WASignUpUiEvent) {
        when (value) {
            is WASignUpUiEvent.ShowDialog -> {
                when (value.dialogType) {
                    WADialogType.TooManyOtpCodeEmailAttemptsOnSignUp -> {
                        resendErrorAction.onView("EMAIL")
                    }
                    WADialogType.AlreadyExistUser -> {
                        registeredAction.onView("EMAIL")
                    }
                    WADialogType.SessionTimeout -> {
                        timeoutAction.onView("EMAIL")
                    }
                    WADialogType.RetiredUser -> {
                        // If a RetiredUser event has a null message, analytics gets
                        // retiredMessage, the same fallback the screen's OK callback logs.
                        emailErrorAction.onView("EMAIL", value.message ?: retiredMessage)
                    }
                    WADialogType.NotAllowedInstantEmail -> {
                        emailErrorAction.onView("EMAIL", value.message ?: instantEmailMessage)
                    }
                    else -> Unit
                }
                // This runs after the analytics step for every dialog type, including types that
                // log nothing; the message goes to the dialog state as received, which may be
                // null.
                dialogState.show(value.dialogType, value.message)
            }
            WASignUpUiEvent.ClearEmailField -> {
                // A new TextFieldValue has empty text and the cursor at 0. Setting the state
                // directly skips the screen's onEmailChange, so the view model is not told of this
                // clear.
                emailField.value = TextFieldValue()
            }
            WASignUpUiEvent.ClearOtpCodeField -> {
                otpField.value = TextFieldValue()
            }
        }
    }
}
