/*
 * Backs the subscription profile screen by keeping a private state and exposing a merged version
 * of it in which the billing manager's two management URLs are assigned to the currently selected
 * product. On creation it watches billing client setup results: when a result is OK and purchased
 * items are already known, it finishes the purchase through a use case; for any other result it
 * shows an error. It also loads the current subscription at once, without waiting for billing
 * setup. The screen sends events through onEvent, which routes each one to a small state update,
 * navigation or the billing flow. Use case calls go through execute, whose loading, result and
 * exception callbacks update the same state.
 */
package co.evlera.zenvarex.feature.subscription.profile

import android.app.Activity
import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import base.ErrorUiState
import billing.ZenvarexBillingManager
import billingresult.BillingResult
import common.NetworkError
import common.Result
import common.ServerError
import dagger.hilt.android.lifecycle.HiltViewModel
import dispatcher.AppDispatchers
import dispatcher.DispatcherType
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import model.Product
import model.SubscriptionItem
import model.SubscriptionState
import navigation.AppNavigator
import resources.Strings.ErrorCode
import usecase.CompletePurchaseUseCase
import usecase.GetCurrentSubscriptionUseCase

/**
 * The injected Default dispatcher is used both for the combined state flow and for every use case
 * call below.
 */
@HiltViewModel
class SubscriptionProfileViewModel @Inject constructor(
    private val appNavigator: AppNavigator,
    @AppDispatchers(DispatcherType.Default) private val dispatcher: CoroutineDispatcher,
    private val zenvarexBillingManager: ZenvarexBillingManager,
    private val getCurrentSubscriptionUseCase: GetCurrentSubscriptionUseCase,
    private val completePurchaseUseCase: CompletePurchaseUseCase,
) : BaseViewModel(appNavigator) {
    /**
     * Only this class writes this state; the screen reads the derived uiState, whose starting
     * value is a separate state with isLoading = true until the first combined emission, and whose
     * upstream is kept alive for 5000 ms after the last collector leaves.
     */
    private val _uiState = MutableStateFlow(SubscriptionProfileUiState())

    // The entry whose id matches the selected product is exposed as the current one.
    val uiState = combine(
        _uiState,
        zenvarexBillingManager.subscriptionManagementUrl,
        zenvarexBillingManager.pendingSubscriptionManagementUrl,
    ) { current, subscriptionUrl, pendingSubscriptionUrl ->
        val (actualSubscriptionUrl, actualPendingSubscriptionUrl) = when (current.selectedProductId) {
            // For example, with selected id "a" and subscriptionUrl.id "a", the subscription URL
            // becomes the current one and the pending URL becomes the pending or canceled one.
            subscriptionUrl?.id -> subscriptionUrl to pendingSubscriptionUrl
            // If the selection matches the pending entry instead, the pair is swapped, so the
            // pending URL is shown as current and the other as pending or canceled; with no match
            // both are null.
            pendingSubscriptionUrl?.id -> pendingSubscriptionUrl to subscriptionUrl
            else -> null to null
        }
        // Every other field of the private state passes through unchanged.
        current.copy(
            currentSubscriptionManageUrl = actualSubscriptionUrl,
            pendingOrCanceledSubscriptionManageUrl = actualPendingSubscriptionUrl
        )
    }.flowOn(dispatcher).stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5000L),
        SubscriptionProfileUiState(isLoading = true)
    )

    init {
        // Each setup result is handled as it arrives, so a later result can trigger a new
        // completion attempt or a new error.
        zenvarexBillingManager.isBillingClientSetupFinished
            .onEach {
                when (it) {
                    BillingResult.OK -> {
                        // This reads a snapshot of the items when the setup result arrives; later
                        // changes to the item list do not trigger this block by themselves.
                        val items = zenvarexBillingManager.subscriptionItems.value
                        // With an empty list, an OK result does nothing, and no error is set.
                        if (items.isNotEmpty()) completeSubscribe(items)
                    }

                    else -> showCompleteFailure(it)
                }
            }.launchIn(viewModelScope)

        // This runs whatever the billing setup result is, so both loads can be in flight at the
        // same time.
        loadCurrentSubscription()
    }

    private fun clearError() {
        // Only the status goes back to Idle; the error field keeps its current value.
        _uiState.update { it.copy(status = SubscriptionStatus.Idle) }
    }

    private fun showLoadError() {
        _uiState.update { it.copy(error = ErrorUiState.loadError()) }
    }

    private fun loadCurrentSubscription() {
        execute(getCurrentSubscriptionUseCase, dispatcher, Unit) {
            onLoading {
                _uiState.update { it.copy(isLoading = true) }
            }
            onResult { result ->
                when (result) {
                    is Result.Success -> {
                        // Name and expiry date are filled in only for a purchased subscription;
                        // for any other status, loading is cleared and earlier values are left as
                        // they were.
                        if (result.data.status == SubscriptionState.PURCHASED) {
                            _uiState.update { state ->
                                state.copy(
                                    isLoading = false,
                                    currentSubscriptionName = result.data.subscriptionName,
                                    currentExpiryDate = result.data.expiryDate
                                )
                            }
                        } else {
                            clearLoading()
                        }
                    }
                    is Result.Error -> handleError(result.exception) {
                        // A failed result stops loading and stores a resource error built from the
                        // exception.
                        _uiState.update { state ->
                            state.copy(isLoading = false, error = result.exception.toResourceError())
                        }
                    }
                }
            }
            // A thrown exception is treated the same way as an error result.
            onException { ex ->
                handleError(ex) {
                    _uiState.update { state ->
                        state.copy(isLoading = false, error = ex.toResourceError())
                    }
                }
            }
        }
    }

    fun closeScreen() {
        appNavigator.navigateBack(true)
    }

    fun onEvent(event: AlbumHomeUiState) {
        // Each event maps to exactly one private action; only SelectProduct and LaunchBilling
        // carry data.
        when (event) {
            is AlbumHomeUiState.ClearLoading -> clearLoading()
            is AlbumHomeUiState.ClearSelection -> clearSelection()
            is AlbumHomeUiState.LoadFailed -> showLoadError()
            is AlbumHomeUiState.Subscribe -> showSubscribeInProgress()
            is AlbumHomeUiState.Purchase -> showPurchaseInProgress()
            is AlbumHomeUiState.ClearError -> clearError()
            is AlbumHomeUiState.Close -> closeScreen()
            is AlbumHomeUiState.SelectProduct -> selectProduct(event.product)
            is AlbumHomeUiState.LaunchBilling -> launchBillingFlow(
                event.activity,
                event.productId
            )
        }
    }

    /**
     * This is reached only for non-OK setup results: TERRIBLE_FAILURE becomes a network error
     * code, and any other value becomes an unknown error. The status field is not touched.
     */
    private fun showCompleteFailure(failure: BillingResult): Unit = when (failure) {
        BillingResult.TERRIBLE_FAILURE -> {
            _uiState.update {
                it.copy(
                    error = ErrorUiState(
                        code = ErrorCode.NETWORK_ERROR,
                    )
                )
            }
        }
        else -> _uiState.update {
            it.copy(
                error = ErrorUiState(
                    code = ErrorCode.UNKNOWN_ERROR,
                )
            )
        }
    }

    private fun selectProduct(product: Product) {
        // A new selection replaces the previous one and changes which URL uiState treats as
        // current.
        _uiState.update { it.copy(selection = ProductSelection.Select(product)) }
    }

    private fun showPurchaseInProgress() {
        _uiState.update { it.copy(status = SubscriptionStatus.PurchaseInProgress) }
    }

    private fun showSubscribeInProgress() {
        _uiState.update { it.copy(status = SubscriptionStatus.SubscribeInProgress) }
    }

    /**
     * The value returned by the billing manager is passed back to the caller, but onEvent ignores
     * it.
     */
    private fun launchBillingFlow(activity: Activity, productId: String) =
        zenvarexBillingManager.launchSubscribeFlow(activity, productId)

    private fun clearSelection() {
        _uiState.update { it.copy(selection = ProductSelection.Clear) }
    }

    private fun completeSubscribe(items: List<SubscriptionItem>) {
        // Both URL values are read at call time and passed together as a two-entry list; either
        // entry may be null.
        val currentTokens = zenvarexBillingManager.subscriptionManagementUrl.value
        val canceledTokens = zenvarexBillingManager.pendingSubscriptionManagementUrl.value
        // This reads the exposed state, so it reflects the last combined emission; until something
        // collects uiState, this is the initial loading state, which has no selection.
        val selectedProductId = uiState.value.selectedProduct?.id
        execute(
            completePurchaseUseCase,
            dispatcher,
            CompletePurchaseUseCase.Params(
                productIds = listOf(currentTokens, canceledTokens),
                subscriptionItems = items,
                invertData = selectedProductId
            )
        ) {
            onLoading {
                // While the purchase completes, the status is set to Reset.
                _uiState.update { it.copy(status = SubscriptionStatus.Reset) }
            }
            onResult { result ->
                when (result) {
                    is Result.Success -> _uiState.update { state ->
                        state.copy(status = SubscriptionStatus.Success(result.data))
                    }
                    is Result.Error -> handleError(result.exception) {
                        // A network failure returns the status to Idle and reports the problem in
                        // the error field, while server and other failures are reported through
                        // the status, and the error field is left unchanged.
                        when (it) {
                            is NetworkError -> _uiState.update { state ->
                                state.copy(
                                    status = SubscriptionStatus.Idle,
                                    error = ErrorUiState(code = ErrorCode.NETWORK_ERROR)
                                )
                            }
                            is ServerError -> _uiState.update {
                                it.copy(
                                    status =
                                    SubscriptionStatus.Error(ErrorCode.SERVER_ERROR)
                                )
                            }
                            else -> _uiState.update {
                                it.copy(
                                    status =
                                    SubscriptionStatus.Error(ErrorCode.UNKNOWN_ERROR)
                                )
                            }
                        }
                    }
                }
            }
            // Any thrown exception during completion is reported as an unknown error status.
            onException {
                handleError(it) {
                    _uiState.update { state ->
                        state.copy(status = SubscriptionStatus.Error(ErrorCode.UNKNOWN_ERROR))
                    }
                }
            }
        }
    }
}
