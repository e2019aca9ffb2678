/*
 * Sealed set of events a shop screen sends through its onEvent handler. They cover opening and
 * closing the terms dialog, the terms web view, going back, hiding a dialog, loading product
 * details and subscribing. Each variant overrides toString with a short name, and only the
 * terms-opening and subscribe events carry data.
 */
package app.subscription.shop

import app.model.ZenvarexProductDetail as StoreProductDetail
import android.app.Activity
import androidx.compose.runtime.Immutable

@Immutable
sealed interface ShopEvent {
    data class OpenTermAndConditionsEvent(val productDetail: StoreProductDetail) : ShopEvent {
        override fun toString(): String = "OpenTermAndConditions(productDetail=$productDetail)"
    }
    data object CloseTermAndConditionsEvent : ShopEvent {
        override fun toString(): String = "CloseTermAndConditions"
    }
    data object OpenTermsWebViewEvent : ShopEvent {
        override fun toString(): String = "OpenTermsWebView"
    }
    data object GoBackEvent : ShopEvent {
        override fun toString(): String = "GoBack"
    }
    data object HideDialogEvent : ShopEvent {
        override fun toString(): String = "HideDialog"
    }
    data object GetProductDetailsEvent : ShopEvent {
        override fun toString(): String = "GetProductDetails"
    }
    /**
     * Carries the Activity together with the product id, and its toString embeds the Activity's
     * own string form.
     */
    data class SubscribeEvent(val activity: Activity, val productId: String) : ShopEvent {
        override fun toString(): String = "Subscribe(activity=$activity, productId=$productId)"
    }
    data object SubscribeSuccessEvent : ShopEvent {
        override fun toString(): String = "SubscribeSuccess"
    }
}
