package app.subscription

import androidx.compose.runtime.Immutable as X0_2
import androidx.annotation.StringRes as h0_2

/**
 * The error is carried as an Int code, not as a message string.
 */
@X0_2
sealed interface SubscribeResult {
    data object None : SubscribeResult
    data object ProcessingSubscribe : SubscribeResult
    data class SuccessSubscribe(val productId: String) : SubscribeResult
    data class FailureSubscribe(@h0_2 val errorMessage: Int) : SubscribeResult
    data object FromAnotherOs : SubscribeResult
    data object AlreadySubscribed : SubscribeResult
}
