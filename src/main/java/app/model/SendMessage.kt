/*
 * Holds a request id, message id and cursor index, compared by value across all three.
 */
package app.model

data class SendMessage(val requestId: String,
                        val messageId: String,
                        val cursorIndex: Long) {

    override fun toString(): String {
        return "SendMessage(requestId=$requestId, messageId=$messageId, cursorIndex=$cursorIndex)"
    }
}
