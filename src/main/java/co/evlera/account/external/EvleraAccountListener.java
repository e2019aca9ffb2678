package co.evlera.account.external;

import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.Deprecated;

import co.evlera.account.external.model.IdentificationSession;
import co.evlera.account.external.model.LoginVersion;
import co.evlera.account.external.model.PaymentGrade;
import co.evlera.account.external.model.PrivacyGrade;
import co.evlera.account.external.model.TokenValidation;
import co.evlera.account.external.model.WAServiceLogLevel;
import co.evlera.account.external.model.EvleraToken;
import co.evlera.account.external.model.EvleraUser;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * SDK 리스너 컨테이너.
 */
@StabilityInferred(parameters = 0)
public final class EvleraAccountListener {

    public static final int $stable = 8;

    @NotNull
    public static final EvleraAccountListener INSTANCE = new EvleraAccountListener();

    /**
     * These fields are static, so every instance shares them, and each setter below replaces the
     * listener for all callers.
     */
    public static AuthListener authListener;
    public static TermsScreenListener termsScreenListener;
    public static ProfileUpdateListener profileUpdateListener;

    /**
     * Base for the listeners below; onError's Exception may be null, so handlers must not assume
     * one.
     */
    public static abstract interface BaseErrorListener {

        /**
         * @param e Exception
         */
        void onError(@Nullable Exception e);
    }

    /**
     * 작업 완료 후 데이터 전달 없이 성공의 의미를 전달하는 리스너
     */
    public static abstract interface BaseVoidListener extends BaseErrorListener {

        /**
         * 성공 결과 수신
         */
        void onSuccess();
    }

    /**
     * 작업 완료 후 결과 데이터를 수신하는 리스너
     *
     * @param <T> 결과 데이터 타입
     */
    public static abstract interface BaseArgumentListener<T> extends BaseErrorListener {

        /**
         * T 타입의 결과 데이터 수신
         *
         * @param data 결과 데이터
         */
        void onSuccess(@Nullable T data);
    }

    /**
     * SSO URL 조회 결과 수신
     */
    public static abstract interface GetSsoUrlListener extends BaseErrorListener {

        /**
         * 성공 결과 수신
         *
         * @param ssoUrl SSO URL
         */
        void onSuccess(@NotNull String ssoUrl);
    }

    /**
     * 결제 등급 정보 결과 수신
     *
     * @deprecated 사용하지 않음
     */
    @Deprecated(message = "사용하지 않음")
    public static abstract interface GetPaymentGradeListener extends BaseArgumentListener<PaymentGrade> {}

    /**
     * 개인정보 등급 정보 결과 수신
     *
     * @deprecated 사용하지 않음
     */
    @Deprecated(message = "사용하지 않음")
    public static abstract interface GetPrivacyGradeListener extends BaseArgumentListener<PrivacyGrade> {}

    /**
     * EvleraUser 요청 결과 수신
     */
    public static abstract interface GetMeListener extends BaseArgumentListener<EvleraUser> {}

    /**
     * 로그인 버전 정보 수신
     */
    public static abstract interface GetLoginVersion extends BaseArgumentListener<LoginVersion> {}

    /**
     * 본인 인증 여부에 대한 정보를 수신
     */
    @Deprecated(message = "사용하지 않음")
    public static abstract interface IdentificationListener extends BaseErrorListener {

        /**
         * 결과 수신
         *
         * @param session IdentificationSession
         */
        void onResult(@Nullable IdentificationSession session);
    }

    /**
     * 토큰 타입 V1 → V2 변환 요청 결과 수신
     */
    public static abstract interface RequestTokenMigrationToV2 extends BaseArgumentListener<EvleraToken> {}

    /**
     * SDK 로그 정보를 콜백으로 전달
     */
    public static abstract interface AccountServiceLogListener {

        /**
         * SDK 로그 정보를 콜백으로 전달
         *
         * @param level 로그 레벨
         * @param message 메세지
         * @param t nullable Throwable
         */
        void onServiceLog(@NotNull WAServiceLogLevel level, @NotNull String message, @Nullable Throwable t);
    }

    /**
     * Success carries no data; errors arrive through onError with a nullable Exception.
     */
    public static abstract interface SignOutListener extends BaseVoidListener {}

    /**
     * Finishing the profile page may report no user, since onProfilePageFinished takes a nullable
     * EvleraUser.
     */
    public static abstract interface ShowProfilePageListener extends BaseErrorListener {

        /**
         * 프로필 플로우 종료 콜백
         *
         * @param user {@link EvleraUser} Nullable
         */
        void onProfilePageFinished(@Nullable EvleraUser user);
    }

    /**
     * The result arrives as TokenValidation; onError may receive a null Exception.
     */
    public static abstract interface CheckTokenValidationListener extends BaseArgumentListener<TokenValidation> {}

    public static abstract interface AuthListener extends BaseArgumentListener<EvleraToken> {

        /**
         * onCancel carries no data and is an outcome separate from onSuccess and onError.
         */
        void onCancel();
    }

    // 계정 프로필 수정/생성 리스너.
    public static abstract interface ProfileUpdateListener extends BaseErrorListener {

        /**
         * 프로필 생성/수정 성공 리스너
         */
        void onSuccess(boolean created);
    }

    public static abstract interface TermsScreenListener {

        /**
         * termCode is a boolean here; checked may be null, so treat null apart from false.
         */
        void onChecked(boolean termCode, @Nullable Boolean checked);

        /**
         * Either flag may be null, and null is not the same as false.
         */
        void onFinished(@Nullable Boolean necessaryTermsChecked, @Nullable Boolean voluntaryTermsChecked);
    }

    public static abstract interface RefreshTokenListener {

        /**
         * This interface does not extend BaseErrorListener; both callbacks carry serviceCode and a
         * nullable message.
         */
        void onSuccess(@Nullable EvleraToken data, int serviceCode, @Nullable String message);

        void onError(@Nullable Exception e, int serviceCode, @Nullable String message);
    }

    // 리스너 set, get

    @Nullable
    public final AuthListener getAuthListener() {
        return authListener;
    }
    public final void setAuthListener(@Nullable AuthListener authListener) {
        this.authListener = authListener;
    }

    @Nullable
    public final TermsScreenListener getTermsScreenListener() {
        return termsScreenListener;
    }
    public final void setTermsScreenListener(@Nullable TermsScreenListener termsScreenListener) {
        this.termsScreenListener = termsScreenListener;
    }

    @Nullable
    public final ProfileUpdateListener getProfileUpdateListener() {
        return profileUpdateListener;
    }
    public final void setProfileUpdateListener(@Nullable ProfileUpdateListener profileUpdate) {
        this.profileUpdateListener = profileUpdate;
    }

    // 리스너 클리어

    public final void clearListeners$account_release() {
        // Only the auth and profile listeners are reset; termsScreenListener keeps its value, so
        // getAllServiceListenersNull() stays false while it is set.
        this.authListener = null;
        this.profileUpdateListener = null;
    }

    public final boolean getAllServiceListenersNull() {
        // True only when all three static listeners are null; any one left set makes it false.
        return authListener == null && termsScreenListener == null && profileUpdateListener == null;
    }
}
