/*
 * Closed set of actions for the subscription screen, so a when over SubscribeAction must handle
 * each case. @Immutable lets Compose skip recomposition when it receives an equal value.
 */
package app.subscription

import android.app.Activity
import androidx.compose.runtime.Immutable
import app.model.ZenvarexProductDetail as StoreProductDetail

@Immutable
sealed interface SubscribeAction {
    data object GoBack : SubscribeAction

    data class UpDowngrade(val activity: Activity, val productId: String) : SubscribeAction

    data class OpenTermAndConditions(val productDetail: StoreProductDetail) : SubscribeAction

    data object CloseTermAndConditions : SubscribeAction

    data object SubscribeSuccess : SubscribeAction

    data object ShowAnotherOsDialog : SubscribeAction

    data object ShowAlreadySubscribedDialog : SubscribeAction

    data object HideDialog : SubscribeAction
}
