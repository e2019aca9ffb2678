/*
 * STAND-IN (not the real service): Google Play Billing is a service of the device's Play Store,
 * which the app's host (Robolectric) does not have. This plain stand-in answers unpaid: it connects,
 * and the store holds no purchases and offers no product details.
 */
package billing.standin

import app.model.ZenvarexProductDetail
import app.model.ZenvarexPurchase
import billing.BillingManager
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

@Singleton
class UnpaidBillingManager @Inject constructor() : BillingManager {
    override val purchases: StateFlow<List<ZenvarexPurchase>> = MutableStateFlow(emptyList())
    override val productDetail: StateFlow<ZenvarexProductDetail?> = MutableStateFlow(null)
    override val fallbackProductDetail: StateFlow<ZenvarexProductDetail?> = MutableStateFlow(null)

    override suspend fun connect() = Unit

    override suspend fun queryPurchases() = Unit
}

@Module
@InstallIn(SingletonComponent::class)
interface UnpaidBillingModule {
    @Binds
    fun bindBillingManager(impl: UnpaidBillingManager): BillingManager
}
