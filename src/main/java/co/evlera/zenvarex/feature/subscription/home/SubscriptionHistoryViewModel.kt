/*
 * Drives the subscription history screen by loading the user's current subscription, classifying
 * it against the billing manager's monthly and yearly products, and exposing that with loading and
 * error flags as one UI state. A profile observer starts a fetch when login status flips. The
 * fetch writes currentSubscriptionFlow, which feeds subscriptionStatus, which is merged into
 * uiState. Screen events reach onEvent, which navigates, clears errors or starts a purchase
 * restore. Both use-case calls go through execute, whose onStart, onResult and onError blocks set
 * isLoading and record mapped errors in mutableUiState.
 */
package co.evlera.zenvarex.feature.subscription.home

import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import base.ErrorUiState
import billing.ZenvarexBillingManager
import common.Result
import coroutine.AppDispatchers
import coroutine.DispatcherType
import dagger.hilt.android.lifecycle.HiltViewModel
import destination.NoticeDestination
import destination.TermsDestination
import history.SubscriptionHistoryEvent
import history.SubscriptionHistoryUiState
import history.SubscriptionStatus
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import model.Subscription
import navigation.AppNavigator
import profile.ObserveUserProfileUseCase
import subscription.GetCurrentSubscriptionUseCase
import subscription.RestoreSubscriptionUseCase
import usecase.ExecuteOnce

@HiltViewModel
class SubscriptionHistoryViewModel
    @Inject
    constructor(
        observerUserProfileUseCase: ObserveUserProfileUseCase,
        @AppDispatchers(DispatcherType.Default) private val dispatcher: CoroutineDispatcher,
        private val appNavigator: AppNavigator,
        private val zenvarexBillingManager: ZenvarexBillingManager,
        private val getCurrentSubscriptionUseCase: GetCurrentSubscriptionUseCase,
        private val restoreSubscriptionUseCase: RestoreSubscriptionUseCase,
    ) : BaseViewModel(appNavigator) {
        // Holds the latest subscription from fetchCurrentSubscription and stays null until the
        // first successful fetch; only that method writes it.
        private val currentSubscriptionFlow: MutableStateFlow<Subscription?> = MutableStateFlow(null)

        // Combine emits only once all three sources have emitted, and it recomputes when any of
        // them changes. Until then, and before any collector arrives, readers see INITIAL.
        // WhileSubscribed(5000) keeps the upstream running five seconds after the last collector
        // leaves.
        private val subscriptionStatus: StateFlow<SubscriptionStatus> =
            combine(
                currentSubscriptionFlow,
                zenvarexBillingManager.monthlyProduct(),
                zenvarexBillingManager.yearlyProduct(),
            ) { subscription, monthly, yearly ->
                when (subscription) {
                    // Matches by equality with the none value, so an explicit empty subscription
                    // yields NONE rather than going through the plan comparison.
                    Subscription.none() -> SubscriptionStatus.NONE
                    else -> {
                        // Compares plan ids. For example, a subscription whose planId equals the
                        // yearly product's planId gives YEARLY, and one matching neither product
                        // gives INITIAL.
                        when (subscription?.planId()) {
                            monthly?.planId() -> SubscriptionStatus.MONTHLY
                            yearly?.planId() -> SubscriptionStatus.YEARLY
                            else -> SubscriptionStatus.INITIAL
                        }
                    }
                }
            }.flowOn(dispatcher)
                .stateIn(
                    viewModelScope,
                    SharingStarted.WhileSubscribed(5000),
                    SubscriptionStatus.INITIAL,
                )

        // Writable source of the UI state. Every field except subscriptionStatus is set here
        // through update, so concurrent changes from the callbacks are not lost.
        private val mutableUiState: MutableStateFlow<SubscriptionHistoryUiState> =
            MutableStateFlow(SubscriptionHistoryUiState(isLoading = true))

        // The two product values are ignored here and only cause re-emission. The status field
        // always comes from subscriptionStatus, so any subscriptionStatus set in mutableUiState is
        // overwritten.
        private val uiState: StateFlow<SubscriptionHistoryUiState> =
            combine(
                mutableUiState,
                subscriptionStatus,
                zenvarexBillingManager.monthlyProduct(),
                zenvarexBillingManager.yearlyProduct(),
            ) { state, status, _, _ ->
                state.copy(subscriptionStatus = status)
            }.flowOn(dispatcher).stateIn(
                viewModelScope,
                SharingStarted.WhileSubscribed(5000),
                SubscriptionHistoryUiState(isLoading = true),
            )

        // The first profile emission also passes distinctUntilChanged, so a fetch runs once when
        // the view model starts, then again only when the logged-in flag changes.
        init {
            // Reload the current subscription whenever the login state changes
            observerUserProfileUseCase.observe(ExecuteOnce)
                .map { it != null }
                .distinctUntilChanged()
                .onEach {
                    fetchCurrentSubscription()
                }
                .launchIn(viewModelScope)
        }

        // Exposed as a read-only StateFlow, so callers cannot write the status.
        fun getSubscriptionStatus() = subscriptionStatus

        fun getUiState() = uiState

        // Single entry point for screen events. DismissError and ClearError are separate paths:
        // the first goes to the base class, and the second resets the error field here.
        fun onEvent(event: SubscriptionHistoryEvent) {
            when (event) {
                is SubscriptionHistoryEvent.DismissError -> dismissDialog()
                is SubscriptionHistoryEvent.OpenSubscriptionSettings -> openSubscriptionSettings()
                is SubscriptionHistoryEvent.OpenTerms -> openTerms()
                is SubscriptionHistoryEvent.RestorePurchase -> restorePurchase()
                is SubscriptionHistoryEvent.ClearError -> clearError()
                is SubscriptionHistoryEvent.NavigateBack -> navigateBack()
            }
        }

        private fun clearError() {
            mutableUiState.update {
                it.copy(error = ErrorUiState.None)
            }
        }

        fun navigateBack() {
            appNavigator.navigateUp()
        }

        fun openTerms() {
            appNavigator.navigate(TermsDestination())
        }

        fun openSubscriptionSettings() {
            appNavigator.navigate(NoticeDestination())
        }

        fun restorePurchase() {
            // Reads the current values once, at call time, so a restore uses whatever purchases
            // and products the billing manager holds at that moment, with monthly listed before
            // yearly.
            val purchases = zenvarexBillingManager.purchases().value
            val products =
                listOf(
                    zenvarexBillingManager.monthlyProduct().value,
                    zenvarexBillingManager.yearlyProduct().value,
                )
            // Success only clears isLoading and does not refresh currentSubscriptionFlow. Failure
            // results and thrown errors both end with isLoading false and a mapped error, with the
            // update passed as the block to handleError.
            execute(
                restoreSubscriptionUseCase,
                dispatcher,
                RestoreSubscriptionUseCase.Params(
                    products,
                    purchases,
                ),
            ) {
                onStart {
                    mutableUiState.update { it.copy(isLoading = true) }
                }
                onResult { response ->
                    when (response) {
                        is Result.Success ->
                            mutableUiState.update { it.copy(isLoading = false) }
                        is Result.Failure ->
                            handleError(response.exception) {
                                mutableUiState.update {
                                    it.copy(isLoading = false, error = mapError(response.exception))
                                }
                            }
                    }
                }
                onError { error ->
                    handleError(error) {
                        mutableUiState.update {
                            it.copy(isLoading = false, error = mapError(error))
                        }
                    }
                }
            }
        }

        // Called from init on each login change. A success replaces the subscription and copies
        // its name, id and expiry into the UI state.
        fun fetchCurrentSubscription() {
            execute(getCurrentSubscriptionUseCase, dispatcher, Unit) {
                onStart {
                    mutableUiState.update { it.copy(isLoading = true) }
                }
                onResult { response ->
                    when (response) {
                        is Result.Success ->
                            {
                                // Set before the UI state update so subscriptionStatus can
                                // recompute from the new subscription.
                                currentSubscriptionFlow.value = response.value
                                mutableUiState.update {
                                    it.copy(
                                        isLoading = false,
                                        productName = response.value.productName(),
                                        productId = response.value.productId(),
                                        expiryTime = response.value.expiryTime(),
                                    )
                                }
                            }
                        is Result.Failure ->
                            handleError(response.exception) { error ->
                                mutableUiState.update {
                                    it.copy(isLoading = false, error = mapError(response.exception))
                                }
                            }
                    }
                }
                // Covers errors raised by the call itself, as opposed to a Failure result, and
                // records them the same way.
                onError { error ->
                    handleError(error) {
                        mutableUiState.update {
                            it.copy(isLoading = false, error = mapError(error))
                        }
                    }
                }
            }
        }
    }
