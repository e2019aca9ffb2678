/*
 * Bundles the drawable and string resource ids that style the entry screen for sign-up and
 * sign-in. The companion object builds two preset instances once and exposes them through the
 * default and backstage getters, which return the same shared object on every read. The presets
 * differ only in the logo, both titles and the sign-in bottom text. The sign-up bottom text and
 * both highlighted texts are the same in each. Callers who need other resources can build their
 * own instance or copy() a preset.
 */
package co.evlera.account.external.model

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import co.evlera.account.R
import co.evlera.account.wds.WDSDrawableRes

// 엔트리 화면의 디자인을 결정할 리소스
data class EntryScreenDesignRes(
    @DrawableRes val logoDrawableRes: Int,
    @StringRes val signUpTitleRes: Int,
    @StringRes val signInTitleRes: Int,
    @StringRes val signUpBottomTextRes: Int,
    @StringRes val signInBottomTextRes: Int,
    @StringRes val signUpBottomHighlightedTextRes: Int,
    @StringRes val signInBottomHighlightedTextRes: Int,
) {
    companion object {
        private val defaultRes = EntryScreenDesignRes(
            logoDrawableRes = WDSDrawableRes.logoEvleraAccountGsb,
            signUpTitleRes = R.string.wa_signup_title,
            signInTitleRes = R.string.wa_login_title,
            signUpBottomTextRes = R.string.wa_signup_login_switch,
            signInBottomTextRes = R.string.wa_signup_btn_ask,
            signUpBottomHighlightedTextRes = R.string.wa_button_login,
            signInBottomHighlightedTextRes = R.string.wa_button_join,
        )

        private val backstageRes = EntryScreenDesignRes(
            logoDrawableRes = WDSDrawableRes.logoEvleraAccountBackstageGsb,
            signUpTitleRes = R.string.wa_b2b_signup_title_v2,
            signInTitleRes = R.string.wa_b2b_login_title,
            signUpBottomTextRes = R.string.wa_signup_login_switch,
            signInBottomTextRes = R.string.wa_b2b_signup_login_switch,
            signUpBottomHighlightedTextRes = R.string.wa_button_login,
            signInBottomHighlightedTextRes = R.string.wa_button_join,
        )

        val default: EntryScreenDesignRes
            get() = defaultRes

        val backstage: EntryScreenDesignRes
            get() = backstageRes
    }
}
