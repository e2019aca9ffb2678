/*
 * Builds the sign-in screen. The public composable gets a WASignInViewModel, collects its state
 * flows and holds the email, password and OTP field values itself. It also turns one-shot events
 * from the view model into sheets, dialogs and field clears. Text edits go from the inner layout
 * through the change lambdas, which update local state and then notify the action object. A
 * private stateless overload takes everything as parameters, picks between the OTP layout and the
 * plain email/password layout, and adds a click-blocking overlay while a login request is running.
 */
package co.evlera.account.ui.scene.main.signin

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.UiComposable
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import co.evlera.account.R
import co.evlera.account.domain.usecase.WACombinedOtpTimerState
import co.evlera.account.ui.component.blockoverseassignin.WABlockOverseasSignInSheet
import co.evlera.account.ui.component.dialog.WADialog
import co.evlera.account.ui.component.dialog.WADialogCallbacks
import co.evlera.account.ui.component.dialog.WADialogType
import co.evlera.account.ui.component.dialog.rememberWADialogState
import co.evlera.account.ui.scene.main.localNavController as LocalNavController
import co.evlera.account.ui.scene.main.WAViewModelFactory
import co.evlera.account.ui.scene.main.signin.component.LoginHelpActionSheet
import co.evlera.account.ui.scene.main.signin.component.WASignInContent
import co.evlera.account.ui.scene.main.signin.component.WASignInOtpEmail
import co.evlera.account.wds.WDS
import co.evlera.account.wds.ui.WDSNavigationBar
import co.evlera.account.wds.ui.rememberActionSheetState
import co.evlera.account.wds.ui.rememberWDSBottomSheetWithPayloadState
import co.evlera.account.wds.ui.wClickable

/**
 * Stateful entry point. The default model argument looks up the view model from the current
 * ViewModelStoreOwner using WAViewModelFactory. If the composition provides no owner,
 * requireNotNull throws.
 */
@UiComposable
@Composable
internal fun WASignInScreen(
    model: WASignInViewModel = LocalViewModelStoreOwner.current.let { owner ->
        val navController = LocalNavController.current
        viewModel<WASignInViewModel>(
            // The store owner is resolved again whenever the nav controller changes
            viewModelStoreOwner = remember(null, null, navController) { requireNotNull(owner) },
            factory = WAViewModelFactory
        )
    }
) {
    val action = rememberWASignInScreenUiAction(model)
    // Each flow is collected with collectAsStateWithLifecycle, so collection pauses while the
    // lifecycle is below STARTED, and each value is read through a delegated State.
    val uiState by model.uiState.collectAsStateWithLifecycle()
    val combinedTimerState by model.combinedTimerState.collectAsStateWithLifecycle()

    val loginEnabled by model.isLoginEnabled.collectAsStateWithLifecycle()
    // uiEvent is not turned into state. It is collected in the effect below, so events are acted
    // on as they arrive rather than kept and re-rendered.
    val uiEvent = model.uiEvent

    val loginHelpSheet = rememberActionSheetState()
    // Field values live here, not in the view model. TextFieldValue.Saver saves them, so text and
    // selection survive recreation of the screen.
    var emailTextFieldState by rememberSaveable(
        stateSaver = TextFieldValue.Saver
    ) { mutableStateOf(TextFieldValue()) }

    var passwordTextFieldState by rememberSaveable(
        stateSaver = TextFieldValue.Saver
    ) { mutableStateOf(TextFieldValue()) }

    var otpCodeTextFieldState by rememberSaveable(
        stateSaver = TextFieldValue.Saver
    ) { mutableStateOf(TextFieldValue()) }

    val waDialogState = rememberWADialogState()
    val blockOverseasBottomSheetState = rememberWDSBottomSheetWithPayloadState<String>()

    // The old text is read before the assignment so the action receives both sides of the edit.
    // Typing "a" into an empty field passes ("", "a"), and clearing "abc" passes ("abc", "").
    val onEmailChange: (TextFieldValue) -> Unit = {
        val previousEmail = emailTextFieldState.text
        emailTextFieldState = it
        action.onEmailChanged(previousEmail, emailTextFieldState.text)
    }
    val onPasswordChange: (TextFieldValue) -> Unit = {
        val previousPassword = passwordTextFieldState.text
        passwordTextFieldState = it
        action.onPasswordChanged(previousPassword, passwordTextFieldState.text)
    }
    // Unlike the email and password handlers, this one passes no text to the action. The code is
    // read only from otpCodeTextFieldState.
    val onOtpCodeChange: (TextFieldValue) -> Unit = {
        otpCodeTextFieldState = it
        action.onOtpCodeChanged()
    }

    // Clearing goes through the change handlers so the action is notified too
    val clearEmailField = { onEmailChange(TextFieldValue()) }
    val clearPasswordField = { onPasswordChange(TextFieldValue()) }
    val clearOtpCodeField = { onOtpCodeChange(TextFieldValue()) }

    // Keyed on Unit, so onView runs once each time this composable enters the composition, not on
    // every recomposition.
    LaunchedEffect(Unit) {
        model.onView()
    }

    // Also keyed on Unit, so the collector lives as long as the screen and keeps the handler
    // lambdas from the first composition. Each event kind maps to exactly one UI reaction.
    LaunchedEffect(Unit) {
        uiEvent.collect { event ->
            when (event) {
                WASignInUiEvent.ShowLoginHelp -> {
                    loginHelpSheet.show()
                }
                WASignInUiEvent.ClearEmailField -> {
                    clearEmailField()
                }
                WASignInUiEvent.ClearPasswordField -> {
                    clearPasswordField()
                }
                WASignInUiEvent.ClearOtpCodeField -> {
                    clearOtpCodeField()
                }
                is WASignInUiEvent.ShowDialog -> {
                    waDialogState.show(event.dialogType, event.message)
                }
                is WASignInUiEvent.ShowBlockOverseasSignInSheet -> {
                    blockOverseasBottomSheetState.show(event.email)
                }
            }
        }
    }

    // Built once with no remember keys, yet the lambdas read emailTextFieldState and uiState
    // through their delegates. A confirm tap therefore sends the current email and otpSessionId,
    // not the values from the first composition. Only the five listed dialog types get a positive
    // handler here.
    val waDialogCallbacks = remember {
        WADialogCallbacks().apply {
            setPositive(WADialogType.TooManyOtpVerificationAttempts) {
                model.onTooManyOtpAttemptsConfirm(
                    emailTextFieldState.text,
                    uiState.otpSessionId,
                )
            }
            setPositive(WADialogType.OtpCodeTimeout) {
                model.onOtpCodeTimeoutConfirmed(
                    emailTextFieldState.text,
                    uiState.otpSessionId,
                )
            }
            setPositive(WADialogType.NotVerifiedEmail) {
                model.refresh()
            }
            setPositive(WADialogType.LoginOtpCompleted) {
                model.onOtpVerificationConfirmed()
            }
            setPositive(WADialogType.SessionTimeout) {
                model.onBack()
            }
        }
    }
    WADialog(waDialogState, waDialogCallbacks)
    // The sheet's payload is the email string carried by ShowBlockOverseasSignInSheet events.
    WABlockOverseasSignInSheet(
        state = blockOverseasBottomSheetState
    )

    WASignInScreen(
        state = uiState,
        combinedTimerState = combinedTimerState,
        loginEnabled = loginEnabled,
        action = action,
        emailField = emailTextFieldState,
        passwordField = passwordTextFieldState,
        otpCodeField = otpCodeTextFieldState,
        onEmailChange = onEmailChange,
        onPasswordChange = onPasswordChange,
        onOtpCodeChange = onOtpCodeChange
    )

    LoginHelpActionSheet(
        loginHelpSheet,
        onDismiss = { action.onClickGuideBottomSheetOk() }
    )
}

/**
 * Stateless layout that renders whatever it is given. The change callbacks default to no-ops, so
 * input is dropped unless a caller passes handlers.
 */
@Composable
private fun WASignInScreen(
    state: WASignInUiState,
    combinedTimerState: WACombinedOtpTimerState,
    loginEnabled: Boolean,
    action: WASignInUiAction,
    emailField: TextFieldValue,
    passwordField: TextFieldValue,
    otpCodeField: TextFieldValue,
    onEmailChange: (TextFieldValue) -> Unit = {},
    onPasswordChange: (TextFieldValue) -> Unit = {},
    onOtpCodeChange: (TextFieldValue) -> Unit = {}
) {
    Scaffold(
        modifier = Modifier
            .fillMaxSize()
            .background(WDS.color.surfaceDefault)
            .windowInsetsPadding(WindowInsets.safeDrawing),
        topBar = {
            WDSNavigationBar.BackTitleCloseAppBar(
                title = stringResource(R.string.wa_common_login),
                onClickBackLeft = action::onBack,
                onClickCloseRight = action::onClose,
            )
        },
        containerColor = WDS.color.surfaceDefault
    ) { paddingValues ->
        Box(
            modifier = Modifier
                .padding(paddingValues)
                .padding(vertical = WDS.size.paddingBox250)
                .padding(horizontal = WDS.size.paddingBox200),
            contentAlignment = Alignment.TopStart
        ) {
            // isOtpRequired picks the layout. The OTP layout gets all three fields and the timer
            // state. The regular layout gets only email and password, plus loginEnabled.
            if(state.isOtpRequired) {
                WASignInOtpEmail(
                    Modifier.fillMaxSize(),
                    state,
                    combinedTimerState,
                    action,
                    emailField,
                    passwordField,
                    otpCodeField,
                    onEmailChange,
                    onPasswordChange,
                    onOtpCodeChange,
                )
            } else {
                WASignInContent(
                    state,
                    loginEnabled,
                    action,
                    Modifier
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState()),
                    emailField,
                    passwordField,
                    onEmailChange,
                    onPasswordChange
                )
            }

            // Composed after the content inside the same Box, so it is drawn on top and takes taps
            // before the fields and buttons underneath.
            if (state.isLoginBeingRequested) {
                // Swallows clicks while the login request is running
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .wClickable(onClick = {})
                )
            }
        }
    }
}
