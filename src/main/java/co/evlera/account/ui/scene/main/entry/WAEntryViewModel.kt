/*
 * Runs the entry screen that offers e-mail and social sign-in or sign-up, and sends each social
 * login either to a token exchange or into the sign-up flow. On creation it sets up the Kakao SDK
 * when a Kakao account is configured, then loads the server's auth methods to build the ordered
 * login-type lists in uiState; isInitialDataLoading stays true until that work ends. A provider
 * result enters through onKakao or onSocial, which branches on uiState.signUp: sign-in trades the
 * id token for app tokens, saves them and closes the navigator, while sign-up goes to e-mail
 * entry, time zone or terms. Failures go through handleError, which emits one-shot uiEvents for
 * the screen to show.
 */
package co.evlera.account.ui.scene.main.entry

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import co.evlera.account.AppInfo
import co.evlera.account.analytics.AnalyticsManager
import co.evlera.account.base.model.WAResult
import co.evlera.account.core.WAAccountContextProvider
import co.evlera.account.core.WAErrorHandler
import co.evlera.account.core.WAGlobalEvent
import co.evlera.account.core.WANavigator
import co.evlera.account.core.di.WAInjector
import co.evlera.account.defines.SocialType
import co.evlera.account.domain.usecase.WAGetAuthMethodsUseCase
import co.evlera.account.domain.usecase.WASaveUserInfoParameters
import co.evlera.account.domain.usecase.WASaveUserInfoUseCase
import co.evlera.account.extension.toBooleanNumber
import co.evlera.account.external.social.SocialAccount
import co.evlera.account.model.WAAgreementType
import co.evlera.account.repository.WAProvisioningRepository
import co.evlera.account.repository.domain.LocalRepository
import co.evlera.account.repository.domain.UserRepository
import co.evlera.account.repository.entity.request.SocialIdTokenRequest
import co.evlera.account.repository.remote.retrofit.NetworkResponse
import co.evlera.account.repository.remote.retrofit.getOrThrow
import co.evlera.account.ui.scene.main.WARoute
import co.evlera.account.ui.scene.main.entry.analytics.WALoginMainAnalytics
import co.evlera.account.ui.scene.main.entry.analytics.WAPopupLoginDupEmailConnectAnalytics
import co.evlera.account.ui.scene.main.entry.analytics.WAPopupLoginSnsConnectAnalytics
import co.evlera.account.ui.scene.main.entry.analytics.WAPopupLoginSnsSignupAnalytics
import co.evlera.account.ui.scene.main.entry.analytics.WAPopupLoginSnsUnverifiedEmailAnalytics
import co.evlera.account.ui.scene.main.entry.analytics.WAPopupLoginXUnsupportedAnalytics
import co.evlera.account.ui.scene.main.entry.analytics.WASignupMainAnalytics
import co.evlera.account.ui.scene.main.entry.component.WAUserSocialInfo
import co.evlera.account.ui.scene.main.entry.model.WAEntryLoginType
import co.evlera.account.util.Logx
import co.evlera.account.defines.ErrorCode
import com.kakao.sdk.auth.model.OAuthToken
import com.kakao.sdk.auth.model.Prompt
import com.kakao.sdk.common.KakaoSdk
import com.kakao.sdk.common.model.ClientError
import com.kakao.sdk.common.model.ClientErrorCause
import com.kakao.sdk.common.model.KakaoSdkError
import com.kakao.sdk.user.UserApiClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Every dependency has a default from WAInjector or a new analytics object over AnalyticsManager,
 * so the class can be built with no arguments; passing an argument replaces that default.
 */
internal class WAEntryViewModel(
    savedState: SavedStateHandle? = null,
    private val localRepository: LocalRepository = WAInjector.provideLocalRepository(),
    private val userRepository: UserRepository = WAInjector.provideUserRepository(),
    private val navigator: WANavigator = WAInjector.provideNavigator(),
    private val errorHandler: WAErrorHandler = WAInjector.provideErrorHandler(),
    private val getAuthMethodsUseCase: WAGetAuthMethodsUseCase = WAGetAuthMethodsUseCase(
        userRepository = userRepository,
        localRepository = localRepository
    ),
    private val provisioningRepository: WAProvisioningRepository = WAInjector.provideProvisioningRepository(),
    private val globalEvent: WAGlobalEvent = WAInjector.provideGlobalEvent(),
    private val loginAnalytics: WALoginMainAnalytics = WALoginMainAnalytics(AnalyticsManager),
    private val signupAnalytics: WASignupMainAnalytics = WASignupMainAnalytics(AnalyticsManager),
    val popupLoginXUnsupportedAnalytics: WAPopupLoginXUnsupportedAnalytics = WAPopupLoginXUnsupportedAnalytics(
        AnalyticsManager
    ),
    val popupLoginSnsUnverifiedEmailAnalytics: WAPopupLoginSnsUnverifiedEmailAnalytics = WAPopupLoginSnsUnverifiedEmailAnalytics(
        AnalyticsManager
    ),
    val popupLoginSnsSignupAnalytics: WAPopupLoginSnsSignupAnalytics = WAPopupLoginSnsSignupAnalytics(
        AnalyticsManager
    ),

    val popupLoginSnsConnectAnalytics: WAPopupLoginSnsConnectAnalytics = WAPopupLoginSnsConnectAnalytics(
        AnalyticsManager
    ),

    val popupLoginDupEmailConnectAnalytics: WAPopupLoginDupEmailConnectAnalytics = WAPopupLoginDupEmailConnectAnalytics(
        AnalyticsManager
    )
) : ViewModel() {
    // When savedState is null the default WARoute.Entry() is used; only its signUp flag is read,
    // to seed the screen mode.
    private val entry = savedState?.toRoute<WARoute.Entry>() ?: WARoute.Entry()
    // Only signUp is set here; the two login-type lists and googleServiceId are filled in later by
    // initAuthMethods.
    private val mutableUiState = MutableStateFlow(
        run {
            WAEntryUiState(
                signUp = entry.signUp
            )
        }
    )
    // Not injected: it is built here on the IO dispatcher, and only completeSocialSignIn uses it.
    private val saveUserInfoUseCase = WASaveUserInfoUseCase(dispatcher = Dispatchers.IO)
    val uiState: StateFlow<WAEntryUiState> = mutableUiState.asStateFlow()

    // A default MutableSharedFlow has no replay and no buffer, so emit waits until every current
    // collector has taken the event, and an event emitted while nothing collects is dropped.
    private val mutableUiEvents = MutableSharedFlow<WAEntryUiEvent>()
    val uiEvents: SharedFlow<WAEntryUiEvent> = mutableUiEvents.asSharedFlow()

    // Starts true and is set to false once initAuthMethods has filled the lists; nothing sets it
    // back to true.
    private val mutableInitialDataLoading = MutableStateFlow(true)
    val isInitialDataLoading: StateFlow<Boolean> = mutableInitialDataLoading.asStateFlow()

    // Null means no provider login is in progress. The UI sets it through setRunningSocialType;
    // the Kakao callbacks, handleError's dialog path and completeSocialSignIn clear it.
    private val mutableRunningSocialType = MutableStateFlow<SocialType?>(null)
    val runningSocialType: StateFlow<SocialType?> = mutableRunningSocialType.asStateFlow()

    // Shared by both Kakao account-login paths in onKakao. It clears the running type before
    // checking the outcome, so the state resets on failure too; an error is only logged, and
    // success hands the id token to onSocial, with an empty string when the token or its idToken
    // is null.
    @Suppress("ktlint:standard:function-naming")
    private val kakaoLoginCallback: (OAuthToken?, Throwable?) -> Unit = { token, error ->
        setRunningSocialType(null)
        if (error != null) {
            Logx.d("Kakao login fail : ${(error as? KakaoSdkError)?.msg ?: error.message}")
        } else {
            val socialType = SocialType.KAKAO
            val idToken = token?.idToken.orEmpty()

            onSocial(socialType, idToken)
        }
    }

    // The SDK is set up from the first configured Kakao account, before onKakao can be called;
    // with no Kakao account it is not set up at all. initAuthMethods then starts in the
    // background.
    init {
        AppInfo.socialAccountList.filterIsInstance<SocialAccount.KakaoAccount>().firstOrNull()
            ?.let { account ->
                KakaoSdk.init(
                    WAAccountContextProvider.get(),
                    account.appKey,
                    account.customScheme,
                    Logx.isShowLog
                )
            }

        initAuthMethods()
    }

    fun navigateToSignIn() {
        navigator.navigateToSignIn()
    }

    fun navigateToSignUp() {
        navigator.navigateToSignUp()
    }

    // The index is the type's position in the list for the current mode, or -1 if the type is not
    // in it. For example, a sign-in list [KAKAO, EMAIL, GOOGLE] with a GOOGLE click logs subMethod
    // "2". In sign-up mode isFirst is not used.
    fun onClickLoginSelectMethod(loginType: WAEntryLoginType, isFirst: Boolean) {
        val snsType = loginType.clogSnsType
        if (uiState.value.signUp) {
            val index = uiState.value.loginTypesForSignUp.indexOf(loginType)
            signupAnalytics.onClickSignupSelectMethod(method = snsType, snsTarget = index.toString())
            return
        }

        val index = uiState.value.loginTypesForSignIn.indexOf(loginType)
        loginAnalytics.onClickLoginSelectMethod(
            method = snsType,
            subMethod = index.toString(),
            detail = isFirst.toBooleanNumber()
        )
    }

    // The close event goes to the analytics of whichever mode is showing, and is logged before the
    // navigator closes.
    fun onClose() {
        if (uiState.value.signUp) {
            signupAnalytics.onClickTopClose()
        } else {
            loginAnalytics.onClickTopClose()
        }
        navigator.onClose()
    }

    // Takes the e-mail entry screen's result. New users go to time zone or terms with the e-mail
    // and authCode attached; existing accounts sign in with that e-mail. Only the first
    // provisioning value is read, and a missing value counts as no time zone required.
    fun onEmailEnterScreenResult(socialType: String, email: String, idToken: String, authCode: String, isNewUser: Boolean) {
        if (isNewUser) {
            // 미가입이면 약관으로 이동
            viewModelScope.launch {
                val provisioning = provisioningRepository.getProvisioning().firstOrNull()
                val isTimeZoneRequired = provisioning?.timeZoneRequired == true
                if (isTimeZoneRequired) {
                    navigator.navigateToTimeZoneFromSnsSignupWithEmail(socialType, idToken, email, authCode)
                } else {
                    navigator.navigateToTermsAgreement(
                        WAAgreementType.SignUpSocial,
                        email = email,
                        authCode = authCode,
                        socialType = socialType,
                        idToken = idToken,
                        signUpBySocialWithEmail = true
                    )
                }
            }
        } else {
            // 가입된 계정이면 로그인으로
            val socialType = SocialType.from(socialType)
            signInBySocialAndConnection(socialType = socialType, idToken = idToken, authCode = authCode, email = email)
        }
    }

    // KakaoTalk app login is tried first; the account login in a browser is used when the app is
    // missing or has no linked account.
    fun onKakao(context: Context) {
        val kakao = UserApiClient.instance

        if (kakao.isKakaoTalkLoginAvailable(context)) {
            kakao.loginWithKakaoTalk(context) { token, error ->
                if (error != null) {
                    Logx.d("KakaoTalk login fail : ${(error as? KakaoSdkError)?.msg ?: error.message}")

                    // 사용자가 카카오톡 설치 후 디바이스 권한 요청 화면에서 로그인을 취소한 경우,
                    // 의도적인 로그인 취소로 보고 카카오계정으로 로그인 시도 없이 종료
                    if (error is ClientError && error.reason == ClientErrorCause.Cancelled) {
                        setRunningSocialType(null)
                        return@loginWithKakaoTalk
                    }
                    // 카카오톡에 연결된 카카오계정이 없는 경우, 카카오계정으로 로그인 시도
                    kakao.loginWithKakaoAccount(context, prompts = listOf(Prompt.SELECT_ACCOUNT), callback = kakaoLoginCallback)
                    return@loginWithKakaoTalk
                }

                // Reached only on success. The fallback account login clears the running type
                // through kakaoLoginCallback instead.
                setRunningSocialType(null)

                val socialType = SocialType.KAKAO
                val idToken = token?.idToken.orEmpty()

                onSocial(socialType, idToken)
            }
            // Without this return, account login would also start while the KakaoTalk login is
            // still in progress.
            return
        }
        // 카카오톡이 설치되어 있지 않은 경우, 카카오계정으로 로그인 시도
        kakao.loginWithKakaoAccount(context, prompts = listOf(Prompt.SELECT_ACCOUNT), callback = kakaoLoginCallback)
    }

    // Runs the suspend signUpSocial in viewModelScope, so the navigation happens after the
    // provisioning read completes.
    fun onSignUpSocial(socialType: String, idToken: String) {
        viewModelScope.launch {
            signUpSocial(socialType, idToken)
        }
    }

    // The mode is read when the provider result arrives, not when the button was tapped, so a mode
    // switch in between changes the path taken.
    fun onSocial(socialType: SocialType, socialIdToken: String) {
        Logx.d("socialType: $socialType idToken : $socialIdToken")
        if (uiState.value.signUp) {
            onSocialSignUp(socialType, socialIdToken)
            return
        }
        onSocialSignIn(socialType, socialIdToken)
    }

    // The request's body is unwrapped in map, and any other response goes through getOrThrow.
    // completeSocialSignIn is collected inside onEach, so a save failure thrown there reaches the
    // same catch as a network failure and goes to handleError with the given e-mail.
    fun onSocialConnect(socialType: SocialType, idToken: String, email: String) {
        viewModelScope.launch {
            userRepository.connectSocialAndGetToken(socialType.name, SocialIdTokenRequest(idToken))
                .map { response ->
                    when (response) {
                        is NetworkResponse.Success -> response.body
                        else -> response.getOrThrow()
                    }
                }
                .onEach { token ->
                    completeSocialSignIn(token.accessToken, token.refreshToken, socialType).collect()
                }
                .catch { throwable ->
                    handleError(socialType, idToken, email, throwable)
                }
                .collect()
        }
    }

    fun onSocialSignUp(socialType: SocialType, socialIdToken: String) {
        viewModelScope.launch {
            // No e-mail is known at this point, so handleError gets an empty string and any
            // same-e-mail dialog carries an empty e-mail.
            userRepository.checkSignUpSocialConnections(socialType.name, SocialIdTokenRequest(socialIdToken))
                .map { response ->
                    when (response) {
                        is NetworkResponse.Success -> response.body
                        else -> response.getOrThrow()
                    }
                }
                .catch { throwable ->
                    handleError(socialType, socialIdToken, "", throwable)
                }
                .collect { response ->
                    // A provider that gives no e-mail asks for one first (the e-mail screen).
                    if (response.idpEmailProvided) signUpSocial(socialType.name, socialIdToken)
                    else navigator.navigateToEmailEnter(socialType.name, socialIdToken, signUp = true)
                }
        }
    }

    // Only the analytics for the mode currently showing record the view.
    fun onView() {
        if (uiState.value.signUp) {
            signupAnalytics.onView()
        } else {
            loginAnalytics.onView()
        }
    }

    fun setRunningSocialType(socialType: SocialType?) {
        mutableRunningSocialType.value = socialType
    }

    // The event goes to the analytics of the screen being left: switching to sign-up logs the
    // login screen's bottom sign-up click. Both lists already exist, so flipping signUp needs no
    // reload.
    fun setSignUpScreen(isSignUp: Boolean) {
        if (isSignUp) {
            loginAnalytics.onClickBottomSignup()
        } else {
            signupAnalytics.onClickBottomLogin()
        }
        mutableUiState.update { it.copy(signUp = isSignUp) }
    }

    // Suspends until the first provisioning value arrives. A null provisioning or a false
    // timeZoneRequired leads straight to terms.
    suspend fun signUpSocial(socialType: String, idToken: String) {
        val provisioning = provisioningRepository.getProvisioning().firstOrNull()
        val isTimeZoneRequired = provisioning?.timeZoneRequired == true
        if (isTimeZoneRequired) {
            navigator.navigateToTimeZoneFromSnsSignup(socialType, idToken)
        } else {
            navigator.navigateToTermsAgreement(
                WAAgreementType.SignUpSocial,
                socialType = socialType,
                idToken = idToken
            )
        }
    }

    // The loading flag is cleared only after the state update, so observers see the filled lists
    // before loading turns false.
    private fun initAuthMethods() {
        viewModelScope.launch {
            val authMethods = getAuthMethodsUseCase()
            // The login and sign-up main lists are merged and deduplicated, and null sections
            // count as empty. For example, login [GOOGLE, KAKAO] and sign-up [KAKAO, APPLE] become
            // [GOOGLE, KAKAO, APPLE]; with nothing at all, only EMAIL remains later.
            val socialAccounts = getFilteredAuthMethods((authMethods?.login?.main.orEmpty() + authMethods?.signup?.main.orEmpty()).distinct())
            val recentlyUsedLoginType = getRecentlyUsedLoginType()
            mutableUiState.update { state ->
                state.copy(
                    loginTypesForSignIn = getLoginTypes(false, socialAccounts, recentlyUsedLoginType),
                    loginTypesForSignUp = getLoginTypes(true, socialAccounts, recentlyUsedLoginType),
                    googleServiceId = getGoogleServiceClientId()
                )
            }
            mutableInitialDataLoading.value = false
        }
    }

    // Sign-in from a provider result carries no e-mail, so errors pass an empty e-mail to
    // handleError.
    private fun onSocialSignIn(
        socialType: SocialType,
        socialIdToken: String,
    ) {
        viewModelScope.launch {
            signInWithSocial(socialType, socialIdToken, "")
        }
    }

    // The e-mail is passed on so that a same-e-mail error can show the dialog with it.
    private fun signInBySocialAndConnection(
        socialType: SocialType,
        idToken: String,
        authCode: String,
        email: String,
    ) {
        viewModelScope.launch {
            signInWithSocial(socialType, idToken, email)
        }
    }

    // Keeps only the configured social accounts whose method the server offers.
    private fun getFilteredAuthMethods(authMethods: List<String>): List<SocialAccount> =
        AppInfo.socialAccountList.filter { account ->
            when (account) {
                // The result keeps the order of AppInfo.socialAccountList, not the server's order,
                // and matches on exact uppercase names.
                SocialAccount.AppleAccount -> authMethods.any { it == "APPLE" }
                is SocialAccount.GoogleAccount -> authMethods.any { it == "GOOGLE" }
                SocialAccount.TwitterAccount -> authMethods.any { it == "TWITTER" }
                is SocialAccount.KakaoAccount -> authMethods.any { it == "KAKAO" }
            }
        }

    // Returns an empty string when no Google account is configured.
    private fun getGoogleServiceClientId(): String =
        AppInfo.socialAccountList.filterIsInstance<SocialAccount.GoogleAccount>().firstOrNull()?.serverClientId ?: ""

    // EMAIL always goes in first, then the configured providers in order. sortedWith is stable, so
    // in sign-in only the recent type moves to the front: [EMAIL, GOOGLE, KAKAO] with recent KAKAO
    // becomes [KAKAO, EMAIL, GOOGLE]. Sign-up lists, and a recent type that is null or not listed,
    // leave the order unchanged.
    private fun getLoginTypes(
        isSignUp: Boolean,
        socialAccounts: List<SocialAccount>,
        recentlyUsedLoginType: WAEntryLoginType?,
    ): List<WAEntryLoginType> {
        val loginTypes = mutableListOf<WAEntryLoginType>()
        loginTypes.add(WAEntryLoginType.EMAIL)
        socialAccounts.forEach { account ->
            loginTypes.add(
                when (account) {
                    is SocialAccount.AppleAccount -> WAEntryLoginType.APPLE
                    is SocialAccount.GoogleAccount -> WAEntryLoginType.GOOGLE
                    is SocialAccount.TwitterAccount -> WAEntryLoginType.TWITTER
                    is SocialAccount.KakaoAccount -> WAEntryLoginType.KAKAO
                }
            )
        }
        return loginTypes.sortedWith(
            compareBy { loginType -> if (!isSignUp && loginType == recentlyUsedLoginType) 0 else 1 }
        )
    }

    // A null result means no reordering in getLoginTypes.
    private suspend fun getRecentlyUsedLoginType() = localRepository.loadRecentlyLoginSuccessType()

    // The second callback returns true only for the same-e-mail error code, and shows the
    // e-mail-exists dialog in that case.
    private suspend fun handleError(
        socialType: SocialType,
        idToken: String,
        email: String,
        throwable: Throwable,
    ) {
        // A dialog clears the running social type; an account that already has the e-mail gets the
        // email-exists dialog. Which of them runs is decided by errorHandler.
        errorHandler.handle(
            throwable,
            { dialogType, message ->
                setRunningSocialType(null)
                // This suspends until the screen's collectors receive the event, because uiEvents
                // has no buffer.
                mutableUiEvents.emit(WAEntryUiEvent.ShowDialog(dialogType, message))
            },
            { errorCode, _ ->
                (errorCode == ErrorCode.NOT_EXIST_CONNECTED_SOCIAL_BUT_HAS_SAME_EMAIL).also { sameEmail ->
                    if (sameEmail) showSocialEmailExistDialog(socialType, idToken, email)
                }
            }
        )
    }

    // WAUserSocialInfo takes its arguments in the order idToken, socialType, email, not the order
    // of this method.
    private suspend fun showSocialEmailExistDialog(socialType: SocialType, idToken: String, email: String) {
        mutableUiEvents.emit(WAEntryUiEvent.ShowSocialEmailExistDialog(WAUserSocialInfo(idToken, socialType, email)))
    }

    private suspend fun showSocialEmailSignUpDialog(socialType: SocialType, idToken: String, email: String) {
        mutableUiEvents.emit(WAEntryUiEvent.ShowSocialEmailSignUpDialog(WAUserSocialInfo(idToken, socialType, email)))
    }

    // Uses the same pipeline as onSocialConnect but calls getTokenBySocial. It suspends the caller
    // until the sign-in completes or the error has been handled.
    private suspend fun signInWithSocial(socialType: SocialType, idToken: String, email: String) {
        userRepository.getTokenBySocial(socialType.name, SocialIdTokenRequest(idToken))
            .map { response ->
                when (response) {
                    is NetworkResponse.Success -> response.body
                    else -> response.getOrThrow()
                }
            }
            .onEach { token ->
                completeSocialSignIn(token.accessToken, token.refreshToken, socialType).collect()
            }
            .catch { throwable ->
                handleError(socialType, idToken, email, throwable)
            }
            .collect()
    }

    // The flow is cold, so nothing is saved until a caller collects it. runCatching captures a
    // save failure so that the running type is cleared first whatever the outcome.
    private suspend fun completeSocialSignIn(
        accessToken: String,
        refreshToken: String,
        socialType: SocialType,
    ) = flow { emit(runCatching { saveUserInfoUseCase(WASaveUserInfoParameters(accessToken, refreshToken)) }) }
        .map { result ->
            setRunningSocialType(null)
            // This rethrows a save failure so the caller's catch sends it to handleError, and the
            // navigator is not closed.
            result.getOrThrow()
            // The navigator closes only after the tokens have been saved, and then true is
            // emitted.
            navigator.onClose()
            true
        }
}
