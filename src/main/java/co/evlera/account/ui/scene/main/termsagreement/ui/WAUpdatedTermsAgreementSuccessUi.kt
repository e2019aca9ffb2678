/*
 * Renders the success state of the updated-terms screen. A scrollable list holds an all-check
 * header, a divider, one row per term and a notice with a tappable "more" link, and the agree and
 * decline-all buttons sit below it. User actions go to the WATermsAgreementUiAction callbacks. The
 * only local state is a remembered action-sheet state, which the notice link sets and the sheet's
 * dismiss callback resets. The screen reads WATermsAgreementUiState.Success but never changes it,
 * so new check or loading values arrive as a new state from the caller.
 */
package co.evlera.account.ui.scene.main.termsagreement.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withLink
import androidx.compose.ui.unit.dp
import co.evlera.account.R
import co.evlera.account.ui.scene.main.termsagreement.WAScrollFadeBox
import co.evlera.account.ui.scene.main.termsagreement.WATermsAgreementUiAction
import co.evlera.account.ui.scene.main.termsagreement.WATermsAgreementUiState
import co.evlera.account.wds.WDS
import co.evlera.account.wds.ui.WDSActionSheetState
import co.evlera.account.wds.ui.WDSButton
import co.evlera.account.wds.ui.WDSNavigationBar
import co.evlera.account.wds.ui.wClickable

/**
 * The caller sets whether the agree button is enabled through isEnabled, which defaults to false.
 * Nothing here derives it from state.allChecked, so leaving out the argument keeps the button
 * disabled whatever the checks are.
 */
@Composable
fun WAUpdatedTermsAgreementSuccessUi(
    modifier: Modifier = Modifier,
    state: WATermsAgreementUiState.Success,
    isEnabled: Boolean = false,
    uiAction: WATermsAgreementUiAction
) {
    // The sheet state is kept in remember so it survives recomposition, and it is replaced with a
    // new WDSActionSheetState rather than mutated. Because it uses remember and not
    // rememberSaveable, it is not kept across configuration changes.
    val sheetState = remember { mutableStateOf(WDSActionSheetState(false)) }

    // Back presses are intercepted and ignored on this screen.
    BackHandler(true) {
    }

    // The Scaffold modifier consumes the system-bar insets, and the Scaffold's own content padding
    // is then applied to the inner Column.
    Scaffold(
        modifier = modifier
            .fillMaxSize()
            .background(WDS.color.surfaceDefault)
            .windowInsetsPadding(WindowInsets.systemBars),
        topBar = {
            WDSNavigationBar.TitleAppBar(stringResource(R.string.wa_terms_update_title))
        },
        containerColor = WDS.color.surfaceDefault
    ) { paddingValue ->
        Column(
            modifier = Modifier.padding(paddingValue),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // weight(1f) gives the list all the height left after the button column, so the
            // buttons stay at the bottom while only the list scrolls.
            WAScrollFadeBox(Modifier.weight(1f)) {
                LazyColumn(modifier = Modifier.fillMaxSize()) {
                    // The header shows the aggregate allChecked flag and sends its toggle to
                    // onToggleAllChecked, while each term row below receives the whole uiAction.
                    item { WAAllTermsAgreementHeader(state.allChecked, onToggleAllChecked = uiAction::onToggleAllChecked) }
                    item {
                        HorizontalDivider(
                            modifier = Modifier
                                .padding(horizontal = WDS.size.paddingBox200)
                                .padding(bottom = WDS.size.paddingBox50),
                            color = WDS.color.outlineDefault50a
                        )
                    }
                    // The index is ignored, and no key is given, so LazyColumn identifies these
                    // rows by position.
                    itemsIndexed(state.terms) { _, agreement ->
                        WAAgreementTerm(
                            term = agreement,
                            uiAction = uiAction
                        )
                    }
                    item {
                        val updateNotice = stringResource(R.string.wa_terms_update_notice)
                        val moreText = stringResource(R.string.wa_button_more)
                        // Builds the notice text, a space, then the "more" text, and only the
                        // "more" part carries a Clickable link annotation. Tapping it sets the
                        // sheet state to WDSActionSheetState(true) instead of navigating. The tag
                        // is not read anywhere in this file.
                        val updatedTermsNotice = buildAnnotatedString {
                            append(updateNotice)
                            append(" ")
                            withLink(
                                LinkAnnotation.Clickable(
                                    tag = "termsMore",
                                    styles = TextLinkStyles(
                                        SpanStyle(
                                            color = WDS.color.textPrimary,
                                            fontWeight = WDS.textStyle.bodyXs500.fontWeight,
                                            textDecoration = TextDecoration.None
                                        )
                                    ),
                                    linkInteractionListener = {
                                        sheetState.value = WDSActionSheetState(true)
                                    }
                                )
                            ) {
                                append(moreText)
                            }
                        }
                        // The bottom padding is a fixed 24.dp, while the other sides use WDS size
                        // tokens.
                        Text(
                            text = updatedTermsNotice,
                            modifier = Modifier.padding(
                                start = WDS.size.paddingBox200,
                                top = WDS.size.paddingBox150,
                                end = WDS.size.paddingBox200,
                                bottom = (24).dp
                            ),
                            color = WDS.color.textGray600,
                            style = WDS.textStyle.bodyXs400,
                        )
                    }
                }
            }
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The loading flag comes from state.isNextButtonLoading and the enabled flag from
                // the isEnabled parameter. A tap calls onAcceptTerms with no arguments.
                WDSButton.SolidButton(
                    modifier = Modifier.padding(horizontal = WDS.size.paddingBox200),
                    type = WDSButton.SolidType.FILLED_PRIMARY_WHITE_W700,
                    shapeType = WDSButton.ShapeType.XLARGE_RECT,
                    text = stringResource(R.string.wa_updated_terms_agree_btn),
                    isLoading = state.isNextButtonLoading,
                    isEnabled = isEnabled,
                    onClick = uiAction::onAcceptTerms
                )
                Spacer(
                    modifier = Modifier.height(WDS.size.paddingBox75)
                )
                // Decline-all is a plain clickable text row with no loading or enabled state, so
                // it stays tappable while the agree button is loading.
                WARejectButton(onClick = uiAction::onDeclineAllTerms)
            }
            // The sheet receives the current sheet state on each recomposition. Its onDismiss
            // resets the state to WDSActionSheetState(false), so the link can set it again
            // afterwards.
            WAUpdatedTermsGuidSheet(
                state = sheetState.value,
                onDismiss = {
                    sheetState.value = WDSActionSheetState(false)
                }
            )
        }
    }
}

/**
 * Draws a full-width row 52.dp tall. Padding comes before wClickable in the modifier chain, so the
 * horizontal padding lies outside the clickable area.
 */
@Composable
fun WARejectButton(
    onClick: () -> Unit
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height((52).dp)
            .padding(horizontal = WDS.size.paddingBox200)
            .wClickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = stringResource(R.string.wa_ad_decline_all_btn),
            color = WDS.color.textGray700,
            textAlign = TextAlign.Center,
            style = WDS.textStyle.bodyLg400
        )
    }
}
