/*
 * Holds the sign-up screen's UI action interface implementations: a no-op object and a composable
 * that builds one forwarding each call to WASignUpViewModel. Most methods pass their arguments
 * straight through to a view-model method of the same name. A few map to differently named ones:
 * the time zone dropdown shows the picker bottom sheet, dismissing it hides the sheet, and refresh
 * requests data. The forwarding object is cached per view model, so the screen gets a stable
 * reference across recompositions.
 */
package co.evlera.account.ui.scene.main.signup

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusState

import co.evlera.account.ui.scene.main.signup.model.WATimeZone

/**
 * Every method has an empty body, so this can stand in wherever a WASignUpUiAction is required but
 * no view model exists.
 */
val fakeWASignUpUiAction: WASignUpUiAction = object : WASignUpUiAction {

    override fun onTopBackClicked() {
    }

    override fun onClose() {
    }

    override fun toggleBlockOverseasSignin() {
    }

    override fun onPasswordFocusChanged(focusState: FocusState) {
    }

    override fun onConfirmPasswordFocusChanged(focusState: FocusState) {
    }

    override fun onNicknameFocusChanged(focusState: FocusState) {
    }

    override fun onTimeZoneDropDown() {
    }

    override fun onTimeZonePickerBottomSheetConfirm(timeZone: WATimeZone) {
    }

    override fun onTimeZonePickerBottomSheetDismiss() {
    }

    override fun onNext(
        password: String,
        nickname: String,
        timeZoneOffset: String?,
    ) {
    }

    override fun navigateToEntry() {
    }

    override fun refresh() {
    }

    override fun onEmailChanged(email: String) {
    }

    override fun onEmailFocusChanged(focusState: FocusState) {
    }

    override fun resetEmail() {
    }

    override fun onChangeEmailClicked() {
    }

    override fun onSendOtpCodeClick(email: String) {
    }

    override fun onResendOtpCodeClick(
        email: String,
        otpSessionId: String,
    ) {
    }

    override fun onOtpCodeVerify(
        email: String,
        otpSessionId: String,
        otpCode: String,
    ) {
    }

    override fun onView() {
    }
}

/**
 * remember keyed on viewModel rebuilds the forwarding object only when a different view model
 * instance is passed, so callers see the same reference across recompositions.
 */
@Composable
internal fun rememberWASignUpUiAction(viewModel: WASignUpViewModel): WASignUpUiAction = remember(viewModel) {
    object : WASignUpUiAction {

        override fun onTopBackClicked() = viewModel.onTopBackClicked()

        override fun onClose() = viewModel.onClose()

        override fun toggleBlockOverseasSignin() = viewModel.toggleBlockOverseasSignin()

        override fun onPasswordFocusChanged(focusState: FocusState) =
            viewModel.onPasswordFocusChanged(focusState)

        override fun onConfirmPasswordFocusChanged(focusState: FocusState) =
            viewModel.onConfirmPasswordFocusChanged(focusState)

        override fun onNicknameFocusChanged(focusState: FocusState) =
            viewModel.onNicknameFocusChanged(focusState)

        /**
         * Opening the dropdown has no view-model counterpart of the same name; it maps to showing
         * the time zone picker bottom sheet.
         */
        override fun onTimeZoneDropDown() = viewModel.showTimeZonePickerBottomSheet()

        override fun onTimeZonePickerBottomSheetConfirm(timeZone: WATimeZone) =
            viewModel.onTimeZonePickerBottomSheetConfirm(timeZone)

        /**
         * Dismissal maps to hiding the sheet, the counterpart of showTimeZonePickerBottomSheet
         * above.
         */
        override fun onTimeZonePickerBottomSheetDismiss() =
            viewModel.hideTimeZonePickerBottomSheet()

        /**
         * timeZoneOffset may be null and is passed on as is; no default is substituted here.
         */
        override fun onNext(
            password: String,
            nickname: String,
            timeZoneOffset: String?,
        ) = viewModel.onNext(password, nickname, timeZoneOffset)

        override fun navigateToEntry() = viewModel.navigateToEntry()

        /**
         * refresh maps to requestData, so a screen-level refresh reloads through the view model's
         * data request.
         */
        override fun refresh() = viewModel.requestData()

        override fun onEmailChanged(email: String) = viewModel.onEmailChanged(email)

        override fun onEmailFocusChanged(focusState: FocusState) =
            viewModel.onEmailFocusChanged(focusState)

        override fun resetEmail() = viewModel.resetEmail()

        override fun onChangeEmailClicked() = viewModel.onChangeEmailClicked()

        override fun onSendOtpCodeClick(email: String) = viewModel.onSendOtpCodeClick(email)

        override fun onResendOtpCodeClick(
            email: String,
            otpSessionId: String,
        ) = viewModel.onResendOtpCodeClick(email, otpSessionId)

        /**
         * The email, session id and code are forwarded in the same order they arrive, so keep both
         * signatures aligned if either changes.
         */
        override fun onOtpCodeVerify(
            email: String,
            otpSessionId: String,
            otpCode: String,
        ) = viewModel.onOtpCodeVerify(
            email,
            otpSessionId,
            otpCode,
        )

        override fun onView() = viewModel.onView()
    }
}
