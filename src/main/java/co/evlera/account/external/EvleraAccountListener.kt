package co.evlera.account.external

import co.evlera.account.external.model.EvleraToken
import co.evlera.account.external.model.EvleraUser
import co.evlera.account.external.model.IdentificationSession
import co.evlera.account.external.model.LoginVersion
import co.evlera.account.external.model.PaymentGrade
import co.evlera.account.external.model.PrivacyGrade
import co.evlera.account.external.model.TokenValidation
import co.evlera.account.external.model.WAServiceLogLevel

/**
 * SDK 리스너 컨테이너 (the object its Kotlin callers use; EvleraAccountListener.java is its
 * decompiled form). The listeners are process-wide: each setter replaces the one for all callers.
 */
object EvleraAccountListener {

    @JvmStatic
    var authListener: AuthListener? = null

    @JvmStatic
    var termsScreenListener: TermsScreenListener? = null

    @JvmStatic
    var profileUpdateListener: ProfileUpdateListener? = null

    /** Told the outcome of an identification page that BridgeActivity opened. */
    @JvmStatic
    var identificationListener: IdentificationListener? = null

    /** onError's Exception may be null, so handlers must not assume one. */
    interface BaseErrorListener {
        fun onError(exception: Exception)
    }

    interface BaseVoidListener : BaseErrorListener {
        fun onSuccess()
    }

    interface BaseArgumentListener<T> : BaseErrorListener {
        fun onSuccess(data: T)
    }

    interface GetSsoUrlListener : BaseErrorListener {
        fun onSuccess(ssoUrl: String)
    }

    @Deprecated("사용하지 않음")
    interface GetPaymentGradeListener : BaseArgumentListener<PaymentGrade>

    @Deprecated("사용하지 않음")
    interface GetPrivacyGradeListener : BaseArgumentListener<PrivacyGrade>

    interface GetMeListener : BaseArgumentListener<EvleraUser>

    interface GetLoginVersion : BaseArgumentListener<LoginVersion>

    @Deprecated("사용하지 않음")
    interface IdentificationListener : BaseErrorListener {
        fun onResult(session: IdentificationSession?)
    }

    interface RequestTokenMigrationToV2 : BaseArgumentListener<EvleraToken>

    interface AccountServiceLogListener {
        fun onServiceLog(logLevel: WAServiceLogLevel, message: String, throwable: Throwable?)
    }

    interface SignOutListener : BaseVoidListener

    interface ShowProfilePageListener : BaseErrorListener {
        fun onProfilePageFinished(user: EvleraUser?)
    }

    interface CheckTokenValidationListener : BaseArgumentListener<TokenValidation>

    interface AuthListener : BaseArgumentListener<EvleraToken> {
        fun onCancel()
    }

    // 계정 프로필 수정/생성 리스너.
    interface ProfileUpdateListener : BaseErrorListener {
        fun onSuccess(created: Boolean)
    }

    interface TermsScreenListener {
        fun onChecked(termCode: Boolean, checked: Boolean?)
        fun onFinished(necessaryTermsChecked: Boolean?, voluntaryTermsChecked: Boolean?)
    }

    /** Told when the old updated-terms screen (UpdatedTermsActivity) finishes. */
    interface CheckUpdatedTermsListener {
        fun onFinished(consentReceivedAd: Boolean, isRefreshTokenExpire: Boolean)
    }

    interface RefreshTokenListener {
        fun onSuccess(data: EvleraToken?, serviceCode: Int, message: String?)
        fun onError(e: Exception?, serviceCode: Int, message: String?)
    }

    // 리스너 클리어: only the auth and profile listeners; termsScreenListener keeps its value.
    fun clearListeners() {
        authListener = null
        profileUpdateListener = null
    }

    /** True only when all three listeners are null. */
    val allServiceListenersNull: Boolean
        get() = authListener == null && termsScreenListener == null && profileUpdateListener == null
}
