/*
 * Wraps the Play Billing client for subscriptions and exposes its state as flows. The process
 * lifecycle drives the work: creation builds the client and connects, every start reloads product
 * details and then owned subscription purchases, and destruction closes the connection. Product
 * details sit in two private holders, current and target, and each is combined with user settings
 * into currentSubscription or targetSubscription. The aliases of those two states decide which
 * purchases are published and which product a purchase or plan change launches. Failures go to a
 * one-slot errors flow, and background work runs in the injected scope under one shared exception
 * handler.
 */
package billing

import android.app.Activity
import age.verification.NetworkError
import age.verification.Result
import android.content.Context
import app.billing2.cheapestOffer
import app.data.repository.AccountRepository
import app.di.ApplicationContext
import app.model.ZenvarexPurchase
import app.model.StoreProductDetail
import app.usecase.NoParams
import billing.api.PhoningBillingManager
import billing.model.BillingStatus
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.queryPurchasesAsync
import coroutine.DispatcherQualifier
import coroutine.DispatcherType
import javax.inject.Inject
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import subscription.usecase.GetAllSubscriptionProductsUseCase

/**
 * Must be constructed on the main thread, because init registers with the process lifecycle. Every
 * call that touches billingClient needs onCreate to have run first, since the client is lateinit.
 */
class ZenvarexBillingManagerImpl @Inject constructor(
    userSettingsRepository: AccountRepository,
    @ApplicationContext private val context: Context,
    @param:DispatcherQualifier(DispatcherType.Default) private val defaultDispatcher: CoroutineDispatcher,
    @param:DispatcherQualifier(DispatcherType.IO) private val ioDispatcher: CoroutineDispatcher,
    private val coroutineScope: CoroutineScope,
    private val getAllSubscriptionProductsUseCase: GetAllSubscriptionProductsUseCase
) : DefaultLifecycleObserver, PhoningBillingManager {
    companion object {
        /**
         * Attempt cap for connectWithRetry. attempts starts at 1, so the loop stops once the
         * counter reaches 4 without a connection.
         */
        private const val MAX_RETRIES: Int = 3
    }

    /**
     * Last full, unfiltered list of subscription purchases seen by filterMatchingPurchases, and
     * null until the first query returns. upDowngradePurchase reads the old purchase token from
     * it.
     */
    private var purchases: List<Purchase>? = null

    override val currentSubscription: StateFlow<StoreProductDetail?>

    private val _currentProductDetails: MutableStateFlow<ProductDetails?>

    /**
     * Purchases already narrowed to the current or target aliases, which PurchaseMappingFlow turns
     * into productDetails.
     */
    private val _productDetails: MutableStateFlow<List<Purchase>>

    override val productDetails: StateFlow<List<ZenvarexPurchase>>

    override val errors: SharedFlow<BillingStatus>

    /**
     * No replay and one buffered slot with DROP_OLDEST, so tryEmit never fails. A slow collector
     * sees only the newest status, and a status emitted while nothing collects is lost.
     */
    private val _errors: MutableSharedFlow<BillingStatus>

    override val targetSubscription: StateFlow<StoreProductDetail?>

    private val _targetProductDetails: MutableStateFlow<ProductDetails?>

    private val purchasesUpdatedListener: PurchasesUpdatedListener
    private lateinit var billingClient: BillingClient
    /**
     * Shared by every coroutine this class launches, so uncaught failures from the listener, the
     * connection work and the queries all reach one handler.
     */
    private val exceptionContext: CoroutineExceptionHandler =
        ZenvarexExceptionHandler(CoroutineExceptionHandler.Key, this)


    init {
        _productDetails = MutableStateFlow(emptyList())
        // Started eagerly in coroutineScope, so mapping runs on defaultDispatcher from
        // construction and readers get an empty list until the first emission.
        productDetails =
            PurchaseMappingFlow(_productDetails)
                .flowOn(defaultDispatcher)
                .stateIn(
                    coroutineScope,
                    SharingStarted.Eagerly,
                    emptyList()
                )
        _currentProductDetails = MutableStateFlow(null)
        // combine waits for every source, so nothing is emitted until user settings emit once.
        // Until then value stays null, which also keeps hasStatesLoaded false.
        currentSubscription =
            combine(
                userSettingsRepository.observeUserSettings(),
                _currentProductDetails,
                currentSubscriptionTransform()
            ).flowOn(defaultDispatcher).stateIn(
                coroutineScope,
                SharingStarted.Eagerly,
                null
            )
        _targetProductDetails = MutableStateFlow(null)
        // Built the same way as currentSubscription but over the target holder. Its alias also
        // selects time proration in buildUpgradeParams.
        targetSubscription =
            combine(
                userSettingsRepository.observeUserSettings(),
                _targetProductDetails,
                targetSubscriptionTransform()
            ).flowOn(defaultDispatcher).stateIn(
                coroutineScope,
                SharingStarted.Eagerly,
                null
            )
        _errors = MutableSharedFlow(0, 1, BufferOverflow.DROP_OLDEST)
        errors = _errors.asSharedFlow()
        // The billing client calls this with each purchase result. The handling runs as a
        // coroutine on defaultDispatcher under exceptionContext rather than inside the callback.
        purchasesUpdatedListener = PurchasesUpdatedListener { billingResult, list ->
            launchWithContext(coroutineScope, exceptionContext, defaultDispatcher) {
                PurchaseUpdateBlock(
                    billingResult,
                    this@ZenvarexBillingManagerImpl,
                    list
                )
            }
        }
        // Kept last because addObserver replays lifecycle events up to the current state
        // synchronously. onCreate and onStart may therefore run right here and need every field
        // above already set.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this@ZenvarexBillingManagerImpl)
    }

    /**
     * Suspends the caller until ConnectionListener, which is given the continuation and this
     * manager, resumes it with a Boolean.
     */
    private suspend fun connectBillingClient(): Boolean = suspendCancellableCoroutine { co ->
        billingClient.startConnection(
            ConnectionListener(
                co, this
            )
        )

    }

    private fun startConnection() {
        // Skips everything when the client is already connected. The connection result is not
        // checked here, because both query methods test readiness again; details are queried
        // before purchases.
        launchWithContext(coroutineScope, exceptionContext, defaultDispatcher) {
            if (billingClient.isReady) return@launchWithContext
            connectBillingClient()
            queryProductDetails()
            querySubscriptionPurchases()
        }
    }

    /**
     * Groups Play response codes into BillingStatus buckets. For example, SERVICE_DISCONNECTED
     * gives RECOVERABLE_ERROR and ITEM_ALREADY_OWNED gives FAIL_GRACE_FULLY, while any unlisted
     * code falls to OTHERS.
     */
    private fun mapResponseCode(nu: Int): BillingStatus = when (nu) {
        BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED,
        BillingClient.BillingResponseCode.USER_CANCELED,
        BillingClient.BillingResponseCode.ITEM_UNAVAILABLE,
        BillingClient.BillingResponseCode.ITEM_NOT_OWNED -> BillingStatus.TERRIBLE_FAILURE

        BillingClient.BillingResponseCode.SERVICE_DISCONNECTED,
        BillingClient.BillingResponseCode.ERROR -> BillingStatus.RECOVERABLE_ERROR

        BillingClient.BillingResponseCode.OK -> BillingStatus.OK
        BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE,
        BillingClient.BillingResponseCode.BILLING_UNAVAILABLE,
        BillingClient.BillingResponseCode.DEVELOPER_ERROR -> BillingStatus.NONE_RECOVERABLE_ERROR

        BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> BillingStatus.FAIL_GRACE_FULLY
        else -> BillingStatus.OTHERS
    }

    private fun buildUpgradeParams(
        productDetails: ProductDetails,
        offerToken: String,
        oldPurchaseToken: String
    ): BillingFlowParams {

        val detailsParams =
            BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(productDetails).setOfferToken(offerToken).build()

        val updtParams =
            BillingFlowParams.SubscriptionUpdateParams.newBuilder().setOldPurchaseToken(
                oldPurchaseToken
            )
        // Switching to the target product, whose id equals targetSubscription's alias, uses
        // WITH_TIME_PRORATION. Any other product, including the current one, uses DEFERRED.
        val replacementMode =
            if (productDetails.productId == targetSubscription.value?.productIdAlias)
                BillingFlowParams.SubscriptionUpdateParams.ReplacementMode.WITH_TIME_PRORATION
            else BillingFlowParams.SubscriptionUpdateParams.ReplacementMode.DEFERRED

        return BillingFlowParams
            .newBuilder()
            .setProductDetailsParamsList(listOf(detailsParams))
            .setSubscriptionUpdateParams(
                updtParams.setSubscriptionReplacementMode(
                    replacementMode
                ).build()
            ).build()
    }


    override suspend fun querySubscriptionPurchases() {
        // Returns only when the client is not ready, a fresh connection fails and at least one
        // subscription state is still null. By short-circuit, connectBillingClient runs only when
        // isReady is false.
        if ((!billingClient.isReady && !connectBillingClient()) && !hasStatesLoaded()) return
        withContext(ioDispatcher) {
            val params =
                QueryPurchasesParams.newBuilder()
                    .setProductType(BillingClient.ProductType.SUBS).build()
            // Suspending KTX wrapper over the purchase query. The list it returns goes to
            // filterMatchingPurchases for caching and filtering.
            val res = billingClient.queryPurchasesAsync(params)
            filterMatchingPurchases(
                res.purchasesList
            )
        }
    }

    override suspend fun placeNewPurchase(
        activity: Activity,
        productId: String
    ) {
        // Same gate as querySubscriptionPurchases, but a refused call is reported as
        // TERRIBLE_FAILURE.
        if ((!billingClient.isReady && !connectBillingClient()) && !hasStatesLoaded()) {
            _errors.tryEmit(BillingStatus.TERRIBLE_FAILURE)
            return
        }

        val offerToken = ""
        // The product id is matched against the aliases of the two subscription states. An id
        // matching neither launches nothing and emits no error.
        if (productId == currentSubscription.value?.productIdAlias) {
            // The holder is empty even though the alias matched, so RECOVERABLE_ERROR is emitted
            // and no flow is launched.
            val current = _currentProductDetails.value ?: run {
                _errors.tryEmit(BillingStatus.RECOVERABLE_ERROR)
                return
            }

            // Uses cheapestOffer's token when there is one, otherwise the local offerToken.
            val buildParams = buildPurchaseParams(
                current, current.cheapestOffer()?.offerToken ?: offerToken
            )
            // The returned BillingResult is not read here. The purchase outcome arrives later
            // through purchasesUpdatedListener.
            billingClient.launchBillingFlow(activity, buildParams)
            return
        }
        if (productId == targetSubscription.value?.productIdAlias) {
            val target = _targetProductDetails.value ?: run {
                _errors.tryEmit(BillingStatus.RECOVERABLE_ERROR)
                return
            }

            val buildParams = buildPurchaseParams(
                target, target.cheapestOffer()?.offerToken ?: offerToken
            )
            billingClient.launchBillingFlow(activity, buildParams)
        }
    }


    override suspend fun upDowngradePurchase(
        activity: Activity,
        productId: String
    ) {
        if ((!billingClient.isReady && !connectBillingClient()) && !hasStatesLoaded()) {
            _errors.tryEmit(BillingStatus.TERRIBLE_FAILURE)
            return
        }

        // Old token for the plan change: among cached purchases containing either alias, the first
        // that is PURCHASED with a non-empty token. If there is none, or purchases is still null,
        // the value after ?: is used.
        val purchaseToken =
            purchases?.filter {
                it.products.contains(currentSubscription.value?.productIdAlias)
                    || it.products.contains(targetSubscription.value?.productIdAlias)
            }?.find {
                it.purchaseState == Purchase.PurchaseState.PURCHASED &&
                    it.purchaseToken.isNotEmpty()
            }?.purchaseToken ?: ""

        val offerToken = ""
        if (productId == currentSubscription.value?.productIdAlias) {
            val current = _currentProductDetails.value ?: run {
                _errors.tryEmit(BillingStatus.RECOVERABLE_ERROR)
                return
            }

            // Same selection as placeNewPurchase, but the flow is built as a subscription update
            // that replaces purchaseToken.
            val buildParams = buildUpgradeParams(
                current, current.cheapestOffer()?.offerToken ?: offerToken, purchaseToken
            )
            billingClient.launchBillingFlow(activity, buildParams)
            return
        }

        if (productId == targetSubscription.value?.productIdAlias) {
            val target = _targetProductDetails.value ?: run {
                _errors.tryEmit(BillingStatus.RECOVERABLE_ERROR)
                return
            }

            val buildParams = buildUpgradeParams(
                target, target.cheapestOffer()?.offerToken ?: offerToken, purchaseToken
            )
            billingClient.launchBillingFlow(activity, buildParams)
        }
    }

    override suspend fun queryProductDetails() {
        // Only readiness is checked here, not hasStatesLoaded, so this can run before either
        // subscription state exists.
        if ((!billingClient.isReady && !connectBillingClient())) return
        when (val res = getAllSubscriptionProductsUseCase(NoParams)) {
            is Result.Error -> {
                // NoNetwork failures become NO_NETWORK, and every other failure becomes OTHERS.
                if (res.throwable is NetworkError.NoNetwork) _errors.tryEmit(
                    BillingStatus.NO_NETWORK
                )
                else _errors.tryEmit(BillingStatus.OTHERS)
            }

            is Result.Success -> {
                val productIds = res.value
                // An empty id list skips the detail query and leaves both holders as they were.
                if (productIds.isEmpty()) return
                withContext(ioDispatcher) {
                    ProductDetailsBlock(
                        productIds, this@ZenvarexBillingManagerImpl
                    )
                }
            }
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // Any method that touches billingClient before this line runs throws, since the property
        // is lateinit.
        billingClient = BillingClient.newBuilder(context)
            .setListener(purchasesUpdatedListener).enablePendingPurchases(
                PendingPurchasesParams.newBuilder()
                    .enableOneTimeProducts()
                    .build()
            ).build()
        startConnection()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        endConnection()
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        // Reloads details and then purchases on each process start. On the first start this runs
        // alongside the connect work launched by startConnection.
        launchWithContext(coroutineScope, exceptionContext, defaultDispatcher) {
            queryProductDetails()
            querySubscriptionPurchases()
        }
    }

    private fun buildPurchaseParams(
        productDetails: ProductDetails,
        offerToken: String
    ): BillingFlowParams = BillingFlowParams
        .newBuilder()
        .setProductDetailsParamsList(
            listOf(
                BillingFlowParams.ProductDetailsParams
                    .newBuilder()
                    .setProductDetails(productDetails)
                    .setOfferToken(offerToken)
                    .build()
            )
        ).build()

    private fun endConnection() {
        // Only a ready client is closed.
        if (billingClient.isReady) billingClient.endConnection()
    }

    /**
     * True only once both combined subscription states hold a non-null value.
     */
    private fun hasStatesLoaded(): Boolean =
        currentSubscription.value != null && targetSubscription.value != null

    // Returns true when the list equals the cached purchases; otherwise caches the new list.
    private fun updatePurchasesIfChanged(list: List<Purchase>?): Boolean {
        // Uses List equality, so a new list with equal purchases in the same order counts as
        // unchanged, and null equals a null cache.
        val isChanged = list == purchases
        if (!isChanged) purchases = list
        return isChanged
    }

    /**
     * Only SUBS products are considered. An id equal to productId goes to the current holder, one
     * equal to oldProductId goes to the target holder, and others are ignored. If both ids are the
     * same the current branch wins, and a later match overwrites an earlier one.
     */
    private fun matchProductDetails(
        list: List<ProductDetails>,
        productId: String,
        oldProductId: String
    ) = list.forEach {
        when (it.productType) {
            BillingClient.ProductType.SUBS -> {
                when (it.productId) {
                    productId -> _currentProductDetails.value = it
                    oldProductId -> _targetProductDetails.value = it
                }
            }
        }
    }

    private suspend fun filterMatchingPurchases(
        list: List<Purchase>?
    ) {
        list?.let {
            // An equal list returns early and leaves _productDetails untouched. A different list
            // is cached before filtering.
            if (updatePurchasesIfChanged(it)) return

            // Keeps purchases that hold either alias. For example, purchases with products [p1]
            // and [p9] under aliases p1 and p2 emit only the first. A null alias matches nothing.
            val matchingPurchases = it.filter { purchase ->
                purchase.products.any { product ->
                    product in listOf(
                        currentSubscription.value?.productIdAlias,
                        targetSubscription.value?.productIdAlias
                    )
                }
            }
            _productDetails.emit(matchingPurchases)
        }
    }

    // Keeps starting the connection until connected or MAX_RETRIES attempts are used;
    // the counters are shared with the listener.
    private fun connectWithRetry(): Boolean {
        // The Ref holders let ConnectionRetryListener and this loop share one counter and one
        // flag.
        val attempts = Ref.IntRef()
        attempts.element = 1
        val connected = Ref.BooleanRef()
        // Ends when attempts passes MAX_RETRIES or connected is set. The catch counts thrown
        // calls: three throws take attempts from 1 to 4 and return false. For calls that do not
        // throw, counting depends on the listener.
        do {
            try {
                billingClient.startConnection(ConnectionRetryListener(attempts, connected))
            } catch (_: Exception) {
                attempts.element++
            }

        } while (attempts.element <= MAX_RETRIES && !connected.element)
        return connected.element
    }

    private fun launchWithContext(
        scope: CoroutineScope,
        handler: CoroutineExceptionHandler,
        context: CoroutineDispatcher,
        block: suspend () -> Unit
    ) {
        // Exceptions the block does not catch go to the handler, which is added to the dispatcher
        // on the coroutine launched in scope.
        scope.launch(context + handler) { block() }
    }
}
