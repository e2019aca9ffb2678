/*
 * Provides one composable lambda that renders SubscriptionTermAndConditionBottomSheet for a fixed
 * product detail, with every callback a no-op and isHandlingFromPaywall set to false.
 */
package app.subscription.card

import app.model.BillingPeriod
import app.model.ZenvarexProductDetail as StoreProductDetail
import androidx.compose.runtime.Composable

// Composable lambda for the terms and conditions bottom sheet preview.
internal object TermsSheetComposables {
    /**
     * The detail is created inside the lambda, so it is rebuilt on each composition.
     */
    val termsContentLambda: @Composable () -> Unit = {
        val detail = StoreProductDetail("", "", "Yearly Subscription (Demo App)", "", "", "", "", 0L, "W7,900", BillingPeriod.MONTHLY)
        SubscriptionTermAndConditionBottomSheet(
            subscriptionProduct = detail,
            isHandlingFromPaywall = false,
            onProductPurchaseClick = {},
            onRestorePurchase = {},
            onCancel = {},
        )
    }
}
