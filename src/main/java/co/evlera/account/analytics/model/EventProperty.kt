package co.evlera.account.analytics.model

/**
 * These strings are sent as page_id and action_id in every analytics log. Changing a value changes
 * what is recorded, so keep each one exactly as written.
 */
object EventProperty {
    /**
     * Page values are slash-separated page_id paths. The prefixes differ: "pop_up/", "popup/",
     * "login_sns/" and "pop_up_". Each value is matched as a whole string, so they must not be
     * unified.
     */
    object Page {
        const val LOGIN_MAIN = "login/main" // 로그인 메인 진입 화면
        const val LOGIN_EMAIL = "login/email" // 이메일 로그인 화면 (로그인 폼) 진입
        const val LOGIN_INPUT_NICKNAME = "login/input_nickname" // 닉네임 입력 화면 진입
        const val SIGNUP_COMPLETE = "signup/complete" // 회원가입 완료 화면 진입 (마지막 단계)
        const val SIGNUP_MAIN = "signup/main" // 회원가입 메인 진입 화면
        const val SIGNUP_SNS_EMAIL = "signup/sns/email" // SNS 회원가입 시 이메일 화면 진입
        const val SIGNUP_EMAIL = "signup/email" // 이메일 회원가입 시 이메일 화면 진입
        const val SIGNUP_AGREE = "signup/agree" // 회원가입 시 서비스 약관 동의 화면 진입
        const val SIGNUP_AGREE_DETAIL = "signup/agree/detail" // 회원가입 시 서비스 약관 상세 화면 진입
        const val SIGNUP_SNS_RESIDENCE_COUNTRY = "signup/sns/residence_country" // SNS 회원가입 시 거주국가 선택 화면 진입
        const val LOGIN_AGREE = "login/agree" // 로그인 시 서비스 약관 동의 화면 진입
        const val LOGIN_PW_SETUP = "login/pw_setup" // 비밀번호 재설정 화면 진입
        const val LOGIN_COMPLETE = "login/complete" // 로그인/회원가입 완료화면 진입 (마지막 단계) 진입
        const val LOGIN_EMAIL_VERIFY = "login/email_verify"
        const val LOGIN_ACCOUNT = "login/account"
        /**
         * Unlike its neighbours, this value has no slash. It is one flat id.
         */
        const val POP_UP_PW_EMAIL_SENT = "pop_up_pw_email_sent"
        const val POP_UP_INPUT_EMAIL = "pop_up/input_email"

        const val POP_UP_SNS_CONNECT = "pop_up/sns_connect" // SNS 계정 연동 팝업 조회
        const val POPUP_LOGIN_SNS_CONNECT = "popup/login/sns_connect" // 가입된 계정이거나 아직 인증되지 않은 계정이 있을 경우 로그인 팝업 조회
        const val POPUP_LOGIN_DUP_EMAIL_CONNECT = "popup/login/dup_email_connect" // 해당 SNS로 가입된 가계정이 존재할 경우 로그인 팝업 조회
        const val POPUP_SIGNUP_REGISTERED_ACCOUNT = "popup/signup/registered_account" // 이미 회원가입되어 있는 경우 (이메일/SNS 기가입 회원) 팝업 조회
        const val POPUP_SIGNUP_SESSION_TIMEOUT = "popup/signup/session_timeout" // 회원가입 약관 동의하는 과정 중에 세션 timeout 된 경우 팝업 조회
        const val POPUP_SIGNUP_AUTHCODE_RESEND_ERROR = "popup/signup/authcode_resend_error" // 회원가입 약관 동의 화면에서 재전송 시 에러 팝업 조회
        const val POPUP_SIGNUP_EMAIL_ERROR = "popup/signup/email_error" // 회원가입 약관 동의 화면에서 이메일 전송 에러 팝업 조회
        const val POPUP_LOGIN_AGREE = "popup/login/agree" // 로그인 시 서비스 약관 동의 화면에서 로그인 버튼 클릭 시 회원가입 프로세스 연결하는 팝업 조회
        const val POPUP_LOGIN_SNS_SIGNUP = "popup/login/sns_signup" // SNS 계정 특정 단계에서 뒤로/취소 버튼 클릭 시 회원가입 이탈 확인 팝업 조회
        const val POPUP_LOGIN_SNS_UNVERIFIED_EMAIL = "popup/login/sns_unverified_email" // SNS 이용 시 사용자 이메일 세션 에러에 대한 error popup
        const val POPUP_LOGIN_X_UNSUPPORTED = "popup/login/x_unsupported" // X 로그인 미지원 팝업 조회
        /**
         * The constant name lacks a popup prefix, but the value still sits under "popup/login/".
         */
        const val BLOCK_FOREIGN_LOGIN = "popup/login/block_foreign_login" // 다른 거주국가일 경우 로그인/회원가입 차단 안내 팝업 조회
        const val POP_UP_LOGIN_AGREE_CONFIRM = "pop_up/login/agree_confirm" // 로그인 약관 동의 팝업 조회
        const val POP_UP_SIGNUP_AGREE_CONFIRM = "pop_up/signup/agree_confirm" // 회원가입 약관 동의 팝업 조회

        /**
         * Action.RESET_PW has the same string. The two live in separate namespaces, page_id versus
         * action_id.
         */
        const val RESET_PW = "reset_pw" // 비밀번호 변경 회원가입 성공 팝업 조회
        /**
         * Action.SELECT_RESIDENCE_COUNTRY carries the same string, but as an action.
         */
        const val SELECT_RESIDENCE_COUNTRY = "select_residence_country" // 거주국가 선택 다이얼로그

        const val LOGIN_RESIDENCE_COUNTRY = "login/residence_country"
        const val LOGIN_PW_RESET = "login/pw_reset"
        const val LOGIN_SIGNUP = "login/signup"
        const val LOGIN_ERROR = "login/error"
        const val LOGIN_SNS_AGREE = "login_sns/agree"
        const val LOGIN_SNS_ACCOUNT_EXIST = "login_sns/account_exist"
        const val LOGIN_SNS_INPUT_EMAIL = "login_sns/input_email"
        const val LOGIN_SNS_INPUT_PW = "login_sns/input_pw"
        const val LOGIN_SNS_INPUT_NICKNAME = "login_sns/input_nickname"
        const val LOGIN_SNS_EMAIL_VERIFY = "login_sns/email_verify"
        const val LOGIN_SNS_ERROR = "login_sns/error"
        /**
         * The residence-country prompts share the "popup/residence_country/" prefix and differ
         * only in the last segment.
         */
        const val INDUCE_COUNTRY = "popup/residence_country/induce"
        const val RELOCATE_COUNTRY = "popup/residence_country/relocate"
    }

    /**
     * Action values are segments of action_id. Join several of them with getAction.
     */
    object Action {
        const val CLICK = "click"
        const val BACK = "back"
        const val CANCEL = "cancel"
        const val CLOSE = "close"
        const val FOLD = "fold"
        const val EXPAND = "expand"
        const val LOGIN_OTHER_METHOD = "login_other_method"
        const val FORGET_PW = "forget_pw"
        const val SIGNUP = "signup"
        const val SNS = "sns"
        /**
         * NO, CONFIRM, OK, AGREE and REJECT are separate ids, so pick the one that matches the
         * button pressed.
         */
        const val NO = "no"
        const val CONFIRM = "confirm"
        const val AGREE = "agree"
        const val REJECT = "reject"
        const val SELECT_COUNTRY = "select_country"
        const val NEXT = "next"
        const val VIEW = "view"
        const val SEE_DETAIL = "see_detail"
        const val REJECT_ALL = "reject_all"
        const val CONFIRM_REJECT_ALL = "confirm_reject_all"
        const val TO_LOGIN = "to_login"
        const val PW_TOGGLE = "pw_toggle"
        const val AGREE_ALL = "agree_all"
        const val TRY_AGAIN = "try_again"
        const val LOGIN = "login"
        const val OK = "ok"
        const val TRY_ANOTHER = "try_another"
        const val SEE_MORE = "see_more"
        const val CHANGE_EMAIL = "change_email"
        const val COMPLETE = "complete"
        const val GO_LOGIN = "go_login"
        const val BLOCK_FOREIGN_LOGIN = "block_foreign_login"
        const val CONFIRM_RELOCATE = "confirm_relocate"
        const val HEADER = "header"
        const val MODAL_COUNTRY = "modal_country"
        const val SELECT_METHOD = "select_method"
        const val SELECT_RESIDENCE_COUNTRY = "select_residence_country"
        const val LOGIN_OTHER_ACCOUNT = "login_other_account"
        const val SIGNUP_OTHER_METHOD = "signup_other_method"
        /**
         * "sign_up" is a different value from SIGNUP ("signup"), and the two are not
         * interchangeable.
         */
        const val SIGN_UP = "sign_up"
        const val START_SERVICE = "start_service"
        const val UPDATE_SIXMONTHS = "update_sixmonths"
        const val SEND_AUTHCODE = "send_authcode"
        const val VERIFY_AUTHCODE = "verify_authcode"

        /**
         * This value is sent verbatim. Altering its spelling creates a new id rather than renaming
         * this one.
         */
        const val RECAPCHA = "recapcha"
        const val TOP = "top"
        const val BODY = "body"
        const val CHECK = "check"
        const val CONNECT = "connect"
        const val EMAIL_TYPE = "email_type"
        const val GUIDE = "guide"
        const val LOGOUT_ALL_DEVICE = "logout_all_device"
        const val BOTTOM = "bottom"
        const val NICKNAME_TYPE = "nickname_type"
        const val POPUP_AGREE = "popup_agree"
        const val POPUP_AUTHCODE_RESEND_ERROR = "popup_authcode_resend_error"
        const val POPUP_AUTHCODE_TIMEOUT = "popup_authcode_timeout"
        const val POPUP_DETAIL = "popup_detail"
        const val POPUP_GUIDE = "popup_guide"
        const val POPUP_RECAPCHA = "popup_recapcha"
        const val POPUP_REGISTERED_EMAIL = "popup_registered_email"
        const val POPUP_RESET_DONE = "popup_reset_done"
        const val POPUP_RESET_DONE_LOGIN = "popup_reset_done_login"
        const val POPUP_UNVERIFIED_EMAIL = "popup_unverified_email"
        const val PW_CONFIRM_TYPE = "pw_confirm_type"
        const val PW_TYPE = "pw_type"
        const val RESEND_AUTHCODE = "resend_authcode"
        const val RESET_PW = "reset_pw"
        const val SEARCH_TYPE = "search_type"
        const val MIDDLE = "middle"
    }

    /**
     * Segments are joined with ".": getAction(Action.POPUP_AGREE, Action.CONFIRM) gives
     * "popup_agree.confirm". One argument is returned unchanged, and no arguments give "". A
     * segment that contains "." cannot be told apart after joining.
     */
    fun getAction(vararg strings: String): String {
        return strings.joinToString(".")
    }
}
