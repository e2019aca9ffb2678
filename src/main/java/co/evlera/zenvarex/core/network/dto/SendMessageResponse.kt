/*
 * Returns the request id, the message id and the cursor index after a send; here messageId is a
 * String, unlike the Long in SearchMessageResponse.
 */
package co.evlera.zenvarex.core.network.dto

data class SendMessageResponse(
    val requestId: String?,
    val messageId: String?,
    val cursorIndex: Long?
)
