package co.evlera.account.ui.scene.main.signin.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.input.TextFieldValue
import co.evlera.account.domain.usecase.WACombinedOtpTimerState
import co.evlera.account.ui.scene.main.signin.WASignInUiState
import co.evlera.account.ui.scene.main.signin.fakeWASignInScreenUiAction

/**
 * Uses default UI and timer states with the fake action set; otpCode is empty, so the code field
 * renders with no input yet.
 */
internal object ComposableSingletonsWASignInOtpEmailKt {
    // Sample content for previewing the OTP e-mail sign-in screen
    internal val previewContent: @Composable () -> Unit = {
        WASignInOtpEmail(
            uiState = WASignInUiState(),
            timerState = WACombinedOtpTimerState(),
            uiAction = fakeWASignInScreenUiAction,
            email = TextFieldValue("user@mail.example"),
            password = TextFieldValue("1234"),
            otpCode = TextFieldValue()
        )
    }
}
