/*
 * Draws the ad terms screen for a Success state: a title bar, then a list holding the message, a
 * divider and one row per term, then an agree button and a decline-all button fixed under the
 * list. Clicks reach uiAction: term rows through WAAgreementTerm, the agree button through
 * onAcceptTerms and the decline button through onDeclineAllTerms. Whether agree can be pressed
 * comes from the isEnabled parameter, which defaults to false. The state only supplies the terms
 * and the agree button's loading spinner.
 */
package co.evlera.account.ui.scene.main.termsagreement.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import co.evlera.account.R
import co.evlera.account.ui.scene.main.termsagreement.WAScrollFadeBox
import co.evlera.account.ui.scene.main.termsagreement.WATermsAgreementUiAction
import co.evlera.account.ui.scene.main.termsagreement.WATermsAgreementUiState
import co.evlera.account.wds.WDS
import co.evlera.account.wds.ui.WDSButton
import co.evlera.account.wds.ui.WDSNavigationBar

/**
 * The ad terms prompt, laid out as ComposableSingletonsWAAdTermsAgreementSuccessUi describes: the
 * ad terms title, its message, a divider, the terms, then agree and decline-all. Like the
 * updated-terms prompt, back presses are ignored.
 */
@Composable
fun WAAdTermsAgreementSuccessUi(
    modifier: Modifier = Modifier,
    state: WATermsAgreementUiState.Success,
    isEnabled: Boolean = false,
    uiAction: WATermsAgreementUiAction
) {
    // An enabled handler with an empty body consumes the system back press while this is composed,
    // so back neither closes the screen nor reaches any outer handler.
    BackHandler(true) {
    }

    // System bar insets are applied to the Scaffold itself. Its content then pads by the
    // Scaffold's paddingValue, which clears the top bar.
    Scaffold(
        modifier = modifier
            .fillMaxSize()
            .background(WDS.color.surfaceDefault)
            .windowInsetsPadding(WindowInsets.systemBars),
        topBar = { WDSNavigationBar.TitleAppBar(stringResource(R.string.wa_ad_terms_title)) },
        containerColor = WDS.color.surfaceDefault
    ) { paddingValue ->
        Column(modifier = Modifier.padding(paddingValue)) {
            // weight(1f) gives the list all the height the buttons leave, so both buttons stay at
            // the bottom however long the terms list is.
            WAScrollFadeBox(Modifier.weight(1f)) {
                LazyColumn(modifier = Modifier.fillMaxSize()) {
                    item {
                        // This is the first list item, so the message scrolls away with the terms
                        // rather than staying pinned.
                        Text(
                            text = stringResource(R.string.wa_ad_terms_msg),
                            modifier = Modifier.padding(
                                horizontal = WDS.size.paddingBox200,
                                vertical = WDS.size.paddingBox300
                            ),
                            color = WDS.color.textGray800,
                            style = WDS.textStyle.bodyS400
                        )
                    }
                    item {
                        HorizontalDivider(
                            modifier = Modifier
                                .padding(horizontal = WDS.size.paddingBox200)
                                .padding(bottom = WDS.size.paddingBox50),
                            color = WDS.color.outlineDefault50a
                        )
                    }
                    // There is one row per entry of state.terms, in list order. An empty list
                    // leaves only the message and the divider.
                    items(state.terms) { agreement ->
                        WAAgreementTerm(term = agreement, uiAction = uiAction)
                    }
                }
            }
            // The agree button reuses the updated-terms agree label. Its spinner follows
            // state.isNextButtonLoading, while its enabled flag comes only from the caller.
            WDSButton.SolidButton(
                modifier = Modifier.padding(horizontal = WDS.size.paddingBox200),
                type = WDSButton.SolidType.FILLED_PRIMARY_WHITE_W700,
                shapeType = WDSButton.ShapeType.XLARGE_RECT,
                text = stringResource(R.string.wa_updated_terms_agree_btn),
                isLoading = state.isNextButtonLoading,
                isEnabled = isEnabled,
                onClick = uiAction::onAcceptTerms
            )
            Spacer(modifier = Modifier.height(WDS.size.paddingBox75))
            // The decline-all button is always enabled here, even while the agree button is
            // loading.
            WARejectButton(onClick = uiAction::onDeclineAllTerms)
        }
    }
}
