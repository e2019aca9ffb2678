/*
 * Renders the success state of the sign-up terms agreement screen: a scaffold with a title bar, a
 * scrolling list of terms under an all-agree header, and a sign-up button below the list.
 * Everything shown is read from WATermsAgreementUiState.Success, and every tap is passed to
 * WATermsAgreementUiAction. Header close taps are also reported to WASignupAgreeAnalyticsAction.
 * The button's enabled flag comes from the caller's isSignUpEnabled, while its loading spinner
 * follows state.isNextButtonLoading.
 */
package co.evlera.account.ui.scene.main.termsagreement.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import co.evlera.account.R
import co.evlera.account.ui.scene.main.termsagreement.WAAgreementTerm
import co.evlera.account.ui.scene.main.termsagreement.WAScrollFadeBox
import co.evlera.account.ui.scene.main.termsagreement.WATermsAgreementUiAction
import co.evlera.account.ui.scene.main.termsagreement.WATermsAgreementUiState
import co.evlera.account.ui.scene.main.termsagreement.analytics.WASignupAgreeAnalyticsAction
import co.evlera.account.wds.WDS
import co.evlera.account.wds.ui.WDSButton
import co.evlera.account.wds.ui.WDSNavigationBar

/**
 * isSignUpEnabled defaults to false, so a caller that leaves it out gets a disabled sign-up
 * button. Because background comes before windowInsetsPadding in the chain, the surface colour
 * also fills the system bar areas while the content stays inside the safe drawing insets.
 */
@Composable
fun WASignUpTermsAgreementSuccessUi(
    modifier: Modifier = Modifier,
    state: WATermsAgreementUiState.Success,
    isSignUpEnabled: Boolean = false,
    uiAction: WATermsAgreementUiAction,
    logAction: WASignupAgreeAnalyticsAction,
) {
    Scaffold(
        modifier =
            modifier
                .fillMaxSize()
                .background(WDS.color.surfaceDefault)
                .windowInsetsPadding(WindowInsets.safeDrawing),
        topBar = {
            TermsAgreementAppBar(state, uiAction, logAction)
        },
        containerColor = WDS.color.surfaceDefault,
    ) { padding ->
        TermsAgreementContent(state, isSignUpEnabled, uiAction, padding)
    }
}

@Composable
private fun TermsAgreementAppBar(
    state: WATermsAgreementUiState.Success,
    uiAction: WATermsAgreementUiAction,
    logAction: WASignupAgreeAnalyticsAction,
) {
    // showBack picks the bar: true adds a back button that only calls onBack and logs nothing,
    // while both variants route close through onClose plus the header cancel log.
    if (state.showBack) {
        WDSNavigationBar.BackTitleCloseAppBar(
            title = stringResource(R.string.wa_updated_terms_title),
            onClickBackLeft = { uiAction.onBack() },
            onClickCloseRight = { onCloseAndCancelClick(uiAction, logAction) },
        )
    } else {
        WDSNavigationBar.TitleCloseAppBar(
            title = stringResource(R.string.wa_updated_terms_title),
            onClickCloseRight = { onCloseAndCancel(uiAction, logAction) },
        )
    }
}

/**
 * Calls onClose before recording the header cancel event, so if onClose throws, the event is not
 * logged.
 */
private fun onCloseAndCancelClick(
    uiAction: WATermsAgreementUiAction,
    logAction: WASignupAgreeAnalyticsAction,
) {
    uiAction.onClose()
    logAction.onClickHeaderCancel()
}

private fun onCloseAndCancel(
    uiAction: WATermsAgreementUiAction,
    logAction: WASignupAgreeAnalyticsAction,
) {
    uiAction.onClose()
    logAction.onClickHeaderCancel()
}

@Composable
private fun TermsAgreementContent(
    state: WATermsAgreementUiState.Success,
    isSignUpEnabled: Boolean,
    uiAction: WATermsAgreementUiAction,
    paddingValue: PaddingValues,
) {
    Column(modifier = Modifier.padding(paddingValue)) {
        // weight(1f) lets the scroll area take all height left after the button is measured, so
        // the button stays at the bottom however long the terms list is.
        WAScrollFadeBox(modifier = Modifier.weight(1f)) {
            TermsAgreementScrollableBody(state, uiAction)
        }
        WDSButton.SolidButton(
            modifier = Modifier.padding(horizontal = WDS.size.paddingBox200),
            type = WDSButton.SolidType.FILLED_PRIMARY_WHITE_W700,
            shape = WDSButton.ShapeType.XLARGE_RECT,
            text = stringResource(R.string.wa_new_email_guide_signup_now),
            isLoading = state.isNextButtonLoading,
            enabled = isSignUpEnabled,
            onClick = { uiAction.onSignUp() },
        )
    }
}

@Composable
private fun TermsAgreementScrollableBody(
    state: WATermsAgreementUiState.Success,
    uiAction: WATermsAgreementUiAction,
) {
    // fillMaxSize makes the list fill the weighted fade box, so it scrolls inside that area and
    // does not push the button down.
    LazyColumn(modifier = Modifier.fillMaxSize()) {
        buildTermsList(state, uiAction)
    }
}

private fun LazyListScope.buildTermsList(
    state: WATermsAgreementUiState.Success,
    uiAction: WATermsAgreementUiAction,
) {
    // The all-agree header and a spacer come first as their own list items, so they scroll away
    // together with the terms.
    item {
        TermsAllAgreeItem(state, uiAction)
    }
    item { Spacer(modifier = Modifier.height(WDS.size.paddingBox200)) }

    // The index is not used; each entry is drawn from its own value.
    itemsIndexed(state.terms) { _, agreeTerm ->
        WAAgreementTerm(agreeTerm, uiAction)
        // A divider follows only WATerm entries, and only when the list holds more than one entry.
        // A one-entry list has none. With three WATerm entries, all three get one, including the
        // last.
        if (agreeTerm is WAAgreementTerm.WATerm && state.terms.size > 1) {
            HorizontalDivider(
                modifier =
                    Modifier
                        .padding(horizontal = WDS.size.paddingBox200)
                        .padding(bottom = WDS.size.paddingBox50),
                color = WDS.color.outlineDefault50a_2,
            )
        }
    }
}

@Composable
private fun TermsAllAgreeItem(
    state: WATermsAgreementUiState.Success,
    uiAction: WATermsAgreementUiAction,
) {
    // The header checkbox shows state.allChecked. Toggling it only calls onToggleAllChecked, so
    // the checkbox changes only when a new state arrives.
    WAAllTermsAgreementHeader(
        checked = state.allChecked,
        subtitle = stringResource(R.string.wa_terms_agreement_notice),
        onToggleAllChecked = { uiAction.onToggleAllChecked() },
    )
}
