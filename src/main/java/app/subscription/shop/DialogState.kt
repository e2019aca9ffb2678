/*
 * Closed set of dialogs the shop screen can show, stored in ShopUiState.dialogState, where
 * NoneDialog means nothing is shown; each variant overrides toString to print its name without the
 * Dialog suffix.
 */
package app.subscription.shop

import androidx.compose.runtime.Immutable

@Immutable
sealed interface DialogState {

    data object NoneDialog : DialogState {
        override fun toString(): String = "None"
    }

    data object NoProductsDetailDialog : DialogState {
        override fun toString(): String = "NoProductsDetail"
    }


    data object ProcessingSubscribeDialog : DialogState {
        override fun toString(): String = "ProcessingSubscribe"
    }

    data class SuccessSubscribeDialog(val productId: String) : DialogState {
        override fun toString(): String = "SuccessSubscribe(productId=$productId)"
    }

    /**
     * The error is an Android string resource id, not text, so whatever shows this dialog must
     * resolve it to a string first.
     */
    data class FailureSubscribeDialog(
        @androidx.annotation.StringRes val errorMessage: Int
    ) : DialogState {
        override fun toString(): String = "FailureSubscribe(errorMessage=$errorMessage)"
    }

}
