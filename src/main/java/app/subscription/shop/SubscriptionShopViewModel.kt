/*
 * Drives the subscription shop screen by merging a private mutable screen state with the billing
 * manager's monthly and yearly product flows into uiState, which lists the products only when both
 * are non-null. UI events arrive through onEvent and either edit that state, start billing calls
 * on the injected dispatcher, or run use cases through execute with callbacks bound by helper
 * methods. A billing status of OK completes the purchases the billing manager currently holds, and
 * completion moves the dialog from processing to a success or failure variant. Other statuses and
 * some errors are passed to showError instead.
 */
package app.subscription.shop

import age.verification.AgeVerificationException
import age.verification.NetworkError as NetworkException
import age.verification.Result
import android.app.Activity
import androidx.lifecycle.viewModelScope
import billing.BillingManager
import billing.model.BillingStatus
import app.errorhandler.ErrorMessage
import app.model.ZenvarexPurchase
import app.model.ZenvarexProductDetail as StoreProductDetail
import app.navigation2.WebPageDestination
import app.resources.R as AppResources
import app.usecase.NoParams
import app.usecase.SuspendUseCase
import app.viewmodel.BaseViewModel
import coroutine.DispatcherQualifier
import coroutine.DispatcherType
import dagger.hilt.android.lifecycle.HiltViewModel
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
import kotlinx.collections.immutable.persistentListOf
import navigation.session.BaseNavigator
import subscription.usecase.CompletePurchaseUseCase
import subscription.usecase.GetPayServicesUrlUseCase

/**
 * ViewModel for the Premium Subscription Shop screen.
 *
 * Combines the screen state with the product details provided by [BillingManager],
 * completes purchases reported by the billing manager, shows purchase dialogs and errors,
 * and opens the pay services web page.
 *
 * @param zenvarexStateManagement Navigation state manager for screen transitions
 * @property dispatcher Coroutine dispatcher for background operations
 * @property zenvarexBillingManager Google Play Billing integration manager
 * @property completePurchaseUseCase Handles successful purchase completion
 * @property getPayServicesUrlUseCase Retrieves pay services web URL
 *
 * @see [ShopUiState] for all possible UI states
 * @see [BillingManager] for Google Play Billing integration details
 */
@HiltViewModel
class SubscriptionShopViewModel @Inject constructor(
        zenvarexStateManagement: BaseNavigator,
        @DispatcherQualifier(appDispatchers = DispatcherType.Default)
        private val dispatcher: CoroutineDispatcher,
        private val zenvarexBillingManager: BillingManager,
        private val completePurchaseUseCase: CompletePurchaseUseCase,
        private val getPayServicesUrlUseCase: GetPayServicesUrlUseCase,
) : BaseViewModel(zenvarexStateManagement) {

        /**
         * The screen state changed by this ViewModel; [uiState] combines it with the product details.
         */
        private val mutableUiState = MutableStateFlow(ShopUiState())

        /**
         * UI state with the subscription and in-app product details from the billing manager.
         */
        val uiState = combine(
                mutableUiState,
                zenvarexBillingManager.monthlyProductFlow,
                zenvarexBillingManager.yearlyProductFlow,
        ) { state, subscriptions, inAppProducts ->
                state.copy(
                        productDetails = if (subscriptions == null || inAppProducts == null) persistentListOf() else persistentListOf(
                                subscriptions, inAppProducts
                        )
                )
        }
                .flowOn(dispatcher)
                .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), ShopUiState())

        /**
         * Every status emitted while viewModelScope is active is handled; OK with an empty
         * purchase list does nothing, so OK by itself never opens a dialog.
         */
        init {
                zenvarexBillingManager.statusFlow.onEach { status ->
                        if (status == BillingStatus.OK) {
                                // Reads the current snapshot of purchasesFlow once per status
                                // rather than collecting it, so only a new status triggers
                                // completion.
                                val purchases = zenvarexBillingManager.purchasesFlow.value
                                if (purchases.isNotEmpty()) completePurchase(purchases)
                        } else {
                                // Every non-OK status goes there, including ones
                                // handleBillingResult does not list by name.
                                handleBillingResult(status)
                        }
                }.launchIn(viewModelScope)
        }

        /**
         * Only the bottom sheet selection returns to PurchaseState.None; the dialog state is left
         * as it is.
         */
        private fun resetPurchaseState() = mutableUiState.update {
                it.copy(
                        bottomSheetSubscribeState = PurchaseState.None
                )
        }


        private fun completePurchase(purchases: List<ZenvarexPurchase>) {
                // Product details come from the latest uiState value, which is an empty list until
                // both billing product flows have delivered non-null details through the combine.
                val params = CompletePurchaseUseCase.Params(
                        productDetails = uiState.value.productDetails,
                        purchases = purchases,
                )

                execute(
                        useCase = completePurchaseUseCase,
                        dispatcher = dispatcher,
                        params = params
                ) {
                        // Inside this lambda, this is the callbacks builder, which
                        // bindPurchaseCallbacks fills in.
                        bindPurchaseCallbacks(builder = this)
                }
        }

        /**
         * Configures start, success and error callbacks for purchase completion.
         */
        private fun bindPurchaseCallbacks(builder: SuspendUseCase.SuspendCallbacks.SuspendCallbacksBuilder<Result<String>>) {
                builder.apply {
                        // The processing dialog appears first, and the result and error handlers
                        // below replace it with a success, failure or no dialog.
                        setOnStart { showProcessingDialog() }
                        // handlePurchaseResult receives Result values, so errors the use case
                        // returns as Result.Error are handled there, not by handlePurchaseError.
                        setOnNext(::handlePurchaseResult)
                        setOnError(::handlePurchaseError)
                }
        }

        private fun showProcessingDialog() = mutableUiState.update {
                it.copy(
                        dialogState = DialogState.ProcessingSubscribeDialog,
                )
        }

        /**
         * Handles errors thrown while completing the purchase.
         */
        private fun handlePurchaseError(ex: Throwable) = showError(ex) {
                // The trailing lambda swaps the processing dialog for the generic failure dialog.
                showPurchaseFailure(e = ex)
        }

        private fun showPurchaseFailure(e: Throwable) {
                mutableUiState.update {
                        it.copy(
                                dialogState = DialogState.FailureSubscribeDialog(
                                        errorMessage = AppResources.string.error_generic
                                ),
                        )
                }
        }

        /**
         * Handles results including success and anticipated errors
         */
        private fun handlePurchaseResult(result: Result<*>) = when (result) {
                is Result.Success -> {
                        // The callbacks are typed Result<String>, so the success value is cast to
                        // String and shown in the success dialog as the product id; onEvent maps
                        // SubscribeSuccessEvent to goBack.
                        mutableUiState.update {
                                it.copy(
                                        dialogState = DialogState.SuccessSubscribeDialog(
                                                productId = (result.value as String)
                                        ),
                                )
                        }
                }

                is Result.Error -> {
                        // The wrapped throwable goes through showError with handleUseCaseError as
                        // the lambda, which picks the dialog by exception type.
                        showError(result.throwable) {
                                handleUseCaseError(ex = it)
                        }
                }
        }

        /**
         * Handles errors returned by the purchase completion (age verification, network issues)
         * by showing a message or a failure dialog.
         */
        private fun handleUseCaseError(ex: Throwable) = when (ex) {
                is AgeVerificationException -> {
                        // An age verification failure shows the blocked-purchase message and
                        // closes the dialog entirely instead of showing a failure dialog.
                        showError(ErrorMessage(AppResources.string.error_purchase_blocked))
                        mutableUiState.update {
                                it.copy(
                                        dialogState = DialogState.NoneDialog,
                                )
                        }
                }

                is NetworkException -> mutableUiState.update {
                        // A network failure gets its own failure text instead of the generic one.
                        it.copy(
                                dialogState = DialogState.FailureSubscribeDialog(
                                        errorMessage = AppResources.string.error_network_purchase,
                                ),
                        )
                }

                else -> mutableUiState.update {
                        // Any other returned error gets the same generic failure dialog as a
                        // thrown one.
                        it.copy(
                                dialogState = DialogState.FailureSubscribeDialog(
                                        errorMessage = AppResources.string.error_generic
                                )
                        )
                }
        }

        /**
         * Handles billing operation results.
         */
        private fun handleBillingResult(status: BillingStatus) = when (status) {
                // Only NO_PRODUCTS changes the dialog state; the other statuses here show a
                // message and leave the current dialog unchanged.
                BillingStatus.NO_PRODUCTS -> mutableUiState.update {
                        it.copy(
                                dialogState = DialogState.NoProductsDetailDialog,
                        )
                }

                // TERRIBLE_FAILURE reuses the blocked-purchase message also used for age
                // verification failures.
                BillingStatus.TERRIBLE_FAILURE -> {
                        showError(ErrorMessage(AppResources.string.error_purchase_blocked))
                }
                BillingStatus.NO_NETWORK -> {
                        showError(ErrorMessage(AppResources.string.error_no_network))
                }
                else -> {
                        // Every remaining non-OK status falls back to the generic message.
                        showError(ErrorMessage(AppResources.string.error_generic))
                }
        }

        /**
         * Hides any dialog by setting NoneDialog; HideDialogEvent routes here, and the bottom
         * sheet selection stays as it is.
         */
        private fun setFailedState() {
                mutableUiState.update {
                        it.copy(
                                dialogState = DialogState.NoneDialog,
                        )
                }
        }

        /**
         * Opens the pay services page once its URL is loaded.
         */
        private fun bindProductDetailsCallbacks(builder: SuspendUseCase.SuspendCallbacks.SuspendCallbacksBuilder<Result<String>>) {
                builder.apply {
                        // Only a successful Result opens the page; an error Result changes nothing
                        // here.
                        setOnNext(::showErrorMessage)
                }
        }

        /**
         * The success value is cast to String and used as the web page URL, drawn over the app's
         * web page background colour.
         */
        private fun showErrorMessage(it: Result<*>) {
                if (it is Result.Success<*>) tryNavigateTo(
                        WebPageDestination.buildRoute(
                                urlParam = it.value as String,
                                backgroundRes = AppResources.color.web_page_background
                        )
                )
        }

        /**
         * Updates bottom sheet state with selected product.
         */
        private fun setSelectedProduct(productDetail: StoreProductDetail) = mutableUiState.update {
                it.copy(
                        bottomSheetSubscribeState = PurchaseState.PurchaseNew(
                                product = productDetail
                        )
                )
        }

        /**
         * Handles all shop-related events from the UI.
         */
        fun onEvent(event: ShopEvent) {
                // OpenTermAndConditionsEvent selects the product for the subscribe bottom sheet
                // and CloseTermAndConditionsEvent clears it; GoBackEvent and SubscribeSuccessEvent
                // both navigate back.
                when (event) {
                        is ShopEvent.GoBackEvent -> goBack()
                        is ShopEvent.OpenTermAndConditionsEvent -> setSelectedProduct(productDetail = event.productDetail)
                        is ShopEvent.CloseTermAndConditionsEvent -> resetPurchaseState()
                        is ShopEvent.OpenTermsWebViewEvent -> fetchPayServicesUrl()
                        is ShopEvent.HideDialogEvent -> setFailedState()
                        is ShopEvent.SubscribeSuccessEvent -> goBack()
                        is ShopEvent.SubscribeEvent -> subscribe(
                                activity = event.activity,
                                productId = event.productId
                        )
                        is ShopEvent.GetProductDetailsEvent -> fetchProductDetails()
                }
        }

        /**
         * Takes no parameters and changes no loading or dialog state; the loaded URL goes through
         * bindProductDetailsCallbacks to showErrorMessage, which opens the page.
         */
        fun fetchPayServicesUrl() {
                execute(
                        useCase = getPayServicesUrlUseCase,
                        dispatcher = dispatcher,
                        params = NoParams
                ) {
                        bindProductDetailsCallbacks(builder = this)
                }
        }

        fun fetchProductDetails() {
                safeLaunch(dispatcher = dispatcher) {
                        // isLoading brackets the query; the product details reach uiState through
                        // the billing manager's product flows, not through a return value.
                        mutableUiState.update { it.copy(isLoading = true) }
                        zenvarexBillingManager.queryProductDetails()
                        mutableUiState.update { it.copy(isLoading = false) }
                }
        }

        fun subscribe(
                activity: Activity,
                productId: String,
        ) {
                // The billing flow's outcome is not read here; purchases are completed in the init
                // collector once statusFlow reports OK.
                safeLaunch(dispatcher = dispatcher) {
                        zenvarexBillingManager.launchBillingFlow(
                                activity = activity,
                                productId = productId
                        )
                }
        }


}
