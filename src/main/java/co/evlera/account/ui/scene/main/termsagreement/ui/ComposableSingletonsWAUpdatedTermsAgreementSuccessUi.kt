/*
 * Provides composable lambdas for the updated terms success screen: a lazy-list divider item, a
 * title bar and a preview. The divider and title bar match the ad terms versions and differ only
 * in the title string resource. The preview renders WAUpdatedTermsAgreementSuccessUi with an
 * UpdatedTerms success state, so layout changes can be checked without a view model.
 */
package co.evlera.account.ui.scene.main.termsagreement.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import co.evlera.account.R
import co.evlera.account.model.WAAgreementType
import co.evlera.account.ui.scene.main.termsagreement.WAAgreementTerm
import co.evlera.account.ui.scene.main.termsagreement.WATermsAgreementUiState
import co.evlera.account.ui.scene.main.termsagreement.getFakeWATermsAgreementUiAction
import co.evlera.account.wds.WDS
import co.evlera.account.wds.ui.WDSNavigationBar

/** Composable singletons holder for the updated terms agreement success screen. */
internal object ComposableSingletonsWAUpdatedTermsAgreementSuccessUiKt {
  /**
   * The divider is inset by paddingBox200 on both sides with paddingBox50 below it. Its
   * LazyItemScope receiver limits it to use as a lazy list item.
   */
  internal val dividerItem:
    @Composable
    LazyItemScope.() -> Unit = {
    HorizontalDivider(
      modifier = Modifier
        .padding(horizontal = WDS.size.paddingBox200)
        .padding(bottom = WDS.size.paddingBox50),
      color = WDS.color.outlineDefault50a
    )
  }

  /**
   * The app bar text comes from wa_terms_update_title, resolved at composition time.
   */
  internal val titleBar:
    @Composable
    () -> Unit = {
    WDSNavigationBar.TitleAppBar(stringResource(R.string.wa_terms_update_title))
  }

  /** Preview with sample updated terms. */
  internal val preview:
    @Composable
    () -> Unit = @Composable {
    // The sample uses a WAGroupTermsTitle with isRequestAll true, unlike the ad preview, followed
    // by two WAGroupTerm entries. Each entry passes an empty guide and otherwise relies on the
    // constructor defaults. isChecked is true.
    WAUpdatedTermsAgreementSuccessUi(
      uiState = WATermsAgreementUiState.Success(
        termsList = listOf(
          WAAgreementTerm.WAGroupTermsTitle(
            title = "Evlera \uc774\uc6a9\uc744 \uc704\ud55c \ub3d9\uc758",
            isRequestAll = true,
            isVisible = true
          ),
          WAAgreementTerm.WAGroupTerm(
            termsTitle = "\uc704\ubc84\uc2a4 \uac1c\uc778 \uc815\ubcf4 \uc218\uc815 \uc774\uc6a9 \ub3d9\uc758",
            guide = ""
          ),
          WAAgreementTerm.WAGroupTerm(
            termsTitle = "\uc720\ub8cc \uc11c\ube44\uc2a4 \uc774\uc6a9 \uc57d\uad00 \ub3d9\uc758",
            guide = ""
          )
        ),
        isChecked = true,
        termsType = WAAgreementType.UpdatedTerms
      ),
      action = getFakeWATermsAgreementUiAction()
    )
  }
}
