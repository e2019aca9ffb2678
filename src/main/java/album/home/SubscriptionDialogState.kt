/*
 * Which dialog the album home shows: the membership prompt or none. Each state overrides toString
 * with a short name.
 */
package album.home

import androidx.compose.runtime.Immutable

/**
 * ViewModel UI state: 표시할 다이얼로그 상태
 */
@Immutable
sealed interface SubscriptionDialogState {
    data object NeedSubscriptionState : SubscriptionDialogState {
        override fun toString(): String = "NeedSubscriptionDialog"
    }

    data object NoDialogState : SubscriptionDialogState {
        override fun toString(): String = "None"
    }
}
