package app.subscription

import androidx.compose.runtime.Immutable as X0_2
import app.model.ZenvarexProductDetail as StoreProductDetail

/**
 * None hides the sheet, and UpDowngradeSubscription carries the product shown.
 */
@X0_2
sealed interface UpDowngradeState {
    data object None: UpDowngradeState

    data class UpDowngradeSubscription(
        val product: StoreProductDetail
    ): UpDowngradeState
}
