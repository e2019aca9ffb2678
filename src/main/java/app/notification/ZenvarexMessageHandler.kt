package app.notification

import kotlinx.coroutines.flow.Flow

/** Receives push messages and hands their notifications to the screens. */
interface ZenvarexMessageHandler {
    val notificationEvents: Flow<NotificationItem>

    fun observeEvents(): Flow<NotificationItem> = notificationEvents

    suspend fun onMessage(data: Map<String, String>)

    suspend fun onTokenRefreshed(token: String)
}
