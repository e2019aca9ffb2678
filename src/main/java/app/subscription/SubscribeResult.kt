/*
 * Closed set of states for a subscribe attempt. Failures carry a string resource id rather than
 * text, so the UI resolves the message itself.
 */
package app.subscription

import androidx.compose.runtime.Immutable
import androidx.annotation.StringRes

@Immutable
sealed interface SubscribeResult {
    data object None : SubscribeResult
    data object ProcessingSubscribe : SubscribeResult
    data class SuccessSubscribe(val productId: String) : SubscribeResult
    data class FailureSubscribe(@StringRes val errorMessage: Int) : SubscribeResult
    data object FromAnotherOs : SubscribeResult
    data object AlreadySubscribed : SubscribeResult
}
