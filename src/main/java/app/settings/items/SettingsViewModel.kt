/*
 * Drives the settings screen by merging the observed user profile and app settings into one
 * SettingsUiState flow, and by turning UI actions into navigation or use-case runs. Construction
 * starts a one-off profile fetch and the observation together. Until both observed flows emit, the
 * state keeps its defaults with isLoading true. Every use case runs through the base class
 * executeFlow on the injected default dispatcher.
 */
package app.settings.items

import age.verification.Result
import app.config.usecase.ClearUserSettingsUseCase
import app.config.usecase.ObserveAppSettingsUseCase
import app.errorhandler.ErrorMessageMapper
import app.navigation2.PlaceholderDestination
import app.navigation2.EditNicknameDestination
import app.navigation2.SettingsEntryDestination
import app.navigation2.ToggleDestination
import app.navigation2.WebPageDestination
import app.navigation3.Route2Destination
import app.profile.GetUserProfileUseCase
import app.profile.GoEvleraProfileUseCase as GoProfileUseCase
import app.profile.ObserveUserProfileUseCase
import app.usecase.NoParams
import app.viewmodel.BaseViewModel
import auth.LogoutUseCase
import navigation.session.BaseNavigator
import coroutine.DispatcherQualifier
import coroutine.DispatcherType
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.update
import androidx.lifecycle.viewModelScope
import androidx.compose.runtime.Stable
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@Stable
@HiltViewModel
class SettingsViewModel @Inject constructor(
    getUserProfileUseCase: GetUserProfileUseCase,
    observeAppSettingsUseCase: ObserveAppSettingsUseCase,
    observerUserProfileUseCase: ObserveUserProfileUseCase,
    zenvarexStateManagement: BaseNavigator,
    @DispatcherQualifier(DispatcherType.Default)
    private val dispatcher: CoroutineDispatcher,
    private val logoutUseCase: LogoutUseCase,
    private val goEvleraProfileUseCase: GoProfileUseCase,
    private val refreshAppSettingsUseCase: ClearUserSettingsUseCase
) : BaseViewModel(zenvarexStateManagement) {

    // UI 상태 관리 - 초기에는 로딩 중으로 설정
    private val mutableUiState = MutableStateFlow(SettingsUiState(isLoading = true))
    /**
     * This is the read-only view given to the UI. openBusinessWebpage also reads its current value
     * directly, so it sees the latest combined emission.
     */
    val uiState = mutableUiState.asStateFlow()

    /**
     * combine emits only after the profile and settings flows have each produced a value, and then
     * rebuilds the whole copy whenever either flow emits. flowOn moves that work onto the default
     * dispatcher, and launchIn ties collection to viewModelScope.
     */
    init {
        // 프로필 조회 호출
        executeFlow(getUserProfileUseCase, dispatcher, NoParams) {
            // A failed fetch is dropped silently here. In this class the nickname is set only by
            // the observed profile flow below.
            onError { }
        }

        // 프로필, 설정 오버저빙
        combine(
            observerUserProfileUseCase(NoParams),
            observeAppSettingsUseCase(NoParams),
        ) { userProfile, settings ->
            mutableUiState.update { currentState ->
                currentState.copy(
                    isLoading = false,
                    nickname = userProfile.nickname,
                    appLanguage = settings.appLanguage,
                    translationLanguage = settings.translationLanguage,
                    notificationStatus = settings.notificationStatus,
                    appVersion = settings.appVersion,
                    noticeUrl = settings.noticeUrl,
                    faqUrl = settings.faqUrl,
                    termOfUseUrl = settings.termOfUseUrl,
                    premiumTermOfUseUrl = settings.premiumTermOfUseUrl,
                    privacyPolicyUrl = settings.privacyPolicyUrl,
                    serviceOperationUrl = settings.serviceOperationUrl,
                    youthProtectionPolicyUrl = settings.youthProtectionPolicyUrl,
                    businessUrl = settings.businessUrl,
                )
            }
        }.flowOn(dispatcher).launchIn(viewModelScope)
    }

    /**
     * 닉네임 설정 화면으로 이동 (닉네임이 비어있으면 이동하지 않음)
     */
    fun editNickname(nickname: String) {
        // The guard rejects an empty string, such as the state default before the profile flow
        // emits, so no route is built.
        if (nickname.isNotEmpty()) {
            tryNavigateTo(EditNicknameDestination.buildRoute(nickname))
        }
    }

    fun openAppLanguageScreen() {
        tryNavigateTo(PlaceholderDestination)
    }

    fun openBusinessWebpage() {
        // While businessUrl is empty, which is its value until settings arrive, this is a no-op.
        // Otherwise the URL itself goes to popTag.
        if (uiState.value.businessUrl.isNotEmpty()) {
            popTag(uiState.value.businessUrl)
        }
    }

    /**
     * Route 2 Screen으로 이동
     */
    fun openMySubscription() {
        tryNavigateTo(Route2Destination)
    }

    fun openPermissionSettings() {
        refresh()
    }

    /**
     * Route 3 Screen으로 이동
     */
    fun openPushSetting() {
        tryNavigateTo(SettingsEntryDestination)
    }

    /**
     * Route 4 Screen으로 이동
     */
    fun openTranslationLanguageScreen() {
        tryNavigateTo(ToggleDestination)
    }

    fun goEvlera() {
        executeFlow(goEvleraProfileUseCase, dispatcher, NoParams) {
            // A failure passes through two showError overloads. The first takes the raw throwable
            // and a callback, and postErrorEvent then maps it to a message with
            // ErrorMessageMapper.
            onError { handleGoProfileError(it) }
        }
    }

    private fun handleGoProfileError(exception: Throwable) {
        showError(exception) { postErrorEvent(it) }
    }

    private fun postErrorEvent(ex: Throwable) {
        showError(ErrorMessageMapper.toErrorMessage(ex))
    }

    /**
     * 로그아웃 실행
     */
    fun logout() {
        executeFlow(logoutUseCase, dispatcher, NoParams) {
            // Logout is the only action that changes isLoading. A Result.Error delivered as the
            // success value and an exception from the flow have separate handlers, and both clear
            // isLoading after showing the mapped message.
            onStart { setLoggingOut() }
            onSuccess { handleLogoutResult(it) }
            onError { handleLogoutFailure(it) }
        }
    }

    private fun setLoggingOut() {
        mutableUiState.update { state -> state.copy(isLoading = true) }
    }

    private fun handleLogoutResult(result: Result<Unit>) {
        // On Result.Success this class does not clear isLoading and leaves what follows to
        // resetState.
        when (result) {
            is Result.Success -> resetState()
            is Result.Error -> showError(
                exception = result.throwable,
                callback = { handleResultError(it) })
        }
    }

    private fun handleResultError(ex: Throwable) {
        showError(ErrorMessageMapper.toErrorMessage(ex))
        mutableUiState.update { it.copy(isLoading = false) }
    }

    private fun handleLogoutFailure(exception: Throwable) {
        showError(exception) { handleLogoutException(it) }
    }

    private fun handleLogoutException(ex: Throwable) {
        showError(ErrorMessageMapper.toErrorMessage(ex))
        mutableUiState.update { it.copy(isLoading = false) }
    }

    /**
     * 웹 페이지 화면으로 이동
     * @param title 페이지 제목
     * @param url 웹 주소
     */
    fun openWebPageScreen(title: String, url: String) {
        // Empty URLs are ignored. -1 leaves the background unset, so the web page shows its default.
        if (url.isNotEmpty()) {
            tryNavigateTo(
                WebPageDestination.buildRoute(
                    titleParam = title,
                    urlParam = url,
                    backgroundRes = -1
                )
            )
        }
    }

    /**
     * 앱 설정 정보 새로고침
     */
    fun refreshAppSettings() {
        // No handlers are registered, so any change this causes reaches uiState only through the
        // settings flow observed in init.
        executeFlow(refreshAppSettingsUseCase, dispatcher, NoParams) {
        }
    }
}
