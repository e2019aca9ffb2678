/*
 * Renders an email-entry and OTP-verification screen. WAEmailEnterScreen gets
 * WAEmailEnterViewModel, collects its emailState and isLoading flows, and keeps both text fields
 * in saveable local state. Edits flow up from WAOtpEmail through callbacks. Email edits are also
 * forwarded to the view model, while the OTP text stays local. The view model sends one-off
 * uiEvents back, which the screen turns into dialogs or field clears, and the dialog buttons call
 * back into the view model. WAEmailEnterContent keeps only its scroll position and lays out the
 * field plus a touch-blocking overlay.
 */
package co.evlera.account.ui.scene.main.email

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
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
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.Dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import co.evlera.account.R
import co.evlera.account.ui.component.dialog.WADialog
import co.evlera.account.ui.component.dialog.WADialogCallbacks
import co.evlera.account.ui.component.dialog.WADialogType
import co.evlera.account.ui.component.dialog.rememberWADialogState
import co.evlera.account.ui.component.otp.WAOtpEmail
import co.evlera.account.ui.component.otp.WAOtpEmailState
import co.evlera.account.ui.scene.main.localNavController as LocalNavController
import co.evlera.account.ui.scene.main.WAViewModelFactory
import co.evlera.account.wds.WDS
import co.evlera.account.wds.ui.WDSNavigationBar
import co.evlera.account.wds.ui.wClickable

/**
 * Every value and callback comes from the caller, so the caller decides what each edit does and
 * which text is shown.
 */
@Composable
fun WAEmailEnterContent(
    modifier: Modifier = Modifier,
    emailState: WAOtpEmailState,
    isLoading: Boolean = false,
    emailValue: TextFieldValue = TextFieldValue(),
    otpValue: TextFieldValue = TextFieldValue(),
    onEmailChanged: (TextFieldValue) -> Unit = {},
    onOtpChanged: (TextFieldValue) -> Unit = {},
    uiAction: WAEmailEnterUiAction,
) {
    val scrollState = rememberScrollState()
    Box(
        modifier = modifier
    ) {
        // Horizontal padding comes before verticalScroll, so it stays fixed. Top padding comes
        // after, so it sits inside the scrolled content and scrolls away with it.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = WDS.size.paddingBox200)
                .verticalScroll(scrollState)
                .padding(top = WDS.size.paddingBox250)
        ) {
            // The arguments are positional, so their order must match WAOtpEmail's parameter list.
            // R.string.wa_common_ok is passed as a resource id, not as resolved text.
            WAOtpEmail(
                emailValue,
                otpValue,
                emailState,
                uiAction::onEmailFocusChanged,
                R.string.wa_common_ok,
                onEmailChanged,
                onOtpChanged,
                uiAction::onSendOtpCodeClick,
                uiAction::onResendOtpCodeClick,
                uiAction::onChangeEmailClicked,
                uiAction::verifyOtpCode,
            )
        }

        // The overlay is declared after the Column inside the same Box, so it is drawn on top and
        // covers the whole area.
        if (isLoading) {
            // Swallows touches while loading
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .wClickable {}
            )
        }
    }
}

@Composable
internal fun WAEmailEnterScreen(
    model: WAEmailEnterViewModel = run {
        val viewModelStoreOwner = LocalViewModelStoreOwner.current
        val navController = LocalNavController.current
        // Keyed on navController, so the same owner is kept until the nav controller changes.
        // requireNotNull throws IllegalArgumentException when no owner is provided.
        val owner = remember(navController) { requireNotNull(viewModelStoreOwner) }
        viewModel<WAEmailEnterViewModel>(viewModelStoreOwner = owner, factory = WAViewModelFactory)
    },
) {
    val emailState by model.emailState.collectAsStateWithLifecycle()
    val isLoading by model.isLoading.collectAsStateWithLifecycle()
    val uiAction = rememberWAEmailEnterUiAction(model)
    val dialogState = rememberWADialogState()
    // TextFieldValue.Saver keeps both the text and the selection when the state is saved and
    // restored.
    var emailValue by rememberSaveable(stateSaver = TextFieldValue.Saver) { mutableStateOf(TextFieldValue()) }
    var otpValue by rememberSaveable(stateSaver = TextFieldValue.Saver) { mutableStateOf(TextFieldValue()) }
    // Only the plain text reaches the view model; the selection and composition range stay local.
    val onEmailChanged: (TextFieldValue) -> Unit = {
        emailValue = it
        uiAction.onEmailChanged(it.text)
    }
    // OTP edits are not forwarded. The view model only sees the code through verifyOtpCode, which
    // is passed to WAOtpEmail.
    val onOtpChanged: (TextFieldValue) -> Unit = {
        otpValue = it
    }
    // Clearing goes through the change callbacks, so clearing the email also reports empty text to
    // the view model.
    val clearEmailField = { onEmailChanged(TextFieldValue()) }
    val clearOtpCodeField = { onOtpChanged(TextFieldValue()) }
    // The title is formatted with model.socialType during composition. The event collector below
    // keeps the value captured when it first launched.
    val exceedTitle = stringResource(R.string.wa_exceed_social_connection_title, model.socialType)
    val focusManager = LocalFocusManager.current

    // Keyed on Unit, so collection starts once and runs for as long as this composable stays in
    // composition.
    LaunchedEffect(Unit) {
        model.uiEvents.collect {
            when (it) {
                is WAEmailEnterUiEvent.ShowDialog -> dialogState.show(it.dialogType, it.message)
                WAEmailEnterUiEvent.ClearEmailField -> clearEmailField()
                WAEmailEnterUiEvent.ClearOtpCodeField -> clearOtpCodeField()
                WAEmailEnterUiEvent.ShowExceedSocialConnectionCount3Dialog -> {
                    dialogState.show(WADialogType.ExceedSocialConnectionCount3, exceedTitle)
                }
            }
        }
    }
    // onView runs once per view model instance and runs again only if a different model is passed
    // in.
    LaunchedEffect(key1 = model) {
        model.onView()
    }
    // The callbacks are built in an unkeyed remember, so their lambdas capture model, focusManager
    // and the clear functions from the first composition.
    WADialog(
        dialogState,
        remember {
            WADialogCallbacks().apply {
                setPositive(WADialogType.TooManyOtpVerificationAttempts) {
                    model.onTooManyOtpVerificationAttemptsConfirmed()
                }
                setPositive(WADialogType.OtpCodeTimeout) {
                    model.onOtpCodeTimeoutConfirmed()
                }
                setPositive(WADialogType.RetiredUser) {
                    clearEmailField()
                }
                // Confirming AlreadyExistUser goes to sign-in and drops focus from the email
                // field. Declining it only clears the email.
                setPositive(WADialogType.AlreadyExistUser) {
                    model.navigateSignInEntry()
                    focusManager.clearFocus()
                }
                // SessionTimeout sends the user to entry on both confirm and dismiss, so the
                // dialog cannot be closed without leaving this screen.
                setPositive(WADialogType.SessionTimeout) {
                    model.onNavigateToEntry()
                }
                setDismiss(WADialogType.SessionTimeout) {
                    model.onNavigateToEntry()
                }
                setNegative(WADialogType.AlreadyExistUser) {
                    clearEmailField()
                }
                setPositive(WADialogType.ExceedSocialConnectionCount3) {
                    model.onBack()
                }
            }
        }
    )
    // The Scaffold applies the system-bar insets itself, then passes the top bar's padding to the
    // content as paddingValue.
    Scaffold(
        modifier = Modifier
            .fillMaxSize()
            .background(WDS.color.surfaceDefault)
            .windowInsetsPadding(WindowInsets.systemBars),
        topBar = {
            WDSNavigationBar.TitleCloseAppBar(
                title = stringResource(R.string.wa_common_email),
                onClickCloseRight = uiAction::onClose,
            )
        },
        containerColor = WDS.color.surfaceDefault,
    ) { paddingValue ->
        WAEmailEnterContent(
            modifier = Modifier
                .padding(paddingValue)
                .fillMaxSize(),
            emailState = emailState,
            isLoading = isLoading,
            emailValue = emailValue,
            otpValue = otpValue,
            onEmailChanged = onEmailChanged,
            onOtpChanged = onOtpChanged,
            uiAction = uiAction,
        )
    }
}

/**
 * Converts an Int pixel count to Dp using the current density. The getter is composable because it
 * reads LocalDensity. For example, at density 2.0, 100.toDp gives 50.dp. The parenthesised toDp()
 * inside resolves to Density's function, not to this property.
 */
val Int.toDp: Dp
    @Composable
    @JvmName("getToDp")
    get() = with(LocalDensity.current) { this@toDp.toDp() }
