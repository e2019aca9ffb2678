/*
 * Holds a single divider lambda for the sign-up success list, inset horizontally by paddingBox200.
 */
package co.evlera.account.ui.scene.main.termsagreement.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import co.evlera.account.wds.WDS

/** Composable singletons holder for the sign-up terms agreement success screen. */
internal object ComposableSingletonsWASignUpTermsAgreementSuccessUiKt {
  /**
   * Unlike the ad and updated screen dividers, this one has no bottom padding, so the next item
   * starts directly below the line.
   */
  internal val dividerItem:
    @Composable
    LazyItemScope.() -> Unit = {
    HorizontalDivider(modifier = Modifier.padding(horizontal = WDS.size.paddingBox200), color = WDS.color.outlineDefault50a, )
  }
}
