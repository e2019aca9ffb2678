/*
 * Gathers drawable resource ids from the app's R class into one singleton for WDS components to
 * share. Each id is stored once in a public static final int and returned again by a getter on
 * INSTANCE, so the field and the getter always give the same int. Nothing is computed or cached
 * beyond these fields, and there is no mutable state. Getter names mostly follow the constant
 * names, with the few exceptions noted at their lines.
 */
package co.evlera.account.wds;

import androidx.compose.runtime.internal.StabilityInferred;

import co.evlera.account.R;

import org.jetbrains.annotations.NotNull;

/**
 * WDS DrawableResId
 */
@StabilityInferred(parameters = 1)
public final class WDSDrawableRes {
    public static final int $stable = 0;

    /**
     * The shared instance whose getters return the static ids, so callers can work through an
     * object instead of the static fields.
     */
    @NotNull
    public static final WDSDrawableRes INSTANCE = new WDSDrawableRes();

    /**
     * Each id below is read from R.drawable when the class is initialised, so it matches the
     * resource table of the running build.
     */
    public static final int IC_ARROW_LEFT_MEDIUM = R.drawable.wa_ic_arrow_left_medium;

    /**
     * icon arrow left medium
     */
    public final int getIcArrowLeftMedium() {
        return IC_ARROW_LEFT_MEDIUM;
    }

    public static final int IC_ARROW_RIGHT_EN_XSMALL = R.drawable.wa_ic_arrow_right_en_xsmall;

    /**
     * icon arrow right xsmall
     */
    public final int getIcArrowRightEnXsmall() {
        return IC_ARROW_RIGHT_EN_XSMALL;
    }

    public static final int IC_CLOSE_MEDIUM = R.drawable.wa_ic_close_medium;

    /**
     * icon close medium
     */
    public final int getIcCloseMedium() {
        return IC_CLOSE_MEDIUM;
    }

    public static final int IC_CLOSE_XSMALL = R.drawable.wa_ic_close_xsmall;

    /**
     * icon close xsmall
     */
    public final int getIcCloseXsmall() {
        return IC_CLOSE_XSMALL;
    }

    public static final int IC_MAIL_FILL_MEDIUM = R.drawable.wa_ic_mail_fill_medium;

    /**
     * icon mail fill medium
     */
    public final int getIcMailFillMedium() {
        return IC_MAIL_FILL_MEDIUM;
    }

    public static final int IC_SOCIAL_X_MEDIUM = R.drawable.wa_ic_social_x_medium;

    /**
     * icon social x medium
     */
    public final int getIcSocialXMedium() {
        return IC_SOCIAL_X_MEDIUM;
    }

    public static final int IC_SOCIAL_GOOGLE_MEDIUM = R.drawable.wa_ic_social_google_medium;

    /**
     * icon social google medium
     */
    public final int getIcSocialGoogleMedium() {
        return IC_SOCIAL_GOOGLE_MEDIUM;
    }

    public static final int IC_SOCIAL_APPLE_MEDIUM = R.drawable.wa_ic_social_apple_medium;

    /**
     * icon social apple medium
     */
    public final int getIcSocialAppleMedium() {
        return IC_SOCIAL_APPLE_MEDIUM;
    }

    /**
     * The constant keeps SPECIAL in its name, but its getter below is getIcSocialKakaoMedium,
     * without it.
     */
    public static final int IC_SOCIAL_KAKAO_SPECIAL_MEDIUM = R.drawable.wa_ic_social_kakao_special_medium;

    /**
     * icon social kakao medium
     */
    public final int getIcSocialKakaoMedium() {
        // Returns the id of wa_ic_social_kakao_special_medium, so code searching for a getter by
        // resource name needs this shorter name.
        return IC_SOCIAL_KAKAO_SPECIAL_MEDIUM;
    }

    /**
     * The two logo ids differ only by the backstage part of the resource name; they are separate
     * drawables.
     */
    public static final int LOGO_EVLERA_ACCOUNT_GSB = R.drawable.wa_logo_evlera_account_gsb;

    /**
     * logo evlera account
     */
    public final int getLogoEvleraAccountGsb() {
        return LOGO_EVLERA_ACCOUNT_GSB;
    }

    public static final int LOGO_EVLERA_ACCOUNT_BACKSTAGE_GSB = R.drawable.wa_logo_evlera_account_backstage_gsb;

    /**
     * logo evlera account backstage
     */
    public final int getLogoEvleraAccountBackstageGsb() {
        return LOGO_EVLERA_ACCOUNT_BACKSTAGE_GSB;
    }

    public static final int IC_HIDDEN_FILL_MEDIUM = R.drawable.wa_ic_hidden_fill_medium;

    /**
     * icon hidden
     */
    public final int getIcHiddenFillMedium() {
        return IC_HIDDEN_FILL_MEDIUM;
    }

    public static final int IC_SHOW_FILL_MEDIUM = R.drawable.wa_ic_show_fill_medium;

    /**
     * icon show
     */
    public final int getIcShowFillMedium() {
        return IC_SHOW_FILL_MEDIUM;
    }

    public static final int IC_CHECK_XSMALL = R.drawable.wa_ic_check_xsmall;

    /**
     * icon check xsmall
     */
    public final int getIcCheckXsmall() {
        return IC_CHECK_XSMALL;
    }

    public static final int IC_ARROW_DOWN_MEDIUM = R.drawable.wa_ic_arrow_down_medium;

    /**
     * icon arrow down medium
     */
    public final int getIcArrowDownMedium() {
        return IC_ARROW_DOWN_MEDIUM;
    }

    public static final int IC_ARROW_DOWN_FOLD_MEDIUM = R.drawable.wa_ic_arrow_down_fold_medium;

    /**
     * icon arrow down fold medium
     */
    public final int getIcArrowDownFoldMedium() {
        return IC_ARROW_DOWN_FOLD_MEDIUM;
    }

    /**
     * The constant and getter say INFORMATION, but the resource is wa_ic_infomation_mark_medium,
     * so search the res folder for that spelling.
     */
    public static final int IC_INFORMATION_MARK_MEDIUM = R.drawable.wa_ic_infomation_mark_medium;

    /**
     * icon infomation mark medium
     */
    public final int getIcInformationMarkMedium() {
        return IC_INFORMATION_MARK_MEDIUM;
    }


    public static final int IC_DARK_THEME_MEDIUM = R.drawable.wa_ic_dark_theme_medium;

    /**
     * icon dark theme medium
     */
    public final int getIcDarkThemeMedium() {
        return IC_DARK_THEME_MEDIUM;
    }

    public static final int IC_ADD_XSMALL = R.drawable.wa_ic_add_xsmall;

    /**
     * icon add xsmall
     */
    public final int getIcAddXsmall() {
        return IC_ADD_XSMALL;
    }

    public static final int IC_CHECK_MEDIUM = R.drawable.wa_ic_check_medium;

    /**
     * icon check medium
     */
    public final int getIcCheckMedium() {
        return IC_CHECK_MEDIUM;
    }

    /**
     * The only id with no size suffix in its name.
     */
    public static final int IC_DOT = R.drawable.wa_ic_dot;

    /**
     * icon dot
     */
    public final int getIcDot() {
        return IC_DOT;
    }

    public static final int IC_EVLERA_SYMBOL_FILL_XSMALL = R.drawable.wa_ic_evlera_symbol_fill_xsmall;

    /**
     * icon evlera symbol
     */
    public final int getIcEvleraSymbolFillXsmall() {
        return IC_EVLERA_SYMBOL_FILL_XSMALL;
    }

    public static final int IC_SEARCH_XSMALL = R.drawable.wa_ic_search_xsmall;

    /**
     * icon search xsmall
     */
    public final int getIcSearchXsmall() {
        return IC_SEARCH_XSMALL;
    }

    public static final int IC_JELLY_SHOP_XSMALL = R.drawable.wa_ic_jelly_shop_xsmall;

    /**
     * icon jelly shop
     */
    public final int getIcJellyShopXsmall() {
        return IC_JELLY_SHOP_XSMALL;
    }

    /**
     * Unlike the other ids, this resource has no wa_ prefix, and its getter capitalises AppIcon.
     */
    public static final int IMG_APPICON_V3_H32 = R.drawable.img_appicon_v3_h32;

    /**
     * image appicon_v3_h32
     */
    public final int getImgAppIconV3H32() {
        return IMG_APPICON_V3_H32;
    }

    public static final int IC_SEARCH_MEDIUM = R.drawable.wa_ic_search_medium;

    /**
     * icon search medium
     */
    public final int getIcSearchMedium() {
        return IC_SEARCH_MEDIUM;
    }

    public static final int IC_SEND_MEDIUM = R.drawable.wa_ic_send_medium;

    /**
     * icon send medium
     */
    public final int getIcSendMedium() {
        return IC_SEND_MEDIUM;
    }

    public static final int IMG_EMPTY_NETWORK = R.drawable.wa_img_empty_network;

    /**
     * img empty network
     */
    public final int getImgEmptyNetwork() {
        return IMG_EMPTY_NETWORK;
    }

    /**
     * The error and empty-search ids both use the light xxxlarge variant; no dark variant is held
     * here.
     */
    public static final int IC_ERROR_COMMON_LIGHT_XXXLARGE = R.drawable.wa_ic_error_common_light_xxxlarge;

    /**
     * icon error common
     */
    public final int getIcErrorCommonLightXxxlarge() {
        return IC_ERROR_COMMON_LIGHT_XXXLARGE;
    }

    public static final int IC_EMPTY_SEARCH_LIGHT_XXXLARGE = R.drawable.wa_ic_empty_search_light_xxxlarge;

    /**
     * icon empty search
     */
    public final int getIcEmptySearchLightXxxLarge() {
        // Its getter spells XxxLarge with a capital L, unlike getIcErrorCommonLightXxxlarge above.
        return IC_EMPTY_SEARCH_LIGHT_XXXLARGE;
    }
}
