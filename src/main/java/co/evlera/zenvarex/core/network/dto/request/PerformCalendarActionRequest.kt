/*
 * Pairs free-text content with an integer action id; neither field is nullable.
 */
package co.evlera.zenvarex.core.network.dto.request

data class PerformCalendarActionRequest(
    val content: String,
    val performActionId: Int
)
