/*
 * Holds a list of channels with a total count and polling seconds.
 */
package app.model

data class ChatChannels(
    val data: List<ChatChannel>,
    val total: Int,
    val pollingSec: Int
) {

    companion object {
        /**
         * Shared value with no channels, zero total and zero polling seconds.
         */
        val EMPTY = ChatChannels(emptyList(), 0, 0)
    }
}
