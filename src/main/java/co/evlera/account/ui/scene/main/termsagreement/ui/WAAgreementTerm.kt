/*
 * Renders one row of the terms agreement list from a WAAgreementTerm value, choosing the layout by
 * its subtype: a plain checkbox term, a group title with a dropdown, or a group member with
 * summaries and a detail control. Rows never change state themselves; every tap is forwarded to
 * the shared WATermsAgreementUiAction, and the checked, expanded and visible flags come back in
 * through a new term value. Each checkbox tap sends the negation of the checked flag currently
 * shown.
 */
package co.evlera.account.ui.scene.main.termsagreement.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import co.evlera.account.R
import co.evlera.account.defines.TermsUrlType
import co.evlera.account.ui.component.listitem.WABulletPointItem
import co.evlera.account.ui.component.listitem.WACheckIconItem
import co.evlera.account.ui.scene.main.termsagreement.WAAgreementTerm
import co.evlera.account.ui.scene.main.termsagreement.WATermsAgreementUiAction
import co.evlera.account.wds.WDS
import co.evlera.account.wds.ui.WDSListItem
import co.evlera.account.wds.ui.conditional
import co.evlera.account.wds.ui.wClickable

/**
 * Entry point for a single list row. The when covers all three subtypes handled here, and a group
 * term whose isVisible is false emits nothing at all.
 */
@Composable
internal fun WAAgreementTerm(
    term: WAAgreementTerm,
    uiAction: WATermsAgreementUiAction,
) {
    when (term) {
        is WAAgreementTerm.WATerm ->
            WATerm(term, uiAction)

        is WAAgreementTerm.WAGroupTerm ->
            if (term.isVisible) {
                // Read here because stringResource is composable and cannot be called inside the
                // click lambdas below, so the more and detail callbacks both reuse this one label.
                val termMoreTxt = stringResource(R.string.wa_updated_terms_detail_btn)

                WAGroupTerm(
                    modifier =
                    Modifier
                        .padding(vertical = WDS.size.paddingBox50)
                        .padding(horizontal = WDS.size.paddingBox200)
                        .conditional(
                            condition = term.isSubTerm,
                            ifTrue = { padding(start = 36.dp) },
                            ifFalse = { padding(start = WDS.size.paddingBox50) },
                        ),
                    isChecked = term.isChecked,
                    title = term.title,
                    summaries = term.summaries,
                    urlType = term.urlType,
                    onWaCheckBoxClicked = { uiAction.onToggleTermChecked(term, !term.isChecked) },
                    onTermMoreClicked = { uiAction.onTermsMoreClicked(termMoreTxt, term.url) },
                    onTermsDetailClicked = {
                        uiAction.onTermsDetailClicked(
                            termMoreTxt,
                            term.url,
                            term.documentId,
                        )
                    },
                )
            }

        is WAAgreementTerm.WAGroupTermsTitle ->
            WAGroupTermsTitle(term, uiAction)
    }
}

@Composable
private fun WATerm(
    term: WAAgreementTerm.WATerm,
    action: WATermsAgreementUiAction,
) {
    // The title is the required or optional label, a space, then term.title. Tapping the checkbox
    // sends !isChecked, so a checked term sends false, and the box only changes once a new term
    // value is passed in.
    WDSListItem.ListItem(
        size = WDSListItem.Size.MEDIUM,
        leading = WDSListItem.Leading.Checkbox(term.isChecked) { action.onToggleTermChecked(term, !term.isChecked) },
        title = stringResource(if (term.isRequired) R.string.wa_agreement_required else R.string.wa_ad_optional_msg) + " " + term.title,
        titleStyle = WDSListItem.TitleStyle.BodyXs400,
    )
}

@Composable
private fun WAGroupTermsTitle(
    title: WAAgreementTerm.WAGroupTermsTitle,
    action: WATermsAgreementUiAction,
) {
    // Uses the same title prefix and toggle as WATerm, plus a dropdown whose tap sends the whole
    // title object to onGroupTermDropdown. isExpanded only sets how the dropdown is drawn.
    WDSListItem.ListItem(
        modifier =
        Modifier
            .padding(top = WDS.size.paddingBox25),
        size = WDSListItem.Size.SMALL,
        leading = WDSListItem.Leading.Checkbox(title.isChecked) { action.onToggleTermChecked(title, !title.isChecked) },
        trailing = WDSListItem.Trailing.Dropdown(isExpanded = title.isExpanded) { action.onGroupTermDropdown(title) },
        title = stringResource(if (title.isRequired) R.string.wa_agreement_required else R.string.wa_ad_optional_msg) + " " + title.title,
        titleStyle = WDSListItem.TitleStyle.BodyXs400,
    )
}

@Composable
private fun WAGroupTerm(
    modifier: Modifier = Modifier,
    isChecked: Boolean,
    title: String,
    summaries: List<String>,
    urlType: TermsUrlType,
    onWaCheckBoxClicked: () -> Unit,
    onTermMoreClicked: () -> Unit,
    onTermsDetailClicked: () -> Unit,
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top,
    ) {
        // The arrow is shown only for ARROW terms and routes to onTermMoreClicked. onClick is
        // wired to the checkbox toggle.
        WACheckIconItem(
            modifier = Modifier.fillMaxWidth(),
            checked = isChecked,
            text = title,
            showArrow = urlType == TermsUrlType.ARROW,
            onClick = onWaCheckBoxClicked,
            onArrowClick = onTermMoreClicked,
        )

        // Adds one bullet per summary in list order, so an empty list adds nothing between the
        // title row and the link.
        summaries.forEach {
            WABulletPointItem(
                modifier =
                Modifier
                    .padding(top = WDS.size.paddingBox100),
                text = it,
            )
        }

        // LINK terms get an underlined details label inset 36.dp that calls onTermsDetailClicked.
        // A urlType that is neither LINK nor ARROW shows no detail control at all.
        if (urlType == TermsUrlType.LINK) {
            Text(
                modifier =
                Modifier
                    .padding(
                        top = WDS.size.paddingBox50,
                        start = 36.dp,
                    ).wClickable(
                        onClick = onTermsDetailClicked,
                    ),
                text = stringResource(R.string.wa_ad_setting_details_btn),
                color = WDS.color.textGray400,
                textDecoration = TextDecoration.Underline,
                style = WDS.textStyle.captionM400,
            )
        }
    }
}
