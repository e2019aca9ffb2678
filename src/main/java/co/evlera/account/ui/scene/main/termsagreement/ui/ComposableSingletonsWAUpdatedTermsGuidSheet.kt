package co.evlera.account.ui.scene.main.termsagreement.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import co.evlera.account.R
import co.evlera.account.wds.ui.WDSActionSheet

/** Composable singletons holder for the updated terms guide sheet. */
internal object ComposableSingletonsWAUpdatedTermsGuidSheetKt {
  /** Title and caution messages of the sheet. */
  internal val sheetContent:
    @Composable
    ColumnScope.() -> Unit = {
    WDSActionSheet.TitleItem(stringResource(R.string.wa_updated_terms_contents))
    WDSActionSheet.DescriptionItem(stringResource(R.string.wa_updated_terms_caution_msg_01))
    WDSActionSheet.DescriptionItem(stringResource(R.string.wa_updated_terms_caution_msg_02))
  }
}
