/*
 * Drives a subscription shop screen by merging local selection, dialog, error and loading state
 * with the billing manager's monthly and yearly product flows into one UI state. Screen events
 * reach onEvent, which routes each one to a handler that updates the local state or calls the
 * billing manager or a use case. Purchases start through the billing manager, and its
 * purchase-result flow is collected from init. An OK result finishes the subscription through the
 * complete-purchase use case, using the listed products and the owned purchases; any other result
 * becomes a dialog or an error.
 */
package co.evlera.zenvarex.feature.subscription.shop

import android.app.Activity
import androidx.lifecycle.viewModelScope
import cd.NetworkException
import cd.Result
import cd.TimeoutException
import dagger.hilt.android.lifecycle.HiltViewModel
import he.CompletePurchaseUseCase
import he.GetPayServicesUrlUseCase
import ie.ExecuteOnce
import if_.BaseViewModel
import if_.ErrorUiState
import jd.AppDispatchers
import jd.DispatcherType
import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import nf.ErrorCode
import pg.AppNavigator
import te.ZenvarexBillingManager
import we.PurchaseResult
import xg.Route
import zd.PurchaseItem
import zd.SubscriptionProduct
import javax.inject.Inject

@HiltViewModel
class SubscriptionShopViewModel @Inject constructor(
    private val appNavigator: AppNavigator,
    @AppDispatchers(DispatcherType.Default) private val dispatcher: CoroutineDispatcher,
    private val zenvarexBillingManager: ZenvarexBillingManager,
    private val completePurchaseUseCase: CompletePurchaseUseCase,
    private val getPayServicesUrlUseCase: GetPayServicesUrlUseCase,
) : BaseViewModel(appNavigator) {

    /**
     * Holds only the writable part of the screen state; any products value set here is always
     * replaced by the combine below.
     */
    private val mutableUiState = MutableStateFlow(SubscriptionShopUiState())
    /**
     * Sharing stops 5 seconds after the last collector leaves, and until a collector appears,
     * value holds the initial state with an empty product list.
     */
    val uiState: StateFlow<SubscriptionShopUiState> = combine(
        mutableUiState,
        zenvarexBillingManager.observeMonthlyProduct(),
        zenvarexBillingManager.observeYearlyProduct()
    ) { state, monthly, yearly ->
        // Products are listed only once both plans are available
        val products = if (monthly != null && yearly != null) {
            // Order is fixed as monthly first, then yearly.
            persistentListOf(monthly, yearly)
        } else {
            // If either plan is still null, for example monthly loaded but yearly not, the screen
            // shows no products at all.
            persistentListOf()
        }
        state.copy(products = products)
    }
        .flowOn(dispatcher)
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = SubscriptionShopUiState(),
        )

    init {
        // Collection starts in init and lasts for the whole viewModelScope, so results are handled
        // even while no UI collects uiState.
        zenvarexBillingManager.observePurchaseResult()
            .onEach { result ->
                if (result == PurchaseResult.OK) {
                    // Reads a snapshot of owned purchases at the moment the OK arrives; if it is
                    // empty, the OK result changes nothing on screen.
                    val purchases = zenvarexBillingManager.ownedPurchases().value
                    if (purchases.isNotEmpty()) completeSubscribe(purchases)
                }
                else applyPurchaseResult(result)
            }
            .launchIn(viewModelScope)
    }
    /**
     * DismissError and DismissAlert lead to the same dismissPopup call; every other event has its
     * own handler.
     */
    fun onEvent(event: SubscriptionShopEvent) {
        when (event) {
            SubscriptionShopEvent.DismissError -> dismissPopup()
            is SubscriptionShopEvent.SelectProduct -> showSelectedProduct(event.product)
            SubscriptionShopEvent.ClearSelection -> clearSelection()
            SubscriptionShopEvent.LoadPayServicesUrl -> launchPayServices()
            SubscriptionShopEvent.ShowNetworkError -> showNetworkError()
            SubscriptionShopEvent.DismissDialog -> clearDialog()
            SubscriptionShopEvent.DismissAlert -> dismissPopup()
            is SubscriptionShopEvent.Purchase -> launchBilling(event.activity, event.productId)
            SubscriptionShopEvent.LoadProductDetails -> getProductDetails()
        }
    }

    /**
     * Reached only for non-OK results: NO_PRODUCTS becomes a dialog, TERRIBLE_FAILURE a network
     * error, and everything else an unknown error.
     */
    private fun applyPurchaseResult(result: PurchaseResult) {
        when (result) {
            PurchaseResult.NO_PRODUCTS ->
                mutableUiState.update {
                    it.copy(dialog = AlbumAccessState.NoProducts)
                }

            PurchaseResult.TERRIBLE_FAILURE ->
                mutableUiState.update {
                    it.copy(error = ErrorUiState(ErrorCode.Message.NetworkError))
                }

            else ->
                mutableUiState.update {
                    it.copy(error = ErrorUiState(ErrorCode.Message.Unknown))
                }
        }
    }

    private fun clearDialog() {
        mutableUiState.update {
            it.copy(dialog = AlbumAccessState.Dismissed)
        }
    }

    private fun showNetworkError() {
        mutableUiState.update {
            it.copy(error = ErrorUiState.networkError())
        }
    }

    /**
     * Only the success result is handled here, and it opens a route built from the returned URL.
     */
    fun launchPayServices() {
        executeUseCase(
            useCase = getPayServicesUrlUseCase,
            dispatcher = dispatcher,
            param = ExecuteOnce,
        ) {
            onResult { url ->
                appNavigator.open(Route.create(url = url))
            }
        }
    }

    private fun showSelectedProduct(product: SubscriptionProduct) {
        mutableUiState.update {
            it.copy(selectedProduct = SelectedProduct.Selected(product))
        }
    }

    /**
     * Returns nothing; the outcome arrives later through the purchase-result flow collected in
     * init.
     */
    fun launchBilling(activity: Activity, productId: String) {
        zenvarexBillingManager.launchPurchase(activity, productId)
    }

    private fun clearSelection() {
        mutableUiState.update {
            it.copy(selectedProduct = SelectedProduct.None)
        }
    }

    /**
     * The use case's Result splits three ways: Success shows Completed with the returned value as
     * purchaseId, a NetworkException shows an error and dismisses the dialog, and a
     * TimeoutException or any other failure shows Denied with the matching message.
     */
    private fun completeSubscribe(purchases: List<PurchaseItem>) {
        // productIds takes the product list from uiState.value, so it is empty whenever the cached
        // state has no products.
        executeUseCase(
            useCase = completePurchaseUseCase,
            dispatcher = dispatcher,
            param = CompletePurchaseUseCase.Params(
                productIds = uiState.value.products,
                purchases = purchases,
            ),
        ) {
            // Resets the dialog to None before the use case runs, clearing any earlier Completed
            // or Denied state.
            onStart {
                mutableUiState.update {
                    it.copy(dialog = AlbumAccessState.None)
                }
            }

            onResult { result ->
                when (result) {
                    is Result.Success ->
                        mutableUiState.update {
                            it.copy(
                                dialog = AlbumAccessState.Completed(
                                    purchaseId = result.value,
                                )
                            )
                        }

                    is Result.Failure -> handleError(result.exception) { error ->
                        when (error) {
                            is NetworkException -> mutableUiState.update {
                                it.copy(
                                    error = ErrorUiState(ErrorCode.Message.NetworkError),
                                    dialog = AlbumAccessState.Dismissed,
                                )
                            }

                            is TimeoutException -> mutableUiState.update {
                                it.copy(
                                    dialog = AlbumAccessState.Denied(ErrorCode.Message.Timeout),
                                )
                            }

                            else -> mutableUiState.update {
                                it.copy(
                                    dialog = AlbumAccessState.Denied(ErrorCode.Message.Unknown),
                                )
                            }
                        }
                    }
                }
            }

            // Covers errors delivered through onError instead of as a Result.Failure; they always
            // end as Denied with an unknown message.
            onError { error ->
                handleError(error) {
                    mutableUiState.update {
                        it.copy(
                            dialog = AlbumAccessState.Denied(ErrorCode.Message.Unknown),
                        )
                    }
                }
            }
        }
    }
    /**
     * Products never come back from this call; they reach the screen through the observe flows
     * combined into uiState. If loadProductDetails throws, the second update is skipped and
     * isLoading stays true.
     */
    fun getProductDetails() {
        launch(dispatcher) {
            mutableUiState.update {
                it.copy(isLoading = true)
            }

            zenvarexBillingManager.loadProductDetails()

            mutableUiState.update {
                it.copy(isLoading = false)
            }
        }
    }

}
