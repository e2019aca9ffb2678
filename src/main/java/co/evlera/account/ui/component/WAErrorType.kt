/*
 * Each error page type pairs one drawable with two strings shown in list order, a title and then a
 * message.
 */
package co.evlera.account.ui.component

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import co.evlera.account.R
import co.evlera.account.wds.WDSDrawableRes

/** The error pages [WAErrorUi] shows: an icon and its message lines. */
enum class WAErrorType(@DrawableRes val iconResId: Int, @StringRes val messageResIds: List<Int>) {
    /**
     * Both entries take their strings from the updated-terms screen's resources.
     */
    NetworkError(
        WDSDrawableRes.imgEmptyNetwork,
        listOf(R.string.wa_updated_terms_network_error_title, R.string.wa_updated_terms_error_network_msg),
    ),
    TemporaryError(
        WDSDrawableRes.icErrorCommonLightXxxlarge,
        listOf(R.string.wa_updated_terms_temporary_error_title, R.string.wa_updated_terms_temporary_error_msg),
    ),
}
