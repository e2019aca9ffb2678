/*
 * Draws the "agree to all" row of a terms list as a checkbox list item with a bold title and an
 * optional subtitle.
 */
package co.evlera.account.ui.scene.main.termsagreement.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import co.evlera.account.R
import co.evlera.account.wds.ui.WDSListItem

@Composable
internal fun WAAllTermsAgreementHeader(
    checked: Boolean,
    subtitle: String? = null,
    onToggleAllChecked: () -> Unit
) {
    // The checkbox only reports a tap. The caller must flip checked itself, or the box keeps its
    // old state.
    WDSListItem.ListItem(
        leading = WDSListItem.Leading.Checkbox(
            checked,
            onCheckedChange = onToggleAllChecked
        ),
        title = stringResource(R.string.wa_common_agree_all),
        subtitle = subtitle,
        titleTextStyle = WDSListItem.TitleStyle.BodyM700
    )
}
