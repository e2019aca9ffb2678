/*
 * Bundles a nested PerformLiveActionMessage with content, an integer action id and a Long creation
 * time.
 */
package co.evlera.zenvarex.core.network.dto.request

data class PerformLiveActionRequest(
    val messageId: PerformLiveActionMessage,
    val content: String,
    val reportActionId: Int,
    val createAt: Long
)
