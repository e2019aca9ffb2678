/*
 * Maps design-system names to drawable resource ids in one place. Each val copies its R.drawable
 * id as a plain Int when the object is first accessed, so callers pass these Ints wherever a
 * drawable id is expected.
 */
package co.evlera.account.wds

import co.evlera.account.R

/** WDS DrawableResId (WDSDrawableRes.java is its decompiled form). */
object WDSDrawableRes {
    /**
     * Resource ids can change from build to build, so these values hold only within the running
     * build and should not be stored.
     */
    val icArrowLeftMedium: Int = R.drawable.wa_ic_arrow_left_medium
    val icArrowRightEnXsmall: Int = R.drawable.wa_ic_arrow_right_en_xsmall
    val icCloseMedium: Int = R.drawable.wa_ic_close_medium
    val icCloseXsmall: Int = R.drawable.wa_ic_close_xsmall
    val icMailFillMedium: Int = R.drawable.wa_ic_mail_fill_medium
    val icSocialXMedium: Int = R.drawable.wa_ic_social_x_medium
    val icSocialGoogleMedium: Int = R.drawable.wa_ic_social_google_medium
    val icSocialAppleMedium: Int = R.drawable.wa_ic_social_apple_medium
    /**
     * The property name drops the special part of the resource name.
     */
    val icSocialKakaoMedium: Int = R.drawable.wa_ic_social_kakao_special_medium
    /**
     * Two logo variants sit side by side, and callers choose between them by name.
     */
    val logoEvleraAccountGsb: Int = R.drawable.wa_logo_evlera_account_gsb
    val logoEvleraAccountBackstageGsb: Int = R.drawable.wa_logo_evlera_account_backstage_gsb
    val icHiddenFillMedium: Int = R.drawable.wa_ic_hidden_fill_medium
    val icShowFillMedium: Int = R.drawable.wa_ic_show_fill_medium
    val icCheckXsmall: Int = R.drawable.wa_ic_check_xsmall
    val icArrowDownMedium: Int = R.drawable.wa_ic_arrow_down_medium
    val icArrowDownFoldMedium: Int = R.drawable.wa_ic_arrow_down_fold_medium
    /**
     * The property name and the resource name are spelled differently, so a search on one will not
     * find the other.
     */
    val icInformationMarkMedium: Int = R.drawable.wa_ic_infomation_mark_medium
    val icDarkThemeMedium: Int = R.drawable.wa_ic_dark_theme_medium
    val icAddXsmall: Int = R.drawable.wa_ic_add_xsmall
    val icCheckMedium: Int = R.drawable.wa_ic_check_medium
    val icDot: Int = R.drawable.wa_ic_dot
    val icEvleraSymbolFillXsmall: Int = R.drawable.wa_ic_evlera_symbol_fill_xsmall
    val icSearchXsmall: Int = R.drawable.wa_ic_search_xsmall
    val icJellyShopXsmall: Int = R.drawable.wa_ic_jelly_shop_xsmall
    /**
     * Unlike the other entries, this resource has no wa_ prefix.
     */
    val imgAppIconV3H32: Int = R.drawable.img_appicon_v3_h32
    val icSearchMedium: Int = R.drawable.wa_ic_search_medium
    val icSendMedium: Int = R.drawable.wa_ic_send_medium
    val imgEmptyNetwork: Int = R.drawable.wa_img_empty_network
    val icErrorCommonLightXxxlarge: Int = R.drawable.wa_ic_error_common_light_xxxlarge
    /**
     * This name capitalises Xxx differently from icErrorCommonLightXxxlarge above, so callers must
     * use each name as written.
     */
    val icEmptySearchLightXxxLarge: Int = R.drawable.wa_ic_empty_search_light_xxxlarge
}
