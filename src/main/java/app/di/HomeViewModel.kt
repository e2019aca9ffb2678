/*
 * Drives the home screen by holding one HomeUiState in a MutableStateFlow. Flows started in init
 * feed it: blacklist status from the user profile, the terms and policy URLs from app settings,
 * and archived events from the navigator. Callbacks from use cases run on the injected default
 * dispatcher also update it. A one-shot profile load gates further work, so only a user who is not
 * blacklisted gets token validation and a purchase restore. The advertising popup runs its own
 * cycle: checkAdvertisingPopup fetches it and toggles isLoading, and handleAdvertisingPopupAction
 * or onAdvertisingPopupDismissed clears it.
 */
package app.di

import androidx.compose.runtime.Stable
import androidx.lifecycle.viewModelScope
import billing.BillingManager
import age.verification.Result
import app.config.usecase.ClearUserSettingsUseCase
import app.config.usecase.GetAdvertisingPopupUseCase
import app.config.usecase.GetLoginStatusUseCase
import app.config.usecase.ObserveAppSettingsUseCase
import app.config.usecase.ObserveUserSettingsUseCase
import app.config.usecase.SetAdvertisingPopupTimeUseCase
import app.config.usecase.ValidateFirebaseTokenUseCase
import coroutine.DispatcherQualifier
import coroutine.DispatcherType
import dagger.hilt.android.lifecycle.HiltViewModel
import app.errorhandler.ErrorMessage
import app.errorhandler.ErrorMessageMapper
import faq.FaqRoute
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import app.model.AdvertisingPopup as AdPopup
import app.model.User
import zenvarex.ZenvarexRoute
import app.podcast.nav.PodcastRoute
import policy.OperationPolicyRoute
import app.profile.GetUserProfileUseCase
import app.profile.ObserveUserProfileUseCase
import app.resources.R
import navigation.session.BaseNavigator
import subscription.usecase.RestorePurchaseUseCase
import support.SupportRoute
import terms.TermsRoute
import app.usecase.NoParams
import app.usecase.ObservableUseCase.ObservableCallbacks.ObservableCallbacksBuilder
import app.usecase.SuspendUseCase.SuspendCallbacks.SuspendCallbacksBuilder
import app.viewmodel.BaseViewModel
import web.LicenseRoute
import app.navigation2.SettingsDestination
import app.navigation2.WebPageDestination

/**
 * Parameters without val are used only inside init; the ones kept as fields are needed later by
 * public methods and callbacks. The navigator goes to BaseViewModel and is also observed for
 * events in init.
 */
@HiltViewModel
@Stable
class HomeViewModel @Inject constructor(
    observeAppSettingsUseCase: ObserveAppSettingsUseCase,
    refreshAppSettingsUseCase: ClearUserSettingsUseCase,
    observerUserProfileUseCase: ObserveUserProfileUseCase,
    zenvarexStateManagement: BaseNavigator,
    observeNetworkAvailableUseCase: ObserveUserSettingsUseCase,
    @DispatcherQualifier(DispatcherType.Default) private val dispatcher: CoroutineDispatcher,
    private val validateFirebaseTokenUseCase: ValidateFirebaseTokenUseCase,
    private val getUserProfileUseCase: GetUserProfileUseCase,
    private val getAdvertisingPopupUseCase: GetAdvertisingPopupUseCase,
    private val setAdvertisingPopupTimeUseCase: SetAdvertisingPopupTimeUseCase,
    private val restorePurchaseUseCase: RestorePurchaseUseCase,
    private val checkNewNotificationsUseCase: GetLoginStatusUseCase,
    private val billingManager: BillingManager,
) : BaseViewModel(zenvarexStateManagement) {

    /**
     * Holds the latest Boolean from the observable use case started at the end of init, and stays
     * false until its first emission, so navigateWhenPermitted shows the network error before
     * then.
     */
    private var isPermitted: Boolean = false
    /**
     * Single source of uiState; every change uses update with copy, so callbacks arriving on the
     * default dispatcher change only their own fields without overwriting each other's.
     */
    private val uiStateFlow = MutableStateFlow(HomeUiState())
    /**
     * One-shot flag: when it is true, exactly one following checkAdvertisingPopup call returns
     * early and resets it to false.
     */
    private var skipAdvertisingPopup = false
    /**
     * Read-only view that the UI collects.
     */
    val uiState: StateFlow<HomeUiState> = uiStateFlow.asStateFlow()

    init {
        // Requested first so the profile-dependent work (token validation, purchase restore)
        // starts early; it runs independently of the profile observation set up below.
        loadUserProfile()
        val noParams = NoParams
        val userProfileStateFlow = observerUserProfileUseCase.invoke(noParams)

        // Because of map plus distinctUntilChanged, the dialog flag is written only when blacklist
        // status flips. For example, emissions false, false, true cause two updates (false, then
        // true), so a dialog closed by resetUiState is not reopened by unrelated profile changes.
        userProfileStateFlow.map { User.isBlacklisted(it) }
            .distinctUntilChanged()
            .onEach { isBlacklisted ->
                uiStateFlow.update { currentState ->
                    currentState.copy(showBlacklistDialog = isBlacklisted)
                }
            }
            .launchIn(viewModelScope)

        // Copies only the two URL fields into the state; other settings fields are not used here.
        observeAppSettingsUseCase.invoke(noParams).onEach {
            uiStateFlow.update { currentState ->
                currentState.copy(
                    termOfUseUrl = it.termOfUseUrl,
                    operationPolicy = it.serviceOperationUrl,
                )
            }
        }.launchIn(viewModelScope)

        // The callbacks set through onRefreshDone are empty, so neither success nor failure of
        // this call touches the UI state.
        refreshAppSettingsUseCase.execute(
            dispatcher = dispatcher,
            noParams,
            ::onRefreshDone
        )

        // Only events with archived true matter. They set hasNewNotifications to true, and this
        // flow never sets it back; only a successful checkNotifications result can.
        zenvarexStateManagement.observeEvents()
            .onEach {
                if (it.archived) {
                    uiStateFlow.update { currentState ->
                        currentState.copy(hasNewNotifications = true)
                    }
                }
            }.launchIn(viewModelScope)

        // Feeds isPermitted through handlePermissionCheck; each emitted Boolean replaces the
        // previous one.
        observeNetworkAvailableUseCase.execute(
            dispatcher = dispatcher,
            noParams,
            ::handlePermissionCheck
        )
    }

    private fun updatePermitted(value: Boolean) {
        isPermitted = value
    }

    private fun onRefreshDone(builder: SuspendCallbacksBuilder<Unit>) {
    }

    private fun handlePermissionCheck(builder: ObservableCallbacksBuilder<Boolean>) {
        builder.setOnNext(::updatePermitted)
    }

    /**
     * Both outcomes reach the UI: a Result delivered as the next value goes to
     * handleNotificationsResult, and a thrown error goes to handleNotificationsFailure.
     */
    private fun handleNotificationsCheck(builder: SuspendCallbacksBuilder<Result<Boolean>>) {
        builder.apply {
            setOnNext(::handleNotificationsResult)
            setOnError(::handleNotificationsFailure)
        }
    }

    private fun handleNotificationsResult(result: Result<Boolean>) {
        when (result) {
            is Result.Success -> {
                uiStateFlow.update { currentState ->
                    currentState.copy(hasNewNotifications = result.value)
                }
            }

            is Result.Error -> {
                // Same handling as handleNotificationsFailure, but for an error delivered as a
                // value rather than thrown.
                showError(result.throwable) {
                    showError(ErrorMessageMapper.toErrorMessage(result.throwable))
                }
            }
        }
    }

    private fun handleNotificationsFailure(exception: Throwable) {
        showError(exception) {
            showError(ErrorMessageMapper.toErrorMessage(exception))
        }
    }

    private fun ignoreAdvertisingResult(builder: SuspendCallbacksBuilder<Unit>) {
    }

    /**
     * onStart raises isLoading, and both the next and error paths lower it. The loading flag is
     * therefore cleared whether the fetch succeeds, returns an error Result or throws.
     */
    private fun handleAdvertisingPopup(builder: SuspendCallbacksBuilder<Result<AdPopup?>>) {
        builder.apply {
            setOnStart(::onAdvertisingStarted)
            setOnNext(::handleAdvertisingResult)
            setOnError(::onAdvertisingError)
        }
    }

    private fun onAdvertisingError(throwable: Throwable) {
        uiStateFlow.update { currentState ->
            currentState.copy(isLoading = false)
        }
    }

    private fun onAdvertisingStarted() {
        uiStateFlow.update { currentState ->
            currentState.copy(isLoading = true)
        }
    }

    /**
     * A Result.Error leaves any popup already in the state untouched and only resets isLoading,
     * while a Success holding null clears the popup.
     */
    private fun handleAdvertisingResult(result: Result<AdPopup?>) {
        if (result is Result.Success) {
            uiStateFlow.update { currentState ->
                currentState.copy(advertisingPopup = result.value)
            }
        }
        uiStateFlow.update { currentState ->
            currentState.copy(isLoading = false)
        }
    }

    private fun loadUserProfile() {
        getUserProfileUseCase.execute(
            dispatcher = dispatcher,
            NoParams,
            ::handleUserProfileCheck
        )
    }

    private fun handleUserProfileCheck(builder: SuspendCallbacksBuilder<Result<User>>) {
        builder.setOnNext(::handleProfileResult)
    }

    /**
     * Only a successful profile for a user who is not blacklisted starts token validation and
     * restorePendingPurchases. Errors and blacklisted users stop here with no state change.
     */
    private fun handleProfileResult(result: Result<User>) {
        if (result is Result.Success) {
            val user = result.value
            val isBlacklisted = User.isBlacklisted(user)
            if (!isBlacklisted) {
                validateFirebaseTokenUseCase.execute(
                    dispatcher = dispatcher,
                    NoParams,
                    ::ignoreProfileUpdate
                )
                restorePendingPurchases()
            }
        }
    }

    private fun ignoreProfileUpdate(builder: SuspendCallbacksBuilder<Unit>) {
    }

    /**
     * Clears the popup even when none was shown. It also sets skipAdvertisingPopup, so the next
     * checkAdvertisingPopup call does no fetch.
     */
    fun handleAdvertisingPopupAction() {
        val currentPopup = uiStateFlow.value.advertisingPopup
        if (currentPopup != null) {
            openWebPage(url = currentPopup.hyperLink)
        }
        skipAdvertisingPopup = true
        uiStateFlow.update { currentState ->
            currentState.copy(advertisingPopup = null)
        }
    }

    fun navigateToTerms() {
        tryNavigateTo(route = TermsRoute())
    }

    fun navigateToOperationPolicy() {
        tryNavigateTo(route = OperationPolicyRoute())
    }

    /**
     * An empty URL is a no-op; otherwise the page opens with a fixed title.
     */
    fun openPromotion(promotionUrl: String) {
        if (promotionUrl.isNotEmpty()) {
            openWebPage(
                title = "Starlight",
                promotionUrl
            )
        }
    }

    /**
     * The title defaults to empty; openPromotion and openUrlWithTitle are the callers here that
     * pass one.
     */
    fun openWebPage(title: String = "", url: String) {
        tryNavigateTo(
            route = WebPageDestination.buildRoute(
                titleParam = title,
                urlParam = url,
                backgroundRes = -1
            )
        )
    }

    fun navigateToFaq() {
        tryNavigateTo(route = FaqRoute())
    }

    fun navigateToSupport() {
        tryNavigateTo(route = SupportRoute())
    }

    /**
     * Checks the cached isPermitted rather than running a fresh check, so the outcome reflects the
     * last emission of the observed use case.
     */
    fun navigateWhenPermitted() {
        if (!isPermitted) {
            showError(
                ErrorMessage(
                    messageId = R.string.error_network
                )
            )
        } else {
            tryNavigateTo(route = ZenvarexRoute())
        }
    }

    fun navigateToNotices() {
        // Passes the route's path string rather than the route object, unlike the other navigation
        // methods here.
        tryNavigateTo(route = PodcastRoute().path)
    }

    fun navigateToLicense() {
        tryNavigateTo(route = LicenseRoute())
    }

    fun openUrlWithTitle(title: String, url: String) {
        openWebPage(title, url)
    }

    /**
     * The steps run in order: connect, then queryPurchases, then read the purchases and both
     * product-detail state values as they stand at that moment. The list holds the primary detail
     * first and the fallback second. It is public and is also called from handleProfileResult.
     */
    fun restorePendingPurchases() {
        safeLaunch(dispatcher) {
            billingManager.connect()
            billingManager.queryPurchases()
            val purchaseList = billingManager.purchases.value
            val productDetails =
                listOf(billingManager.productDetail.value, billingManager.fallbackProductDetail.value)
            restorePurchaseUseCase(
                RestorePurchaseUseCase.Params(
                    productDetails,
                    purchaseList
                )
            )
        }
    }

    // The home menu: each opens its feature's screen. Features not yet in the app are reached by
    // their deep link, which the graph drops until the feature registers it.
    fun openLiveScreen() = pushTag("zenvarex://calls")

    fun openMessageScreen() = pushTag("zenvarex://chat/channels")

    fun openCalendarScreen() = pushTag("zenvarex://calendar-events")

    fun openPodcastScreen() = pushTag("zenvarex://podcasts")

    fun openNotificationList() = pushTag("zenvarex://notifications")

    fun openAlbumsScreen() = pushTag("zenvarex://albums")

    /**
     * Navigates with the typed destination instead of a deep link.
     */
    fun openSettingsScreen() = tryNavigateTo(route = SettingsDestination)

    /**
     * Delegates to openPromotion, so an empty URL does nothing.
     */
    fun openArtistScreen(artistUrl: String) = openPromotion(artistUrl)

    /**
     * Goes through popTag rather than openWebPage.
     */
    fun openSubscriptionManagement() {
        popTag("https://play.google.com/store/account/subscriptions")
    }

    /**
     * The result arrives through handleNotificationsCheck, and a successful result can set
     * hasNewNotifications back to false.
     */
    fun checkNotifications() {
        checkNewNotificationsUseCase.execute(
            dispatcher = dispatcher,
            NoParams,
            ::handleNotificationsCheck
        )
    }

    /**
     * Only a checked box persists the dismissal time, and that call's result is ignored; the popup
     * is cleared either way.
     */
    fun onAdvertisingPopupDismissed(isChecked: Boolean) {
        if (isChecked) {
            setAdvertisingPopupTimeUseCase.execute(
                dispatcher = dispatcher,
                NoParams,
                ::ignoreAdvertisingResult
            )
        }
        uiStateFlow.update { currentState ->
            currentState.copy(advertisingPopup = null)
        }
    }

    /**
     * Clears only the blacklist flag; the other fields keep their values.
     */
    fun resetUiState() {
        uiStateFlow.update { currentState ->
            currentState.copy(showBlacklistDialog = false)
        }
    }

    /**
     * Every call that is not skipped starts a new fetch whose callbacks are set by
     * handleAdvertisingPopup.
     */
    fun checkAdvertisingPopup() {
        // Skip one check right after the popup's link was opened.
        if (skipAdvertisingPopup) {
            skipAdvertisingPopup = false
            return
        }

        getAdvertisingPopupUseCase.execute(
            dispatcher = dispatcher,
            NoParams,
            ::handleAdvertisingPopup
        )
    }

    /**
     * Immutable snapshot whose defaults mean no popup, not loading, no new notifications and empty
     * URLs.
     */
    data class HomeUiState(
        val hasNewNotifications: Boolean = false,
        val showBlacklistDialog: Boolean = false,
        val termOfUseUrl: String = "",
        val operationPolicy: String = "",
        val advertisingPopup: AdPopup? = null,
        val isLoading: Boolean = false
    )

}
