/*
 * Maps resource names to integer keys for the account package, grouped into six nested holder
 * classes named for resource kinds: color, drawable, font, raw, string and style. There are no
 * methods; callers read a field such as AccountResources.string.wa_button_ok and hand the number
 * to whatever resolves it, so this class holds keys only, never the colors, text, images or themes
 * themselves. Every field is a public static int without final, so each read fetches the field's
 * value at run time rather than having the number copied into the caller as a constant. The value
 * ranges of the six groups do not overlap (colors top out at 2131034958, below the first drawable
 * at 2131165503), and values rise within each group, so no two fields in this file share a number.
 */
package co.evlera.account;

/**
 * Acts only as a namespace: it declares no fields or methods of its own, and every nested class is
 * static, so reading a key never needs an instance. Because the fields lack final they are not
 * constant expressions in the Java sense, which means they cannot serve as switch case labels or
 * annotation element values; code that branches on one of these keys has to compare with if/else,
 * and renaming a field breaks every caller at compile time rather than silently changing a number.
 */
public final class AccountResources {
    /**
     * Color keys. Reading any field here initializes this nested class alone, independently of the
     * outer class and of the other groups. The first six values are spread out, and from wa_6d6d6d
     * onward 44 fields take every number from 2131034915 to 2131034958 with no break.
     */
    public static final class color {
        /**
         * roles_negative and roles_primary sit one apart (2131034895 and 2131034896), but
         * status_danger jumps to 2131034901, so numbers 2131034897 to 2131034900 are used by no
         * field in this class; a key can never be found by adding an offset to a neighbour, only
         * by reading its named field.
         */
        public static int roles_negative = 2131034895;
        public static int roles_primary = 2131034896;
        public static int status_danger = 2131034901;
        /**
         * surface_default_gray_50_same at 2131034902 is followed by text_default at 2131034909,
         * seven higher, another break in the sequence.
         */
        public static int surface_default_gray_50_same = 2131034902;
        /**
         * text_default and text_primary are consecutive (2131034909, 2131034910); wa_6d6d6d then
         * starts at 2131034915, five past text_primary.
         */
        public static int text_default = 2131034909;
        public static int text_primary = 2131034910;
        /**
         * Start of the unbroken run of 44 keys that ends the class; the positions in the run are a
         * property of the current numbers only, and nothing in the code ties a field name to its
         * offset within it.
         */
        public static int wa_6d6d6d = 2131034915;
        public static int wa_bf000000 = 2131034916;
        public static int wa_bk = 2131034917;
        public static int wa_bk04 = 2131034918;
        public static int wa_bk15 = 2131034919;
        public static int wa_bk40 = 2131034920;
        public static int wa_bk60 = 2131034921;
        public static int wa_bk75 = 2131034922;
        public static int wa_e4e6ea = 2131034923;
        public static int wa_eeeeee = 2131034924;
        public static int wa_f8f8f8 = 2131034925;
        /**
         * wa_g01 through wa_g14 take 14 consecutive values, 2131034926 to 2131034939, one per name
         * in listing order.
         */
        public static int wa_g01 = 2131034926;
        public static int wa_g02 = 2131034927;
        public static int wa_g03 = 2131034928;
        public static int wa_g04 = 2131034929;
        public static int wa_g05 = 2131034930;
        public static int wa_g06 = 2131034931;
        public static int wa_g07 = 2131034932;
        public static int wa_g08 = 2131034933;
        public static int wa_g09 = 2131034934;
        public static int wa_g10 = 2131034935;
        public static int wa_g11 = 2131034936;
        public static int wa_g12 = 2131034937;
        public static int wa_g13 = 2131034938;
        public static int wa_g14 = 2131034939;
        /**
         * These eight fields come in _1 and _2 pairs with adjacent values, for example
         * wa_gra_mt01_1 = 2131034940 and wa_gra_mt01_2 = 2131034941; nothing in this class links a
         * pair beyond naming and adjacency, so code that uses both members of a pair has to name
         * each field.
         */
        public static int wa_gra_mt01_1 = 2131034940;
        public static int wa_gra_mt01_2 = 2131034941;
        public static int wa_gra_mt02_1 = 2131034942;
        public static int wa_gra_mt02_2 = 2131034943;
        public static int wa_gra_mt03_1 = 2131034944;
        public static int wa_gra_mt03_2 = 2131034945;
        public static int wa_gra_mt04_1 = 2131034946;
        public static int wa_gra_mt04_2 = 2131034947;
        public static int wa_mt01 = 2131034948;
        /**
         * wa_wt and the nine wa_wt fields after it run from 2131034949 to 2131034958, the last
         * color value in this class.
         */
        public static int wa_wt = 2131034949;
        public static int wa_wt05 = 2131034950;
        public static int wa_wt15 = 2131034951;
        public static int wa_wt20 = 2131034952;
        public static int wa_wt30 = 2131034953;
        public static int wa_wt40 = 2131034954;
        public static int wa_wt50 = 2131034955;
        public static int wa_wt60 = 2131034956;
        public static int wa_wt70 = 2131034957;
        public static int wa_wt90 = 2131034958;
    }

    /**
     * Image keys. img_appicon_v3_h32 at 2131165503 sits 100 below the next field, wa_ic_add_xsmall
     * at 2131165603, after which 29 fields take every value from 2131165603 to 2131165631.
     */
    public static final class drawable {
        public static int img_appicon_v3_h32 = 2131165503;
        public static int wa_ic_add_xsmall = 2131165603;
        /**
         * wa_ic_arrow_down_fold_medium and wa_ic_arrow_down_medium are separate keys one apart
         * (2131165604, 2131165605); picking the wrong one still compiles and yields the other
         * image key.
         */
        public static int wa_ic_arrow_down_fold_medium = 2131165604;
        public static int wa_ic_arrow_down_medium = 2131165605;
        public static int wa_ic_arrow_left_medium = 2131165606;
        public static int wa_ic_arrow_right_en_xsmall = 2131165607;
        /**
         * Size variants of one icon name are separate fields with their own numbers, for example
         * wa_ic_check_medium 2131165608 and wa_ic_check_xsmall 2131165609; no size is derived from
         * another at run time.
         */
        public static int wa_ic_check_medium = 2131165608;
        public static int wa_ic_check_xsmall = 2131165609;
        public static int wa_ic_close_medium = 2131165610;
        public static int wa_ic_close_xsmall = 2131165611;
        public static int wa_ic_dark_theme_medium = 2131165612;
        public static int wa_ic_dot = 2131165613;
        public static int wa_ic_empty_search_light_xxxlarge = 2131165614;
        public static int wa_ic_error_common_light_xxxlarge = 2131165615;
        public static int wa_ic_hidden_fill_medium = 2131165616;
        public static int wa_ic_infomation_mark_medium = 2131165617;
        public static int wa_ic_jelly_shop_xsmall = 2131165618;
        public static int wa_ic_mail_fill_medium = 2131165619;
        public static int wa_ic_search_medium = 2131165620;
        public static int wa_ic_search_xsmall = 2131165621;
        public static int wa_ic_send_medium = 2131165622;
        public static int wa_ic_show_fill_medium = 2131165623;
        public static int wa_ic_social_apple_medium = 2131165624;
        public static int wa_ic_social_google_medium = 2131165625;
        public static int wa_ic_social_kakao_special_medium = 2131165626;
        public static int wa_ic_social_x_medium = 2131165627;
        /**
         * This field is out of letter order after wa_ic_social_x_medium, yet its value 2131165628
         * still follows that field's 2131165627, which shows that the numbers in this file track
         * line position, not the spelling of the names.
         */
        public static int wa_ic_evlera_symbol_fill_xsmall = 2131165628;
        public static int wa_img_empty_network = 2131165629;
        /**
         * The two wa_logo_ keys are the last drawable values, 2131165630 and 2131165631.
         */
        public static int wa_logo_evlera_account_backstage_gsb = 2131165630;
        public static int wa_logo_evlera_account_gsb = 2131165631;
    }

    /**
     * Font keys: eleven consecutive values from 2131230720 to 2131230730, the first three sharing
     * one name prefix and the remaining eight another.
     */
    public static final class font {
        public static int circularxx_black = 2131230720;
        public static int circularxx_medium = 2131230721;
        public static int circularxx_regular = 2131230722;
        /**
         * From here the eight fields differ only in weight and italic suffixes, each its own key;
         * for example circularxxtt_bold is 2131230725 and circularxxtt_bolditalic is 2131230726.
         */
        public static int circularxxtt_black = 2131230723;
        public static int circularxxtt_blackitalic = 2131230724;
        public static int circularxxtt_bold = 2131230725;
        public static int circularxxtt_bolditalic = 2131230726;
        public static int circularxxtt_medium = 2131230727;
        public static int circularxxtt_mediumitalic = 2131230728;
        public static int circularxxtt_regular = 2131230729;
        public static int circularxxtt_regularitalic = 2131230730;
    }

    /**
     * Keys for raw resources; only four, with breaks between them: 2131755008, then 2131755011 and
     * 2131755012, then 2131755017, so the other numbers in that span belong to no field in this
     * class.
     */
    public static final class raw {
        public static int account_confetti_update = 2131755008;
        /**
         * dot_loading_primary_20x20 and dot_loading_white_20x20 differ by one word in the name and
         * by one in value (2131755011, 2131755012).
         */
        public static int dot_loading_primary_20x20 = 2131755011;
        public static int dot_loading_white_20x20 = 2131755012;
        public static int payment_loading = 2131755017;
    }

    /**
     * Text keys, by far the largest group. The first four values are scattered (2131821227,
     * 2131821229, 2131821475, 2131821488); after them, 425 fields from
     * wa_account_connection_error_description to wa_verify_signup_resend_description take every
     * number from 2131821489 to 2131821913 with no break.
     */
    public static final class string {
        /**
         * delete_popup_delete_button and dialog_invalidNickname are two apart, and
         * service_disconnection_confirm_text then jumps by 246 to 2131821475, so position in the
         * list says nothing about distance between values here.
         */
        public static int delete_popup_delete_button = 2131821227;
        public static int dialog_invalidNickname = 2131821229;
        public static int service_disconnection_confirm_text = 2131821475;
        /**
         * verated_invalid_birthday at 2131821488 is 13 above the previous field and directly below
         * wa_account_connection_error_description, where the unbroken run begins.
         */
        public static int verated_invalid_birthday = 2131821488;
        public static int wa_account_connection_error_description = 2131821489;
        public static int wa_account_connection_error_title = 2131821490;
        /**
         * The wa_ad_ fields that follow occupy 35 consecutive values, 2131821491 to 2131821525,
         * one per field in listing order.
         */
        public static int wa_ad_decline_all_btn = 2131821491;
        public static int wa_ad_enable_personalized_msg_01 = 2131821492;
        public static int wa_ad_enable_personalized_msg_02 = 2131821493;
        public static int wa_ad_enable_personalized_title = 2131821494;
        public static int wa_ad_error_notfound_msg = 2131821495;
        public static int wa_ad_optional_msg = 2131821496;
        public static int wa_ad_receive_msg_01 = 2131821497;
        public static int wa_ad_receive_msg_02 = 2131821498;
        public static int wa_ad_receive_on_night_msg = 2131821499;
        public static int wa_ad_receive_on_night_title = 2131821500;
        public static int wa_ad_receive_title = 2131821501;
        public static int wa_ad_result_confirm_btn = 2131821502;
        public static int wa_ad_result_date = 2131821503;
        public static int wa_ad_result_false = 2131821504;
        public static int wa_ad_result_msg = 2131821505;
        public static int wa_ad_result_popup_title = 2131821506;
        public static int wa_ad_result_true = 2131821507;
        public static int wa_ad_setting_details_btn = 2131821508;
        public static int wa_ad_setting_enable_personalized_main_title = 2131821509;
        public static int wa_ad_setting_enable_personalized_title = 2131821510;
        public static int wa_ad_setting_main_title = 2131821511;
        public static int wa_ad_setting_night_popup_msg_01 = 2131821512;
        public static int wa_ad_setting_personal_info_receive_title = 2131821513;
        public static int wa_ad_setting_popup_msg_01 = 2131821514;
        public static int wa_ad_setting_popup_msg_02 = 2131821515;
        public static int wa_ad_setting_popup_off_btn = 2131821516;
        public static int wa_ad_setting_popup_on_btn = 2131821517;
        public static int wa_ad_setting_receive_on_night_title = 2131821518;
        public static int wa_ad_setting_receive_title = 2131821519;
        public static int wa_ad_terms_image_highlight = 2131821520;
        public static int wa_ad_terms_image_msg = 2131821521;
        public static int wa_ad_terms_image_title = 2131821522;
        public static int wa_ad_terms_image_web_msg = 2131821523;
        public static int wa_ad_terms_msg = 2131821524;
        public static int wa_ad_terms_title = 2131821525;
        /**
         * Java names are case-sensitive, so these mixed-case field names must be written exactly
         * as declared; the uppercase letters also make them sort ahead of wa_agree_pp_text,
         * matching the rising values 2131821526, 2131821527 and 2131821528.
         */
        public static int wa_agree_OVTPI_Consent_text = 2131821526;
        public static int wa_agree_TPD_Consent_text = 2131821527;
        public static int wa_agree_pp_text = 2131821528;
        public static int wa_agreement_age_format = 2131821529;
        public static int wa_agreement_agree_to_all = 2131821530;
        public static int wa_agreement_loading_retry1 = 2131821531;
        public static int wa_agreement_loading_retry2 = 2131821532;
        public static int wa_agreement_required = 2131821533;
        public static int wa_agreement_screen_name = 2131821534;
        public static int wa_agreement_title = 2131821535;
        public static int wa_already_signup_connect_later = 2131821536;
        public static int wa_b2b_account_retired_msg = 2131821537;
        public static int wa_b2b_common_footer_privacypolicy = 2131821538;
        public static int wa_b2b_common_footer_termsofuse = 2131821539;
        public static int wa_b2b_delete_account_popup_bottom_msg = 2131821540;
        public static int wa_b2b_delete_account_popup_btn = 2131821541;
        public static int wa_b2b_delete_account_popup_msg = 2131821542;
        public static int wa_b2b_login_title = 2131821543;
        public static int wa_b2b_signup_login_switch = 2131821544;
        public static int wa_b2b_signup_msg = 2131821545;
        public static int wa_b2b_signup_success_msg = 2131821546;
        public static int wa_b2b_signup_title = 2131821547;
        public static int wa_b2b_signup_title_v2 = 2131821548;
        public static int wa_b2b_terms_age_title = 2131821549;
        public static int wa_b2b_terms_agree_title = 2131821550;
        /**
         * The wa_button_ keys (24 fields, 2131821551 to 2131821574) are distinct from similarly
         * named wa_common_ keys: wa_button_ok is 2131821569 while wa_common_ok is 2131821606, and
         * the same split exists for cancel, continue and login, so choosing one prefix or the
         * other passes a different number.
         */
        public static int wa_button_add = 2131821551;
        public static int wa_button_cancel = 2131821552;
        public static int wa_button_change = 2131821553;
        public static int wa_button_close = 2131821554;
        public static int wa_button_confirm = 2131821555;
        public static int wa_button_connect = 2131821556;
        public static int wa_button_continue = 2131821557;
        public static int wa_button_continue_short = 2131821558;
        public static int wa_button_create = 2131821559;
        public static int wa_button_delete = 2131821560;
        public static int wa_button_done = 2131821561;
        public static int wa_button_edit = 2131821562;
        public static int wa_button_go_back = 2131821563;
        public static int wa_button_goto_login = 2131821564;
        public static int wa_button_join = 2131821565;
        public static int wa_button_login = 2131821566;
        public static int wa_button_more = 2131821567;
        public static int wa_button_next = 2131821568;
        public static int wa_button_ok = 2131821569;
        public static int wa_button_remove = 2131821570;
        public static int wa_button_request_verification = 2131821571;
        public static int wa_button_save = 2131821572;
        public static int wa_button_settings = 2131821573;
        public static int wa_button_submit = 2131821574;
        /**
         * The bare wa_code holds 2131821575, its own key; the wa_code_ fields after it are
         * separate, starting with wa_code_alternative_signup_button at 2131821576.
         */
        public static int wa_code = 2131821575;
        public static int wa_code_alternative_signup_button = 2131821576;
        public static int wa_code_email_change_button = 2131821577;
        public static int wa_code_expired = 2131821578;
        public static int wa_code_expired_retry = 2131821579;
        public static int wa_code_expiry_notice = 2131821580;
        public static int wa_code_invalid_error = 2131821581;
        public static int wa_code_placeholder = 2131821582;
        public static int wa_code_resend_button = 2131821583;
        public static int wa_code_resend_try = 2131821584;
        public static int wa_code_restricted_error = 2131821585;
        public static int wa_code_retry_button = 2131821586;
        public static int wa_code_sent_toast = 2131821587;
        public static int wa_code_timeout_error = 2131821588;
        /**
         * The wa_common_ fields run from 2131821589 to 2131821619, 31 keys in listing order.
         */
        public static int wa_common_agree_all = 2131821589;
        public static int wa_common_cancel = 2131821590;
        public static int wa_common_continue = 2131821591;
        public static int wa_common_email = 2131821592;
        public static int wa_common_english = 2131821593;
        public static int wa_common_error = 2131821594;
        public static int wa_common_first_name = 2131821595;
        public static int wa_common_japanese = 2131821596;
        public static int wa_common_korean = 2131821597;
        public static int wa_common_last_name = 2131821598;
        public static int wa_common_log_out = 2131821599;
        public static int wa_common_login = 2131821600;
        /**
         * wa_common_n (2131821601) and wa_common_no (2131821605) are separate fields four apart; a
         * one-letter slip between the two names compiles cleanly and yields the other key.
         */
        public static int wa_common_n = 2131821601;
        public static int wa_common_new_pw = 2131821602;
        public static int wa_common_newly_signup_btn = 2131821603;
        public static int wa_common_nickname = 2131821604;
        public static int wa_common_no = 2131821605;
        public static int wa_common_ok = 2131821606;
        public static int wa_common_on = 2131821607;
        public static int wa_common_only = 2131821608;
        public static int wa_common_password = 2131821609;
        public static int wa_common_pw_check = 2131821610;
        public static int wa_common_pw_ph = 2131821611;
        public static int wa_common_return_btn = 2131821612;
        public static int wa_common_search_noresult = 2131821613;
        public static int wa_common_setting = 2131821614;
        public static int wa_common_signup = 2131821615;
        public static int wa_common_start_btn = 2131821616;
        public static int wa_common_try_again = 2131821617;
        /**
         * This field is out of letter order between wa_common_try_again and wa_common_yes, yet its
         * value 2131821618 lies between theirs, 2131821617 and 2131821619, again following line
         * position.
         */
        public static int wa_common_evlera_company = 2131821618;
        public static int wa_common_yes = 2131821619;
        /**
         * The wa_country_ fields take 45 consecutive values, 2131821620 to 2131821664.
         */
        public static int wa_country_change_limit_page = 2131821620;
        public static int wa_country_change_limit_page_last_date = 2131821621;
        public static int wa_country_change_limit_page_next_date = 2131821622;
        public static int wa_country_change_limit_page_text = 2131821623;
        public static int wa_country_change_limit_text = 2131821624;
        public static int wa_country_common = 2131821625;
        public static int wa_country_done_btn = 2131821626;
        public static int wa_country_edit_name = 2131821627;
        public static int wa_country_edit_result_text = 2131821628;
        public static int wa_country_edit_text = 2131821629;
        public static int wa_country_edit_warning_text = 2131821630;
        public static int wa_country_expired_page_text = 2131821631;
        public static int wa_country_expired_page_title = 2131821632;
        public static int wa_country_info_text = 2131821633;
        public static int wa_country_input_hint = 2131821634;
        public static int wa_country_input_ph = 2131821635;
        /**
         * wa_country_login_block_null_popup and wa_country_null_popup are separate keys,
         * 2131821636 and 2131821647; the shared word in their names does not make them
         * interchangeable.
         */
        public static int wa_country_login_block_null_popup = 2131821636;
        public static int wa_country_login_block_page_btn = 2131821637;
        public static int wa_country_login_block_page_text = 2131821638;
        public static int wa_country_login_block_page_title = 2131821639;
        public static int wa_country_login_block_popup_text = 2131821640;
        public static int wa_country_login_block_popup_text2 = 2131821641;
        public static int wa_country_login_block_popup_title = 2131821642;
        public static int wa_country_login_block_subtext = 2131821643;
        public static int wa_country_login_block_title = 2131821644;
        public static int wa_country_login_block_toast_msg = 2131821645;
        public static int wa_country_next_btn = 2131821646;
        public static int wa_country_null_popup = 2131821647;
        public static int wa_country_null_popup_cancle_btn = 2131821648;
        public static int wa_country_null_popup_ok_btn = 2131821649;
        public static int wa_country_null_text = 2131821650;
        public static int wa_country_select_name = 2131821651;
        public static int wa_country_setting_info_text = 2131821652;
        public static int wa_country_text = 2131821653;
        public static int wa_country_title = 2131821654;
        public static int wa_country_update_existing_name = 2131821655;
        public static int wa_country_update_moved_btn = 2131821656;
        public static int wa_country_update_new_name = 2131821657;
        public static int wa_country_update_no_btn = 2131821658;
        public static int wa_country_update_sixmonths = 2131821659;
        public static int wa_country_update_text = 2131821660;
        public static int wa_country_update_title = 2131821661;
        public static int wa_country_update_warning_text = 2131821662;
        public static int wa_country_warning_text = 2131821663;
        public static int wa_country_yes_btn = 2131821664;
        public static int wa_create_password_confirm_new_password = 2131821665;
        public static int wa_create_password_new_password = 2131821666;
        public static int wa_create_password_title = 2131821667;
        public static int wa_email_ad_unsubscribe_btn = 2131821668;
        public static int wa_email_ad_unsubscribe_cancle_btn = 2131821669;
        public static int wa_email_ad_unsubscribe_check_msg = 2131821670;
        public static int wa_email_ad_unsubscribe_msg = 2131821671;
        public static int wa_email_ad_unsubscribe_popup_btn = 2131821672;
        public static int wa_email_ad_unsubscribe_popup_msg = 2131821673;
        public static int wa_email_ad_unsubscribe_popup_title = 2131821674;
        public static int wa_email_ad_unsubscribe_title = 2131821675;
        /**
         * The wa_email_otp_ keys (2131821676 to 2131821681) are distinct from the
         * wa_otp_resend_email_msg key further down at 2131821801.
         */
        public static int wa_email_otp_check_code_btn = 2131821676;
        public static int wa_email_otp_error_popup_expired_msg = 2131821677;
        public static int wa_email_otp_error_session_expired_msg = 2131821678;
        public static int wa_email_otp_guide_msg_01 = 2131821679;
        public static int wa_email_otp_guide_msg_02 = 2131821680;
        public static int wa_email_otp_popup_completed_msg = 2131821681;
        public static int wa_email_retry_btn = 2131821682;
        public static int wa_email_retry_text = 2131821683;
        public static int wa_email_validation_enter_valid_email = 2131821684;
        public static int wa_email_validation_hint_email = 2131821685;
        public static int wa_email_validation_label_email = 2131821686;
        public static int wa_error_bad_words_in_nickname = 2131821687;
        public static int wa_error_child_unavailable_body = 2131821688;
        public static int wa_error_child_unavailable_header = 2131821689;
        public static int wa_error_existing_session_header = 2131821690;
        public static int wa_error_invalid_request_text = 2131821691;
        public static int wa_error_invalid_request_title = 2131821692;
        public static int wa_error_not_allowed_instant_email = 2131821693;
        public static int wa_error_not_found_terms = 2131821694;
        public static int wa_error_parental_consent_canceled_body = 2131821695;
        public static int wa_error_parental_consent_canceled_header = 2131821696;
        public static int wa_error_server_text = 2131821697;
        public static int wa_error_server_title = 2131821698;
        public static int wa_error_sns_connect_unsupported_msg = 2131821699;
        public static int wa_error_sns_signup_unsupported_msg = 2131821700;
        public static int wa_error_unverified_child_email_body = 2131821701;
        public static int wa_error_unverified_child_email_header = 2131821702;
        public static int wa_exceed_social_connection_description = 2131821703;
        public static int wa_exceed_social_connection_title = 2131821704;
        public static int wa_exceed_social_screen_name = 2131821705;
        public static int wa_find_password_description = 2131821706;
        public static int wa_find_password_email_sent = 2131821707;
        public static int wa_find_password_title = 2131821708;
        public static int wa_home_continue_with_email = 2131821709;
        public static int wa_home_enter_password = 2131821710;
        public static int wa_home_forget_your_password = 2131821711;
        public static int wa_home_invalid_email = 2131821712;
        public static int wa_home_login = 2131821713;
        public static int wa_home_or = 2131821714;
        public static int wa_home_screen_name = 2131821715;
        public static int wa_home_social_popup_description = 2131821716;
        public static int wa_home_social_popup_title = 2131821717;
        public static int wa_home_welcome_message = 2131821718;
        public static int wa_interg_connected_service_btn = 2131821719;
        public static int wa_interg_connected_service_weverseshop_text = 2131821720;
        public static int wa_interg_delete_account_error_msg = 2131821721;
        public static int wa_interg_delete_error_btn = 2131821722;
        public static int wa_interg_delete_error_page_btn = 2131821723;
        public static int wa_interg_delete_error_page_msg = 2131821724;
        public static int wa_interg_delete_error_page_text = 2131821725;
        public static int wa_interg_shop_error_text = 2131821726;
        public static int wa_interg_signup_error_btn = 2131821727;
        public static int wa_interg_signup_error_msg = 2131821728;
        public static int wa_interg_signup_error_text = 2131821729;
        public static int wa_interg_signup_retry_error_text = 2131821730;
        public static int wa_interg_sns_connected_text = 2131821731;
        /**
         * wa_login_another (2131821732) and wa_login_another_btn (2131821733) are adjacent but
         * separate; a name that extends another is always a field of its own here, never a lookup
         * derived from it.
         */
        public static int wa_login_another = 2131821732;
        public static int wa_login_another_btn = 2131821733;
        public static int wa_login_apple = 2131821734;
        public static int wa_login_email = 2131821735;
        public static int wa_login_google = 2131821736;
        public static int wa_login_guide_msg1 = 2131821737;
        public static int wa_login_guide_msg2 = 2131821738;
        public static int wa_login_guide_msg3 = 2131821739;
        public static int wa_login_guide_title = 2131821740;
        public static int wa_login_help = 2131821741;
        public static int wa_login_invalid = 2131821742;
        public static int wa_login_kakao = 2131821743;
        public static int wa_login_new_password_all_logout_msg = 2131821744;
        public static int wa_login_new_password_keep_login_msg = 2131821745;
        public static int wa_login_new_password_title = 2131821746;
        public static int wa_login_recaptcha = 2131821747;
        public static int wa_login_recaptcha_another = 2131821748;
        public static int wa_login_recent_section = 2131821749;
        public static int wa_login_title = 2131821750;
        public static int wa_login_x = 2131821751;
        public static int wa_login_x_end = 2131821752;
        public static int wa_login_x_end_msg = 2131821753;
        public static int wa_logout_caching_alert_msg = 2131821754;
        public static int wa_masking_access_limit_msg = 2131821755;
        public static int wa_masking_cancel_btn = 2131821756;
        public static int wa_masking_check_info_msg = 2131821757;
        public static int wa_masking_confirm_btn = 2131821758;
        public static int wa_masking_enter_pw_main_title = 2131821759;
        public static int wa_masking_enter_pw_subtitle = 2131821760;
        public static int wa_masking_forgot_pw_msg = 2131821761;
        public static int wa_masking_lock_mode_popup_msg = 2131821762;
        public static int wa_masking_pw_error_msg = 2131821763;
        public static int wa_masking_set_pw_btn = 2131821764;
        public static int wa_masking_set_pw_email_sent_msg = 2131821765;
        public static int wa_masking_set_pw_first_title = 2131821766;
        public static int wa_masking_set_pw_to_view_msg = 2131821767;
        public static int wa_masking_verify_id_title = 2131821768;
        public static int wa_masking_view_info_btn = 2131821769;
        public static int wa_message_cancel_process = 2131821770;
        public static int wa_message_cannot_enter_this_character = 2131821771;
        public static int wa_message_check_your_email = 2131821772;
        public static int wa_message_enter_valid_password = 2131821773;
        public static int wa_message_incorrect_password = 2131821774;
        public static int wa_message_network_retry = 2131821775;
        public static int wa_message_please_sign_up = 2131821776;
        public static int wa_message_request_verification = 2131821777;
        public static int wa_message_user_status_no_password = 2131821778;
        public static int wa_message_verify_email = 2131821779;
        public static int wa_message_your_account_is_retired = 2131821780;
        /**
         * These wa_miss_ names contain camelCase segments such as myPage and myInfo; since the
         * exact spelling, including case, is the only link callers have, a reference with
         * different capitalization fails to compile.
         */
        public static int wa_miss_common_button_save = 2131821781;
        public static int wa_miss_page_myPage_myInfo_content_kakao = 2131821782;
        public static int wa_miss_page_myPage_myInfo_content_residence = 2131821783;
        public static int wa_miss_page_myPage_myInfo_disconnect = 2131821784;
        public static int wa_miss_page_password_email_title = 2131821785;
        public static int wa_miss_page_signUp_main_title = 2131821786;
        public static int wa_miss_validation_email_invalid = 2131821787;
        public static int wa_miss_validation_password_invalidChars = 2131821788;
        public static int wa_mypage_pw_set_title = 2131821789;
        public static int wa_new_email_guide_description = 2131821790;
        public static int wa_new_email_guide_signup_now = 2131821791;
        public static int wa_nickname_bad_word = 2131821792;
        public static int wa_nickname_common = 2131821793;
        public static int wa_nickname_description = 2131821794;
        public static int wa_nickname_enter_valid = 2131821795;
        public static int wa_nickname_input_hint = 2131821796;
        public static int wa_nickname_msg = 2131821797;
        public static int wa_nickname_screen_name = 2131821798;
        public static int wa_nickname_setup_msg = 2131821799;
        public static int wa_nickname_title = 2131821800;
        public static int wa_otp_resend_email_msg = 2131821801;
        public static int wa_parental_controls_status_section_btn = 2131821802;
        /**
         * The password keys from here to wa_password_validation_length_8_32 run consecutively,
         * 2131821803 to 2131821817.
         */
        public static int wa_password_confirm_hint_confirm_new_password = 2131821803;
        public static int wa_password_confirm_label_confirm_new_password = 2131821804;
        public static int wa_password_confirm_status_match = 2131821805;
        public static int wa_password_confirm_status_not_matches = 2131821806;
        public static int wa_password_reset_completed_msg = 2131821807;
        public static int wa_password_reset_keep_login_btn = 2131821808;
        public static int wa_password_reset_logout_btn = 2131821809;
        public static int wa_password_validation_at_least_1_alpha = 2131821810;
        public static int wa_password_validation_at_least_1_number = 2131821811;
        public static int wa_password_validation_at_least_1_special_character = 2131821812;
        public static int wa_password_validation_hint = 2131821813;
        public static int wa_password_validation_hint_enter_your_password = 2131821814;
        public static int wa_password_validation_label_new_password = 2131821815;
        public static int wa_password_validation_label_password = 2131821816;
        public static int wa_password_validation_length_8_32 = 2131821817;
        public static int wa_pw_ph = 2131821818;
        public static int wa_pw_reset_error = 2131821819;
        public static int wa_pw_reset_instruction = 2131821820;
        public static int wa_pw_reset_title = 2131821821;
        public static int wa_reset_pw_again = 2131821822;
        public static int wa_reset_pw_for_safety = 2131821823;
        public static int wa_reset_pw_retry_send_msg = 2131821824;
        public static int wa_reset_pw_success = 2131821825;
        public static int wa_restart = 2131821826;
        /**
         * wa_service_consent_form_header_property and its variant ending in 2 are two keys,
         * 2131821827 and 2131821828; the trailing digit is part of the name and has no numeric
         * meaning in this code.
         */
        public static int wa_service_consent_form_header_property = 2131821827;
        public static int wa_service_consent_form_header_property2 = 2131821828;
        public static int wa_service_terms_title_evlera = 2131821829;
        public static int wa_settings_name = 2131821830;
        public static int wa_settings_name_hint = 2131821831;
        public static int wa_sign_up_screen_name = 2131821832;
        public static int wa_signup_account_edit_notice = 2131821833;
        public static int wa_signup_another_btn = 2131821834;
        public static int wa_signup_apple = 2131821835;
        public static int wa_signup_ask = 2131821836;
        public static int wa_signup_btn = 2131821837;
        public static int wa_signup_btn_ask = 2131821838;
        public static int wa_signup_check_code_btn = 2131821839;
        public static int wa_signup_child_signup_label = 2131821840;
        public static int wa_signup_child_signup_link = 2131821841;
        public static int wa_signup_complete = 2131821842;
        public static int wa_signup_complete_sub = 2131821843;
        public static int wa_signup_consent_error = 2131821844;
        public static int wa_signup_consent_form_description = 2131821845;
        public static int wa_signup_continue = 2131821846;
        public static int wa_signup_email = 2131821847;
        public static int wa_signup_email_exists = 2131821848;
        public static int wa_signup_get_code_btn = 2131821849;
        public static int wa_signup_google = 2131821850;
        public static int wa_signup_kakao = 2131821851;
        public static int wa_signup_login_switch = 2131821852;
        public static int wa_signup_new = 2131821853;
        public static int wa_signup_stop = 2131821854;
        public static int wa_signup_switch_login_btn = 2131821855;
        public static int wa_signup_title = 2131821856;
        public static int wa_signup_use_another_btn = 2131821857;
        public static int wa_signup_x_btn = 2131821858;
        public static int wa_social_connection_screen_name = 2131821859;
        public static int wa_social_email_description = 2131821860;
        public static int wa_social_email_exist_description = 2131821861;
        public static int wa_social_email_exist_screen_name = 2131821862;
        public static int wa_social_email_exist_title = 2131821863;
        public static int wa_social_email_title = 2131821864;
        public static int wa_social_password_description = 2131821865;
        public static int wa_social_password_title = 2131821866;
        public static int wa_temporary_error_title = 2131821867;
        public static int wa_terms_agreement_notice = 2131821868;
        public static int wa_terms_group_mkt = 2131821869;
        public static int wa_terms_group_other_service = 2131821870;
        public static int wa_terms_group_wemember = 2131821871;
        public static int wa_terms_group_wev_service = 2131821872;
        /**
         * The wa_updated_terms_ fields from wa_updated_terms_agree_btn onward fill 2131821880 to
         * 2131821904, 25 keys in a row.
         */
        public static int wa_terms_update_ad = 2131821873;
        public static int wa_terms_update_notice = 2131821874;
        public static int wa_terms_update_title = 2131821875;
        public static int wa_unknown_server_error_toast_msg = 2131821876;
        public static int wa_unverified_account_ask = 2131821877;
        public static int wa_unverified_account_notice = 2131821878;
        public static int wa_unverified_account_suggest = 2131821879;
        public static int wa_updated_terms_agree_btn = 2131821880;
        public static int wa_updated_terms_all_agree = 2131821881;
        public static int wa_updated_terms_caution_msg = 2131821882;
        public static int wa_updated_terms_caution_msg_01 = 2131821883;
        public static int wa_updated_terms_caution_msg_02 = 2131821884;
        public static int wa_updated_terms_contents = 2131821885;
        public static int wa_updated_terms_detail_btn = 2131821886;
        public static int wa_updated_terms_error_api_msg = 2131821887;
        public static int wa_updated_terms_error_close_btn = 2131821888;
        public static int wa_updated_terms_error_network_msg = 2131821889;
        public static int wa_updated_terms_error_retry_btn = 2131821890;
        public static int wa_updated_terms_error_title = 2131821891;
        public static int wa_updated_terms_network_error_title = 2131821892;
        public static int wa_updated_terms_popup_cancel_btn = 2131821893;
        public static int wa_updated_terms_popup_check_msg = 2131821894;
        public static int wa_updated_terms_popup_completed_msg = 2131821895;
        public static int wa_updated_terms_popup_confirm_btn = 2131821896;
        public static int wa_updated_terms_popup_decline_btn = 2131821897;
        public static int wa_updated_terms_popup_msg = 2131821898;
        public static int wa_updated_terms_popup_msg_01 = 2131821899;
        public static int wa_updated_terms_popup_msg_02 = 2131821900;
        public static int wa_updated_terms_popup_next_btn = 2131821901;
        public static int wa_updated_terms_temporary_error_msg = 2131821902;
        public static int wa_updated_terms_temporary_error_title = 2131821903;
        public static int wa_updated_terms_title = 2131821904;
        public static int wa_verify_dialog_message1 = 2131821905;
        public static int wa_verify_dialog_message2 = 2131821906;
        public static int wa_verify_dialog_message_title = 2131821907;
        public static int wa_verify_signup = 2131821908;
        public static int wa_verify_signup_description = 2131821909;
        public static int wa_verify_signup_email_sent = 2131821910;
        public static int wa_verify_signup_not_complete = 2131821911;
        public static int wa_verify_signup_resend = 2131821912;
        /**
         * The last string key, 2131821913; because values in this class rise without repeats, a
         * field added here must get a number not used by any other field in the file, or two names
         * would become interchangeable to every reader of the key.
         */
        public static int wa_verify_signup_resend_description = 2131821913;
    }

    /**
     * Theme keys: two consecutive values, 2131886850 and 2131886851, the highest numbers in the
     * file.
     */
    public static final class style {
        public static int EvleraAccount_Theme = 2131886850;
        /**
         * The name extends EvleraAccount_Theme with _Transparent, but nothing in this class
         * records any relation between the two beyond their adjacent numbers.
         */
        public static int EvleraAccount_Theme_Transparent = 2131886851;
    }
}
