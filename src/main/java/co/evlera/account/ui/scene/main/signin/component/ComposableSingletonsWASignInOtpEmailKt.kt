/*
 * Provides a preview lambda that renders WASignInOtpEmail with default sign-in and OTP timer
 * states, the fake action handler, and prefilled e-mail and password fields while the OTP code
 * field starts empty.
 */
package co.evlera.account.ui.scene.main.signin.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.input.TextFieldValue
import co.evlera.account.domain.usecase.WACombinedOtpTimerState
import co.evlera.account.ui.scene.main.signin.WASignInUiState
import co.evlera.account.ui.scene.main.signin.fakeWASignInScreenUiAction

/**
 * Holds the preview content as a single stored lambda rather than rebuilding it at each call site.
 */
internal object ComposableSingletonsWASignInOtpEmailKt {
    // Sample content for previewing the OTP e-mail sign-in screen
    internal val previewContent: @Composable () -> Unit = {
        WASignInOtpEmail(
            uiState = WASignInUiState(),
            combinedOtpTimerState = WACombinedOtpTimerState(),
            uiAction = fakeWASignInScreenUiAction,
            emailFieldValue = TextFieldValue("user@mail.example"),
            passwordFieldValue = TextFieldValue("1234"),
            otpCodeFieldValue = TextFieldValue()
        )
    }
}
