/*
 * Drives the subscription profile screen by merging its own UI state with the monthly and yearly
 * store products from the billing manager. At construction it starts two tasks: it loads the
 * current subscription, and it watches the billing status, finishing any pending purchases once
 * billing reports OK. The current subscription id picks which store product is "mine" and which is
 * the alternative. Purchase, up/downgrade and error outcomes all change the one private
 * MutableStateFlow through update. The screen reads uiState and sends user actions to handleEvent.
 */
package app.subscription

import age.verification.NetworkError as NetworkException
import age.verification.Result
import age.verification.ThrowableUtils as SessionExpiredException
import app.errorhandler.ErrorMessage
import app.errorhandler.ErrorMessageMapper
import app.model.ZenvarexPurchase
import app.model.PurchaseStatus
import app.model.ZenvarexProductDetail as StoreProductDetail
import app.model.Subscription
import app.resources.R.string as StringIds
import app.usecase.SuspendUseCase
import app.viewmodel.BaseViewModel
import androidx.lifecycle.viewModelScope
import billing.BillingManager
import billing.model.BillingStatus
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
import navigation.session.BaseNavigator
import subscription.usecase.CompletePurchaseUseCase
import subscription.usecase.GetCurrentSubscriptionUseCase
import android.app.Activity

@HiltViewModel
class SubscriptionProfileViewModel @Inject constructor(
    zenvarexStateManagement: BaseNavigator,
    @DispatcherQualifier(appDispatchers = DispatcherType.Default)
    private val dispatcher: CoroutineDispatcher,
    private val zenvarexBillingManager: BillingManager,
    private val getCurrentSubscriptionUseCase: GetCurrentSubscriptionUseCase,
    private val completePurchaseUseCase: CompletePurchaseUseCase
) : BaseViewModel(zenvarexStateManagement) {
    /**
     * Single writable source of screen state, always changed through update with copy; the billing
     * products are layered on top in uiState.
     */
    private val stateFlow = MutableStateFlow(
        SubscriptionProfileUiState()
    )
    /**
     * Re-runs SelectedProductCombiner whenever the local state or either product flow emits.
     * Upstream work stays active for 5000 ms after the last collector leaves, and collectors see
     * isLoading = true until the first combined value.
     */
    val uiState = combine(
        flow = stateFlow,
        flow2 = zenvarexBillingManager.monthlyProductFlow,
        flow3 = zenvarexBillingManager.yearlyProductFlow,
        transform = SelectedProductCombiner()
    ).flowOn(dispatcher)
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000L),
            initialValue = SubscriptionProfileUiState(
                isLoading = true
            )
        )

    /**
     * Billing status watching and the subscription load both begin as soon as the view model is
     * created, scoped to viewModelScope.
     */
    init {
        zenvarexBillingManager.statusFlow
            .onEach { status ->
                if (status == BillingStatus.OK) {
                    // Takes a snapshot of the purchases held at the moment OK is emitted; later
                    // changes to purchasesFlow alone do not trigger completion.
                    val purchases = zenvarexBillingManager.purchasesFlow.value
                    if (purchases.isNotEmpty()) {
                        completePurchase(purchases)
                    }
                } else {
                    // Every non-OK status, not only failures, is reported through
                    // handleBillingStatus.
                    handleBillingStatus(status)
                }
            }
            .launchIn(viewModelScope)
        loadCurrentSubscription()
    }

    // Splits the two store products into the one matching the current subscription and the other one.
    private inner class SelectedProductCombiner : suspend (SubscriptionProfileUiState, StoreProductDetail?, StoreProductDetail?) -> SubscriptionProfileUiState {
        /**
         * Compares currentSubscriptionId with each product's id in order. Example: if the current
         * id is "b", p1 is "a" and p2 is "b", then mySub = p2 and otherSub = p1. If neither
         * matches, both stay null.
         */
        override suspend fun invoke(
            p0: SubscriptionProfileUiState,
            p1: StoreProductDetail?,
            p2: StoreProductDetail?
        ): SubscriptionProfileUiState {
            var mySub: StoreProductDetail? = null
            var otherSub: StoreProductDetail? = null

            // When currentSubscriptionId is null and p1 is null, null == null holds, so mySub
            // becomes null and otherSub becomes p2.
            if (p0.currentSubscriptionId == p1?.productId) {
                mySub = p1
                otherSub = p2
            } else if (p0.currentSubscriptionId == p2?.productId) {
                mySub = p2
                otherSub = p1
            }
            return p0.copy(
                mySubscriptionProduct = mySub,
                otherSubscription = otherSub
            )
        }
    }

    /**
     * A successful result carries a String that goes into the success dialog; errors go to
     * handlePurchaseError through showError.
     */
    private fun handlePurchaseResult(result: Result<String>) {
        when (result) {
            is Result.Success -> {
                stateFlow.update {
                    it.copy(
                        dialogState = SubscribeResult.SuccessSubscribe(result.value)
                    )
                }
            }
            is Result.Error -> {
                // showError receives handlePurchaseError as its callback, which decides which
                // dialog to show per exception type.
                showError(result.throwable, ::handlePurchaseError)
            }
        }
    }

    /**
     * Branches on the exception type in declaration order. Only NetworkException gets the network
     * message; any other type falls back to the general failure dialog.
     */
    private fun handlePurchaseError(ex: Throwable) {
        when (ex) {
            is SessionExpiredException -> {
                // For this type the message is shown as a fatal error instead of a dialog, and any
                // open dialog is cleared.
                showError(
                    errorMessage = ErrorMessage(
                        messageId = StringIds.errorFatal
                    )
                )
                stateFlow.update {
                    it.copy(
                        dialogState = SubscribeResult.None
                    )
                }
            }
            is NetworkException -> {
                stateFlow.update {
                    it.copy(
                        dialogState = SubscribeResult.FailureSubscribe(StringIds.errorNetwork)
                    )
                }
            }
            else -> {
                stateFlow.update {
                    it.copy(
                        dialogState = SubscribeResult.FailureSubscribe(StringIds.errorGeneral)
                    )
                }
            }
        }
    }

    /**
     * Error path of the purchase use case itself, separate from a Result.Error delivered through
     * onNext; it always ends in the general failure dialog.
     */
    private fun handlePurchaseFailure(ex: Throwable) {
        showError(exception = ex, callback = ::showPurchaseError)
    }

    private fun showPurchaseError(it: Throwable) {
        stateFlow.update {
            it.copy(
                dialogState = SubscribeResult.FailureSubscribe(StringIds.errorGeneral)
            )
        }
    }

    /**
     * Takes Unit as its parameter; outcomes arrive through the callbacks bound below.
     */
    private fun loadCurrentSubscription() {
        execute(
            useCase = getCurrentSubscriptionUseCase,
            dispatcher = dispatcher,
            params = Unit
        ) {
            bindCurrentSubscriptionExecution()
        }
    }

    /**
     * Sets isLoading when the use case starts; success and both error paths each clear it, except
     * the non-purchased branch, which navigates away.
     */
    private fun SuspendUseCase.SuspendCallbacks.SuspendCallbacksBuilder<Result<Subscription>>.bindCurrentSubscriptionExecution() {
        setOnStart {
            stateFlow.update {
                it.copy(
                    isLoading = true
                )
            }
        }
        setOnNext(::handleCurrentSubscriptionResult)
        setOnError(::handleSubscriptionError)
    }

    /**
     * Only a PURCHASED subscription fills the product id and the subscription method.
     */
    private fun handleCurrentSubscriptionResult(result: Result<Subscription>) {
        when (result) {
            is Result.Success -> {
                val subscription = result.value
                if (subscription.status == PurchaseStatus.PURCHASED)
                    stateFlow.update {
                        it.copy(
                            isLoading = false,
                            currentSubscriptionId = subscription.productId,
                            subscriptionMethod = subscription.os
                        )
                    }
                else {
                    // Any other status leaves this screen, so the profile is shown only for an
                    // active purchase.
                    goBack()
                }
            }
            is Result.Error -> {
                showError(
                    exception = result.throwable,
                    callback = {
                        handleCurrentSubscriptionFailure(result, it)
                    }
                )
            }
        }
    }

    /**
     * The message comes from mapping result.throwable, and loading stops so the screen leaves its
     * spinner state.
     */
    private fun handleCurrentSubscriptionFailure(
        result: Result.Error,
        it: Throwable
    ) {
        val errorMessage = ErrorMessageMapper.toErrorMessage(result.throwable)
        showError(errorMessage)
        stateFlow.update {
            it.copy(
                isLoading = false
            )
        }
    }

    /**
     * Error path of the load use case itself; it maps the original exception to a message and
     * stops loading, like handleCurrentSubscriptionFailure.
     */
    private fun handleSubscriptionError(ex: Throwable) {
        showError(
            exception = ex,
            callback = {
                emitSubscriptionError(it, ex)
            }
        )
    }

    private fun emitSubscriptionError(
        it: Throwable,
        e: Throwable
    ) {
        val errorMessage = ErrorMessageMapper.toErrorMessage(e)
        showError(errorMessage)
        stateFlow.update {
            it.copy(
                isLoading = false
            )
        }
    }

    /**
     * Reached through HideDialog and sets dialogState back to None.
     */
    private fun clearDialog() {
        stateFlow.update {
            it.copy(
                dialogState = SubscribeResult.None
            )
        }
    }

    /**
     * Hides the up/downgrade bottom sheet; reached when the terms are closed.
     */
    fun resetUpDowngrade() {
        stateFlow.update {
            it.copy(
                bottomSheetSubscribeState = UpDowngradeState.None
            )
        }
    }

    /**
     * Passes both store products, which may be null, together with the purchases to the use case.
     */
    fun completePurchase(
        purchases: List<ZenvarexPurchase>
    ) {
        val monthlyProduct = zenvarexBillingManager.monthlyProductFlow.value
        val yearlyProduct = zenvarexBillingManager.yearlyProductFlow.value
        // Reads the derived uiState, so this id is that of the product matched in
        // SelectedProductCombiner, or null when none matched.
        val myProductSubFlow = uiState.value.mySubscriptionProduct
        val params = CompletePurchaseUseCase.Params(
            productDetails = listOf(monthlyProduct, yearlyProduct),
            purchases = purchases,
            productId = myProductSubFlow?.productId
        )
        execute(
            useCase = completePurchaseUseCase,
            dispatcher = dispatcher,
            params = params
        ) {
            bindPurchaseExecution()
        }
    }

    /**
     * The processing dialog appears on start and is later replaced by a success or failure dialog.
     */
    private fun SuspendUseCase.SuspendCallbacks.SuspendCallbacksBuilder<Result<String>>.bindPurchaseExecution() {
        setOnStart {
            stateFlow.update {
                it.copy(
                    dialogState = SubscribeResult.ProcessingSubscribe
                )
            }
        }
        setOnNext(::handlePurchaseResult)
        setOnError(onError = ::handlePurchaseFailure)
    }

    /**
     * Navigates back with a positive result once the success dialog is acknowledged.
     */
    fun finishFlow() {
        navigateBack(withResult = true)
    }

    /**
     * Maps each user action to one state change or side effect. Opening the terms shows the
     * up/downgrade sheet for the chosen product, and closing them hides it.
     */
    fun handleEvent(
        event: SubscribeAction
    ) {
        when (event) {
            is SubscribeAction.GoBack -> goBack()
            is SubscribeAction.CloseTermAndConditions -> resetUpDowngrade()
            is SubscribeAction.OpenTermAndConditions -> showUpDowngrade(event.productDetail)
            is SubscribeAction.UpDowngrade -> upDowngradeSubscription(event.activity, event.productId)
            is SubscribeAction.ShowAnotherOsDialog -> showRetryDialog()
            is SubscribeAction.ShowAlreadySubscribedDialog -> showAlreadySubscribedDialog()
            is SubscribeAction.HideDialog -> clearDialog()
            is SubscribeAction.SubscribeSuccess -> finishFlow()
        }
    }

    /**
     * TERRIBLE_FAILURE gets the fatal message; every other status passed in gets the general one.
     */
    fun handleBillingStatus(status: BillingStatus) {
        when (status) {
            BillingStatus.TERRIBLE_FAILURE -> {
                showError(
                    errorMessage = ErrorMessage(
                        messageId = StringIds.errorFatal
                    )
                )
            }
            else -> {
                showError(
                    errorMessage = ErrorMessage(
                        messageId = StringIds.errorGeneral
                    )
                )
            }
        }
    }

    fun showUpDowngrade(productDetail: StoreProductDetail) {
        stateFlow.update {
            it.copy(
                bottomSheetSubscribeState = UpDowngradeState.UpDowngradeSubscription(productDetail)
            )
        }
    }

    fun showAlreadySubscribedDialog() {
        stateFlow.update {
            it.copy(
                dialogState = SubscribeResult.AlreadySubscribed
            )
        }
    }

    fun showRetryDialog() {
        stateFlow.update {
            it.copy(
                dialogState = SubscribeResult.FromAnotherOs
            )
        }
    }

    /**
     * Launches the store flow for the new product on the given Activity. No state changes here;
     * the result returns through the billing status and purchases flows observed in init.
     */
    fun upDowngradeSubscription(activity: Activity, productId: String) {
        safeLaunch(dispatcher) {
            zenvarexBillingManager.upDowngrade(
                activity = activity,
                newProductId = productId
            )
        }
    }
}
