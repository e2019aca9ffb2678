/*
 * Bottom sheet state: either hidden, or open for one chosen store product.
 */
package app.subscription

import androidx.compose.runtime.Immutable
import app.model.ZenvarexProductDetail as StoreProductDetail

@Immutable
sealed interface UpDowngradeState {
    data object None: UpDowngradeState

    data class UpDowngradeSubscription(
        val product: StoreProductDetail
    ): UpDowngradeState
}
