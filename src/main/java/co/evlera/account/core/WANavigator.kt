package co.evlera.account.core

import androidx.lifecycle.SavedStateHandle
import co.evlera.account.model.WAAgreementType
import co.evlera.account.ui.scene.main.WARoute
import app.navtype.X_2
import app.navtype.b1_2

/**
 * EvleraAccount 앱의 네비게이션을 담당하는 인터페이스입니다.
 */
interface WANavigator {
    fun setNavController(navController: X_2)

    /**
     * 닫기 액션
     */
    fun onClose()

    /**
     * 로그인 성공 결과와 함께 닫기
     * @param userId 사용자 ID
     * @param authToken 인증 토큰
     */
    fun onCloseWithSignInResult(userId: String, authToken: String)

    /**
     * 뒤로 가기
     */
    fun onBack()

    /**
     * 메인 화면으로 이동
     *
     * @param clearStack 백스택 클리어 여부
     * @param animated 애니메이션 효과 여부
     */
    fun navigateToEntry(clearStack: Boolean = false, animated: Boolean = false)

    /**
     * 로그인 화면으로 이동
     */
    fun navigateToSignIn()

    /**
     * Passes an already issued userId and authToken on to the email entry step.
     */
    fun navigateToEmailEnter(userId: String, authToken: String, isShowCloseButton: Boolean)
    
    /**
     * 회원가입 화면으로 이동
     */
    fun navigateToSignUp()

    /**
     * 비밀번호 화면으로 이동
     */
    fun navigateToPassword()

    fun navigateToTimeZoneFromSnsSignup(userId: String, authToken: String)

    fun navigateToTimeZoneFromSnsSignupWithEmail(userId: String, authToken: String, email: String, password: String)

    /**
     * A call with no arguments resolves to this overload, because the other one requires
     * clearStack and animated.
     */
    fun navigateToTimeZone(authToken: String? = null)

    fun navigateToTimeZone(
        authToken: String? = null,
        clearStack: Boolean,
        animated: Boolean,
    )

    fun navigateToTimeZoneMoved(previousRegion: String, currentRegionRaw: String, message: String, title: String)
    /**
     * Every option after type defaults to null, so callers pass only the fields they set.
     */
    fun navigateToTermsAgreement(
        type: WAAgreementType,
        title: String? = null,
        navigationTitle: String? = null,
        subTitle: String? = null,
        confirmText: String? = null,
        webViewTitle: String? = null,
        link: String? = null,
        checked: Boolean? = null,
        isRequired: Boolean? = null,
        isExpanded: Boolean? = null,
        showAllAgree: Boolean? = null,
        allAgreeTitle: String? = null,
        forceUserInteraction: Boolean? = null,
    )

    fun navigateToWebView(url: String, title: String)

    /**
     * navOptionsBuilder defaults to null, so callers may navigate without supplying options.
     */
    fun navigateTo(
        route: WARoute,
        navOptionsBuilder: (b1_2.() -> Unit)? = null
    )

    /**
     * Closes with the two agreement flags as the result.
     */
    fun onCloseWithUpdatedTermsResult(
        evleraTermsAgreed: Boolean,
        marketingTermsAgreed: Boolean,
    )

    /**
     * Either handle may be null, so callers must check before reading or writing state.
     */
    val previousScreenSavedStateHandle: SavedStateHandle?
    val currentScreenSavedStateHandle: SavedStateHandle?
}
