/*
 * Carries one page of chat messages with an optional total count. The one-list constructor leaves
 * totalCount at 0, and only the two-argument constructor sets it, since its setter is private.
 */
package app.chat.messages

import com.naver.chatting.library.model.ChatMessage
import com.naver.chatting.library.model.MessageStatus

class PagingResult(chatMessages: List<ChatMessage>) : MessageStatus {
    var totalCount: Int = 0
        private set

    var chatMessages: List<ChatMessage> = chatMessages

    val isEmpty: Boolean
        get() = chatMessages.isEmpty()

    override fun toString(): String {
        return "PagingResult{" +
                "chatMessages=" + chatMessages +
                '}'
    }

    constructor(totalCount: Int, chatMessages: List<ChatMessage>) : this(chatMessages) {
        this.totalCount = totalCount
    }
}
