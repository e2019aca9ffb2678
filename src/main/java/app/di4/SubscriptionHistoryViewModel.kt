/*
 * Shows the user's current subscription and lets them restore a purchase. The current subscription
 * is fetched from the server into currentSubscriptionFlow. That value is combined with the billing
 * manager's monthly and yearly products to derive the plan and the matching product detail. The
 * local UI state holds the loading flag, subscription state, store and next payment date. A fetch
 * runs when the view model is created, again whenever the user logs in or out, and on refresh and
 * after a successful restore. Every failure path goes through showFailure, which clears loading
 * before showing an error.
 */
package app.di4

import age.verification.Result
import androidx.lifecycle.viewModelScope
import app.errorhandler.toErrorMessage
import app.model.Subscription
import app.profile.ObserveUserProfileUseCase
import app.subscription.route.OpenMoreAction
import app.subscription.route.ProfileRoute
import app.usecase.NoParams
import app.viewmodel.BaseViewModel
import billing.BillingManager as ZenvarexBillingManager
import coroutine.DispatcherQualifier
import coroutine.DispatcherType
import dagger.hilt.android.lifecycle.HiltViewModel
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
import navigation.session.BaseNavigator
import subscription.usecase.GetCurrentSubscriptionUseCase
import subscription.usecase.RestorePurchaseUseCase as RestoreSubscriptionUseCase

/** The store's page where the user manages their subscriptions. */
private const val STORE_SUBSCRIPTIONS_URL = "https://play.google.com/store/account/subscriptions"

@HiltViewModel
class SubscriptionHistoryViewModel
    @Inject
    constructor(
        observerUserProfileUseCase: ObserveUserProfileUseCase,
        @DispatcherQualifier(DispatcherType.Default) private val dispatcher: CoroutineDispatcher,
        appNavigator: BaseNavigator,
        private val zenvarexBillingManager: ZenvarexBillingManager,
        private val getCurrentSubscriptionUseCase: GetCurrentSubscriptionUseCase,
        private val restoreSubscriptionUseCase: RestoreSubscriptionUseCase,
    ) : BaseViewModel(appNavigator) {
        // Null until the first fetch succeeds; only fetchCurrentSubscription writes it, which
        // drives subscriptionType.
        private val currentSubscriptionFlow: MutableStateFlow<Subscription?> = MutableStateFlow(null)

        // The plan starts as INITIAL. The upstream combine keeps running for 5000 ms after the
        // last collector leaves, so a brief rotation does not restart it.
        val subscriptionType: StateFlow<SubscriptionType> =
            combine(
                currentSubscriptionFlow,
                zenvarexBillingManager.monthlyProductFlow,
                zenvarexBillingManager.yearlyProductFlow,
            ) { subscription, monthly, yearly ->
                when (subscription) {
                    // Subscription.EMPTY is the loaded "no plan" value, kept apart from null,
                    // which means not fetched yet and falls to the product-id match below.
                    Subscription.EMPTY -> SubscriptionType.NONE
                    else -> {
                        // Branches are tried in order, so a product id equal to the monthly
                        // product's wins over the yearly one; a product id matching neither
                        // product stays INITIAL.
                        when (subscription?.productId) {
                            // For example, if the fetched subscription and the monthly product
                            // have the same product id, the plan is MONTHLY, whatever the yearly
                            // product holds.
                            monthly?.productId -> SubscriptionType.MONTHLY
                            yearly?.productId -> SubscriptionType.YEARLY
                            else -> SubscriptionType.INITIAL
                        }
                    }
                }
            }.flowOn(dispatcher)
                .stateIn(
                    viewModelScope,
                    SharingStarted.WhileSubscribed(5000),
                    SubscriptionType.INITIAL,
                )

        // Starts with loading true so the first frame shows progress before the first fetch ends.
        // Only onStart, the fetch's success and showFailure change it.
        private val mutableUiState: MutableStateFlow<SubscriptionHistoryUiState> =
            MutableStateFlow(SubscriptionHistoryUiState(isLoading = true))

        // Screen state is the locally updated state with the store's details of the current
        // product copied in.
        internal val uiState: StateFlow<SubscriptionHistoryUiState> =
            combine(
                mutableUiState,
                currentSubscriptionFlow,
                zenvarexBillingManager.monthlyProductFlow,
                zenvarexBillingManager.yearlyProductFlow,
            ) { state, subscription, monthly, yearly ->
                state.copy(currentProductDetail = listOf(monthly, yearly).firstOrNull { it != null && it.productId == subscription?.productId })
            }.flowOn(dispatcher).stateIn(
                viewModelScope,
                SharingStarted.WhileSubscribed(5000),
                SubscriptionHistoryUiState(isLoading = true),
            )

        // The map to a logged-in flag plus distinctUntilChanged means profile updates that keep
        // the login state do not refetch. The first emitted value still triggers the initial
        // fetch.
        init {
            // Reload the current subscription whenever the login state changes
            observerUserProfileUseCase(NoParams)
                .map { it.userId.isNotEmpty() }
                .distinctUntilChanged()
                .onEach {
                    fetchCurrentSubscription()
                }
                .launchIn(viewModelScope)
        }

        // A refresh does the same fetch as the init block and as a successful restore, so all
        // three end in the same UI state update.
        override fun refresh() = fetchCurrentSubscription()

        // Navigation events go to the base navigator. Only RestorePurchase does work in this view
        // model.
        fun handleEvent(event: SubscriptionHistoryEvent) {
            when (event) {
                is SubscriptionHistoryEvent.GoBack -> goBack()
                is SubscriptionHistoryEvent.OpenShop -> tryNavigateTo(OpenMoreAction.instance)
                is SubscriptionHistoryEvent.ChangeSubscription -> tryNavigateTo(ProfileRoute.instance)
                is SubscriptionHistoryEvent.OpenPlayStoreSubscription -> popTag(STORE_SUBSCRIPTIONS_URL)
                is SubscriptionHistoryEvent.RestorePurchase -> restorePurchase()
            }
        }

        // Loading is cleared first so the spinner stops even if error display fails. The lambda
        // given to showError maps the throwable through toErrorMessage.
        private fun showFailure(error: Throwable) {
            mutableUiState.update { it.copy(isLoading = false) }
            showError(error) { showError(it.toErrorMessage()) }
        }

        fun restorePurchase() {
            // The purchases and products are snapshots of the billing manager's values at call
            // time. A product not loaded yet is passed as null in the list.
            val purchases = zenvarexBillingManager.purchasesFlow.value
            val products =
                listOf(
                    zenvarexBillingManager.monthlyProductFlow.value,
                    zenvarexBillingManager.yearlyProductFlow.value,
                )
            // The restore use case runs on the default dispatcher, and the callbacks below report
            // its start, result and exception.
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
                // Result.Success leaves loading on. The fetch it starts sets loading again and
                // clears it when its own result arrives.
                onSuccess { response ->
                    when (response) {
                        // A restored purchase changes the server's subscription: read it again.
                        is Result.Success -> fetchCurrentSubscription()
                        is Result.Error -> showFailure(response.throwable)
                    }
                }
                // A thrown exception and a Result.Error both end in showFailure, so the screen
                // handles them alike.
                onError(::showFailure)
            }
        }

        // Called from init, refresh and a successful restore, so calls can overlap. The last one
        // to finish decides the shown values.
        fun fetchCurrentSubscription() {
            execute(getCurrentSubscriptionUseCase, dispatcher, Unit) {
                onStart {
                    mutableUiState.update { it.copy(isLoading = true) }
                }
                onSuccess { response ->
                    when (response) {
                        is Result.Success -> {
                            // Setting this makes subscriptionType re-derive the plan; the state,
                            // store and next payment are copied into the UI state separately.
                            currentSubscriptionFlow.value = response.value
                            // The update copies from the latest state, so fields not set here,
                            // such as those combined into uiState, are kept.
                            mutableUiState.update {
                                it.copy(
                                    isLoading = false,
                                    subscriptionState = response.value.subscriptionState,
                                    subscriptionMethod = response.value.os,
                                    nextPaymentDate = response.value.nextPaymentDate,
                                )
                            }
                        }
                        is Result.Error -> showFailure(response.throwable)
                    }
                }
                onError(::showFailure)
            }
        }
    }
