package app.di4

import androidx.compose.runtime.Immutable

/** What the history screen asks of its view model (the Kotlin form of the decompiled NavigationEvent.java). */
@Immutable
sealed interface SubscriptionHistoryEvent {
    data object ChangeSubscription : SubscriptionHistoryEvent

    data object RestorePurchase : SubscriptionHistoryEvent

    data object OpenShop : SubscriptionHistoryEvent

    data object GoBack : SubscriptionHistoryEvent

    data object OpenPlayStoreSubscription : SubscriptionHistoryEvent
}
