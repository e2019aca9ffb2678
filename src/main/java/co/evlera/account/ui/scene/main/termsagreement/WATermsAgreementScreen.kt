/*
 * Gets a WATermsAgreementViewModel, collects its UI state, agree-button flag and ad-receive sheet
 * state, and draws an agreement layout, an error page or a loading indicator from them. One-off
 * ShowDialog events from the model go into a remembered dialog state. A fixed set of dialog
 * callbacks sends button presses back to the model or to the UI action built from it.
 * WAScrollFadeBox lays a short gradient over the bottom edge of any content.
 */
package co.evlera.account.ui.scene.main.termsagreement

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import co.evlera.account.model.WAAgreementType
import co.evlera.account.ui.component.WAErrorType
import co.evlera.account.ui.component.WAErrorUi
import co.evlera.account.ui.component.dialog.WADialog
import co.evlera.account.ui.component.dialog.WADialogCallbacks
import co.evlera.account.ui.component.dialog.WADialogType
import co.evlera.account.ui.component.dialog.rememberWADialogState
import co.evlera.account.ui.component.progress.WALoadingDot
import co.evlera.account.ui.scene.main.localNavController as LocalNavController
import co.evlera.account.ui.scene.main.WAViewModelFactory
import co.evlera.account.ui.scene.main.termsagreement.analytics.WASignupAgreeAnalyticsAction
import co.evlera.account.ui.scene.main.termsagreement.analytics.rememberSignupAgreeAnalyticsAction
import co.evlera.account.ui.scene.main.termsagreement.ui.WAAdReceiveStatusSheet
import co.evlera.account.ui.scene.main.termsagreement.ui.WAAdTermsAgreementSuccessUi
import co.evlera.account.ui.scene.main.termsagreement.ui.WASignUpTermsAgreementSuccessUi
import co.evlera.account.ui.scene.main.termsagreement.ui.WAUpdatedTermsAgreementSuccessUi
import co.evlera.account.wds.WDS

@Composable
internal fun WAScrollFadeBox(
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    // The Box stacks its children in order, so the gradient declared after content is drawn on top
    // of it.
    Box(modifier = modifier) {
        content()
        // A 24dp strip at the bottom that goes from transparent to the surface colour, so content
        // near the bottom edge fades into the background.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(24.dp)
                .background(
                    Brush.verticalGradient(
                        listOf(
                            Color.Transparent,
                            WDS.color.surfaceDefault,
                        )
                    )
                )
                .align(Alignment.BottomCenter)
        )
    }
}

@Composable
internal fun WATermsAgreementScreen(
    model: WATermsAgreementViewModel = run {
        val viewModelStoreOwner = LocalViewModelStoreOwner.current
        val navController = LocalNavController.current
        // The store owner is kept for as long as the navigation controller stays the same
        val storeOwner = remember(null, null, navController) {
            // Throws IllegalArgumentException when the composition provides no
            // ViewModelStoreOwner.
            requireNotNull(viewModelStoreOwner)
        }
        // Returns the instance already held in storeOwner for this class, or creates one through
        // WAViewModelFactory.
        viewModel<WATermsAgreementViewModel>(
            viewModelStoreOwner = storeOwner,
            factory = WAViewModelFactory,
        )
    },
) {
    val action = rememberWATermsAgreementUiAction(model)
    // Collection runs only while the lifecycle is at least STARTED, so the state is not updated
    // while the screen is stopped.
    val uiState by model.uiState.collectAsStateWithLifecycle()
    val analyticsAction = rememberSignupAgreeAnalyticsAction(model)
    val agreeButtonEnabled by model.agreeButtonEnabled.collectAsStateWithLifecycle()
    val adReceiveStatusSheetState by model.adReceiveStatusSheetState.collectAsStateWithLifecycle()

    val dialogState = rememberWADialogState()

    // Keyed on Unit, so it starts once when the screen enters composition and is cancelled when it
    // leaves. collect suspends for as long as the event flow is active.
    LaunchedEffect(Unit) {
        model.uiEvents.collect { event ->
            when (event) {
                is WATermsAgreementUiEvent.ShowDialog ->
                    dialogState.show(
                        event.dialogType,
                        event.message
                    )
            }
        }
    }

    // Runs once each time the screen enters composition, not on recomposition.
    LaunchedEffect(Unit) { model.onView() }

    // Built once without keys, so each callback keeps the model, action and dialogState it
    // captured the first time.
    val callbacks = remember {
        WADialogCallbacks().apply {
            // For TermsNotFound, positive asks for the data again and negative leaves the screen.
            setPositive(WADialogType.TermsNotFound) { model.requestData() }
            setNegative(WADialogType.TermsNotFound) { model.onBack() }
            setPositive(WADialogType.TermsCompleted) { action.onTermsAgreementConfirmed() }
            setPositive(WADialogType.TermsDecline) { action.onDeclineAllConfirmed() }
            // Canceling a decline notifies the action before it closes the dialog. A plain dismiss
            // below only closes it, with no notification.
            setNegative(WADialogType.TermsDecline) {
                action.onDeclineAllCanceled()
                dialogState.hide()
            }
            setDismiss(WADialogType.TermsDecline) { dialogState.hide() }
            setPositive(WADialogType.SessionTimeout) {
                model.onRestartClicked()
            }
        }
    }
    WADialog(dialogState, callbacks)
    // The sheet's confirm button uses the same handler as the TermsCompleted dialog's positive
    // button.
    WAAdReceiveStatusSheet(adReceiveStatusSheetState, action::onTermsAgreementConfirmed)
    WATermsAgreementContent(
        action = action,
        uiState = uiState,
        analyticsAction = analyticsAction,
        agreeButtonEnabled = agreeButtonEnabled,
    )
}

@Composable
private fun WATermsAgreementContent(
    action: WATermsAgreementUiAction,
    uiState: WATermsAgreementUiState,
    analyticsAction: WASignupAgreeAnalyticsAction,
    agreeButtonEnabled: Boolean,
) {
    Box(modifier = Modifier.fillMaxSize()) {
        when (uiState) {
            // None draws nothing, which leaves only the empty full-size Box.
            WATermsAgreementUiState.None -> Unit // No-op
            is WATermsAgreementUiState.Success -> {
                when (uiState.agreementType) {
                    // Both sign-up types and ServiceConnection share one layout. Only this layout
                    // gets the analytics action.
                    WAAgreementType.SignUpEmail,
                    WAAgreementType.SignUpSocial,
                    WAAgreementType.ServiceConnection,
                        -> {
                        // agreeButtonEnabled is passed on here as isSignUpEnabled.
                        WASignUpTermsAgreementSuccessUi(
                            state = uiState,
                            uiAction = action,
                            isSignUpEnabled = agreeButtonEnabled,
                            logAction = analyticsAction
                        )
                    }

                    // Updated terms get their own layout with the same enabled flag and no
                    // analytics.
                    WAAgreementType.UpdatedTerms -> {
                        WAUpdatedTermsAgreementSuccessUi(
                            state = uiState,
                            uiAction = action,
                            isEnabled = agreeButtonEnabled
                        )
                    }

                    WAAgreementType.AdTerms -> {
                        WAAdTermsAgreementSuccessUi(
                            state = uiState,
                            uiAction = action,
                            isEnabled = agreeButtonEnabled
                        )
                    }
                }
            }

            // A failed load shows the error page; TermsNotFound's dialog offers the retry.
            is WATermsAgreementUiState.Error -> WAErrorUi(Modifier.fillMaxSize(), WAErrorType.TemporaryError)

            is WATermsAgreementUiState.Loading -> {
                // The background comes before windowInsetsPadding, so the surface colour also
                // fills the area behind the system bars while the dot is centred in the space
                // inside them.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(WDS.color.surfaceDefault)
                        .windowInsetsPadding(WindowInsets.systemBars)
                ) {
                    WALoadingDot(modifier = Modifier.align(Alignment.Center))
                }
            }
        }
    }
}
