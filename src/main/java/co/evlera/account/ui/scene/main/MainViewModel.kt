/*
 * Holds the account screens' sign-in and sign-up state (email, password, nickname, social
 * credentials, sign-up mode and title bar). Each piece is a private MutableStateFlow exposed
 * read-only. Actions call repository flows inside launchDataLoad and turn each NetworkResponse
 * into an Event, or pass it to handleApiError or handleThrowable. The stored UserStore is mirrored
 * from localRepository into userStoreState and userId. Sign-in success is broadcast as a
 * SharedEvent carrying the stored tokens. Construction starts that mirroring and then wipes the
 * credential fields, cookies and store.
 */
package co.evlera.account.ui.scene.main

import android.webkit.CookieManager
import androidx.annotation.StringRes
import androidx.lifecycle.viewModelScope
import co.evlera.account.EvleraService
import co.evlera.account.defines.ErrorCode
import co.evlera.account.defines.SignUpMode
import co.evlera.account.defines.SocialType
import co.evlera.account.exception.NetworkResponseException
import co.evlera.account.external.social.SocialAccount
import co.evlera.account.repository.domain.LocalRepository
import co.evlera.account.repository.domain.UserRepository
import co.evlera.account.repository.entity.store.UserStore
import co.evlera.account.repository.remote.retrofit.NetworkResponse
import co.evlera.account.ui.base.BaseViewModel
import co.evlera.account.util.Logx
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.*
import kotlinx.coroutines.launch

internal class MainViewModel(
    userRepository: UserRepository = EvleraService.userRepository,
    repository: LocalRepository? = EvleraService.localRepository
) : BaseViewModel(userRepository, repository) {

    /**
     * Last UserStore delivered by localRepository. It stays null until the first emission, or for
     * good when localRepository is null; onCleared and emitSignInSuccessEvent read tokens from it.
     */
    private val userStoreState by lazy {
        MutableStateFlow<UserStore?>(null)
    }
    /**
     * With default arguments there is no replay and no buffer, so emit suspends until current
     * collectors take the event, and an event emitted while nothing collects is dropped.
     */
    private val sharedEventChannel: MutableSharedFlow<SharedEvent> = MutableSharedFlow()
    val sharedEvent: SharedFlow<SharedEvent> get() = sharedEventChannel.asSharedFlow()

    private val mutableTitleBarViewState = MutableStateFlow(TitleBarViewState())
    val titleBarViewState: StateFlow<TitleBarViewState>
        get() = mutableTitleBarViewState.asStateFlow()

    /**
     * Callers get this list itself rather than a copy, so its contents as set by
     * setSocialAccountList are visible to anyone holding it.
     */
    val socialAccountList: MutableList<SocialAccount> by lazy { arrayListOf() }

    private val mutableSignUpMode by lazy { MutableStateFlow(SignUpMode.SIGN_UP) }
    val signUpMode get() = mutableSignUpMode.asStateFlow()

    /**
     * Filled from the store by collectUserStoreState; emitSignInSuccessEvent writes it back to the
     * store.
     */
    private val mutableUserId by lazy { MutableStateFlow("") }
    val userId get() = mutableUserId.asStateFlow()

    private val mutableEmail by lazy { MutableStateFlow("") }
    val email get() = mutableEmail.asStateFlow()

    private val mutablePassword by lazy { MutableStateFlow("") }
    val password get() = mutablePassword.asStateFlow()

    private val mutableNickname by lazy { MutableStateFlow("") }
    val nickname get() = mutableNickname.asStateFlow()

    private val mutableSocialType by lazy { MutableStateFlow(SocialType.NONE) }
    val socialType get() = mutableSocialType.asStateFlow()

    private val mutableSocialIdToken by lazy { MutableStateFlow("") }
    val socialIdToken get() = mutableSocialIdToken.asStateFlow()

    private val mutableSocialName by lazy { MutableStateFlow("") }
    val socialName get() = mutableSocialName.asStateFlow()

    /**
     * Collection is launched before the store clear, so the collector is registered first and sees
     * values written after the wipe.
     */
    init {
        this.collectUserStoreState()
        this.clearUserData()
    }

    internal fun setEmail(email: String?) {
        mutableEmail.value = email?.lowercase()?.trim() ?: ""
    }

    override fun onCleared() {
        super.onCleared()

        // Without a Evlera token the stored session is discarded.
        userStoreState.value?.let {
            if (!it.hasEvleraToken()) {
                CookieManager.getInstance().removeAllCookies(null)

                // viewModelScope is already cancelled by the time onCleared runs, so a separate
                // Main scope is needed for the suspend clear to run at all.
                CoroutineScope(Dispatchers.Main).launch {
                    localRepository?.clearUserStore()
                }
            }
        }
    }

    /**
     * A null userId in the store is mapped to "" so userId never holds null; with no
     * localRepository nothing is collected.
     */
    private fun collectUserStoreState() {
        viewModelScope.launch {
            localRepository?.collectUserFlow {
                Logx.xi(it.toString())
                userStoreState.value = it
                mutableUserId.value = it.userId ?: ""
            }
        }
    }

    /**
     * Emission runs in its own coroutine so callers need not suspend while the unbuffered flow
     * waits for collectors.
     */
    fun emitSharedEvent(event: SharedEvent) {
        Logx.x("=====> EMIT SHARED EVENT $event")
        viewModelScope.launch {
            sharedEventChannel.emit(event)
        }
    }

    /**
     * Precondition: a non-empty stored access token. Otherwise the IllegalStateException is thrown
     * inside launchDataLoad. Any non-Success response is rethrown as NetworkResponseException.
     * profileUpdateRequired is checked before serviceConnected, and both set USER_INFO_REQUIRED
     * but emit different events.
     */
    fun checkUserInfo() = launchDataLoad {
        val accessToken = localRepository?.getUserStore()?.accessToken ?: ""
        if (accessToken.isEmpty()) throw IllegalStateException("An error occurred.")

        userRepository.getUserInfo().collect {
            when (it) {
                is NetworkResponse.Success -> {
                    val userInfo = it.body
                    // Saves the userId with null as the second argument; emitSignInSuccessEvent
                    // later saves it again with true.
                    localRepository?.saveUserInformation(userInfo.userId, null)
                    setEmail(userInfo.email)
                    setNickname(userInfo.nickname)

                    when {
                        it.body.profileUpdateRequired -> {
                            mutableSignUpMode.value = SignUpMode.USER_INFO_REQUIRED
                            emitEvent(Event.ProfileUpdateRequired)
                        }
                        !it.body.serviceConnected -> {
                            mutableSignUpMode.value = SignUpMode.USER_INFO_REQUIRED
                            emitEvent(Event.ServiceConnectionRequired)
                        }
                        else -> {
                            // Either agreement flag being true makes the sign-in event report that
                            // an agreement update is required.
                            emitSignInSuccessEvent(userInfo.agreementUpdateRequired || userInfo.adAgreementUpdateRequired)
                        }
                    }
                }
                else -> throw NetworkResponseException(it)
            }
        }
        return@launchDataLoad
    }

    /**
     * Resets only credential fields; signUpMode, userId, socialAccountList and the title bar keep
     * their values.
     */
    fun clearUserData() {
        mutableSocialType.value = SocialType.NONE
        mutableSocialIdToken.value = ""
        mutableSocialName.value = ""
        mutableEmail.value = ""
        mutablePassword.value = ""
        mutableNickname.value = ""
        CookieManager.getInstance().removeAllCookies(null)

        viewModelScope.launch {
            localRepository?.clearUserStore()
        }
    }

    /**
     * The nickname is blanked together with storing the password, so CreatePasswordDone is
     * observed with an empty nickname.
     */
    fun createPasswordForNewWever(password: String) {
        mutablePassword.value = password
        mutableNickname.value = ""
        emitEvent(Event.CreatePasswordDone)
    }

    /**
     * Tokens and userId in the event are read from userStoreState after saveUserInformation
     * returns. If no store has arrived yet, all of them are null. The value saved comes from
     * userId, not from the store.
     */
    fun emitSignInSuccessEvent(agreementUpdateRequired: Boolean = false) {
        viewModelScope.launch {
            localRepository?.saveUserInformation(userId.value, true)
            val signInSuccess = SharedEvent.SignInSuccess(
                userStoreState.value?.accessToken,
                userStoreState.value?.refreshToken,
                agreementUpdateRequired,
                userStoreState.value?.userId
            )
            emitSharedEvent(signInSuccess)
        }
    }

    fun emitTitleBarBackClickEvent() {
        emitEvent(Event.TitleBarBackClick)
    }

    fun emitTitleBarCloseClickEvent() {
        emitEvent(Event.TitleBarCloseClick)
    }

    /**
     * The email is normalized before the request, and later events carry that normalized value.
     * Verification is checked before password presence, so an unverified account without a
     * password reports UserStatusEmailVerifyRequired.
     */
    fun getUserStatusByEmail(email: String) {
        setEmail(email)
        launchDataLoad {
            userRepository.getUserStatusByEmail(this.email.value).collect {
                when (it) {
                    is NetworkResponse.Success -> {
                        when {
                            !it.body.emailVerified -> {
                                emitEvent(Event.UserStatusEmailVerifyRequired(this.email.value))
                            }
                            !it.body.hasPassword -> {
                                emitEvent(Event.UserStatusNoPassword)
                            }
                            else -> {
                                emitEvent(Event.UserStatusActive)
                            }
                        }
                    }
                    is NetworkResponse.ApiError -> {
                        // Only these four codes map to dedicated events; every other code goes to
                        // handleApiError.
                        when (it.errorCodeType) {
                            ErrorCode.RETIRED_USER -> {
                                emitEvent(Event.UserStatusRetire)
                            }
                            ErrorCode.NOT_EXIST_USER -> {
                                emitEvent(Event.UserStatusNotRegistered)
                            }
                            ErrorCode.INVALID_EMAIL_FORMAT -> {
                                emitEvent(Event.InvalidEmailFormat(it.errorMessage))
                            }
                            ErrorCode.NOT_YET_VERIFIED_EMAIL_OF_KID_ACCOUNT -> {
                                emitEvent(
                                    Event.UserStatusEmailVerifyRequiredForKids(
                                        this.email.value,
                                        it.errorMessage
                                    )
                                )
                            }
                            else -> {
                                handleApiError(it)
                            }
                        }
                    }
                    is NetworkResponse.NetworkError -> handleThrowable(it.ioException)
                    is NetworkResponse.UnexpectedError -> handleThrowable(it.throwable)
                }
            }
        }
    }

    /**
     * With a null argument the current email is kept and the find-password screen is still
     * requested.
     */
    fun requestFindPassword(email: String? = null) {
        email?.also {
            setEmail(it)
        }
        emitEvent(Event.ShowFindPassword)
    }

    fun resendVerifyEmail(email: String) {
        setEmail(email)
        launchDataLoad {
            userRepository.verifyEmail(this.email.value).collect {
                when (it) {
                    is NetworkResponse.Success -> {
                        emitEvent(Event.ResendVerifyEmailSuccess)
                    }
                    is NetworkResponse.ApiError -> {
                        when (it.errorCodeType) {
                            // Both a toast and an event are produced, so the screen can react
                            // beyond showing the message.
                            ErrorCode.NOT_RESEND_30SEC -> {
                                showToast(it.errorMessage)
                                emitEvent(Event.FailToResendEmail30Sec)
                            }
                            else -> {
                                handleApiError(it)
                            }
                        }
                    }
                    is NetworkResponse.NetworkError -> handleThrowable(it.ioException)
                    is NetworkResponse.UnexpectedError -> handleThrowable(it.throwable)
                }
            }
        }
    }

    /**
     * Uses whatever email is already stored, with no argument. If nothing set it earlier, the
     * request is sent with "".
     */
    fun resetPassword() {
        launchDataLoad {
            userRepository.resetPassword(this.email.value).collect {
                when (it) {
                    is NetworkResponse.Success -> {
                        emitEvent(Event.ResetPasswordSuccess(this.email.value))
                    }
                    is NetworkResponse.ApiError -> {
                        handleApiError(it)
                    }
                    is NetworkResponse.NetworkError -> handleThrowable(it.ioException)
                    is NetworkResponse.UnexpectedError -> handleThrowable(it.throwable)
                }
            }
        }
    }

    fun setNickname(nickname: String?) {
        mutableNickname.value = nickname ?: ""
    }

    fun setSocial(
        socialType: SocialType,
        socialIdToken: String,
        socialName: String,
        email: String
    ) {
        mutableSocialType.value = socialType
        mutableSocialIdToken.value = socialIdToken
        mutableSocialName.value = socialName
        setEmail(email)
    }

    /**
     * A null or empty list leaves the previous contents untouched; for example, passing an empty
     * list after two accounts keeps both.
     */
    fun setSocialAccountList(accountList: ArrayList<SocialAccount>?) {
        if (!accountList.isNullOrEmpty()) {
            socialAccountList.clear()
            socialAccountList.addAll(accountList)
        }
    }

    /**
     * Replaces the whole state, so any omitted argument reverts to its default rather than keeping
     * the previous value.
     */
    fun setTitleBarViewState(
        @StringRes titleResId: Int? = null,
        isBackButtonVisible: Boolean,
        isCloseButtonVisible: Boolean,
        backPressMode: TitleBarViewState.BackPressMode = TitleBarViewState.BackPressMode.BACK_TO_PREVIOUS,
        isTransparent: Boolean = false
    ) {
        mutableTitleBarViewState.value = TitleBarViewState(
            titleResId,
            isBackButtonVisible,
            isCloseButtonVisible,
            backPressMode,
            isTransparent
        )
    }

    /**
     * Only the mode changes; email and social fields set earlier stay.
     */
    fun startSignUpByEmail() {
        mutableSignUpMode.value = SignUpMode.SIGN_UP
    }

    /**
     * Same field updates as setSocial, followed by switching the mode to SOCIAL_QUICK_LINK.
     */
    fun startSignUpBySocial(
        socialType: SocialType,
        socialIdToken: String,
        socialName: String,
        email: String
    ) {
        mutableSocialType.value = socialType
        mutableSocialIdToken.value = socialIdToken
        mutableSocialName.value = socialName
        setEmail(email)
        mutableSignUpMode.value = SignUpMode.SOCIAL_QUICK_LINK
    }

    /**
     * Leaves the social fields set earlier in place and only switches the mode to SOCIAL_EMAIL.
     */
    fun startSocialConnectionWithEmail() {
        mutableSignUpMode.value = SignUpMode.SOCIAL_EMAIL
    }
}
