/*
 * Turns a batch of arrived chat messages into one combined B_2 of message statuses for the
 * presenter. It keeps only messages inside the presenter's current message range and attaches chat
 * users to them. It then queries the repository for their statuses and adds a MessagesArrived
 * status when the whole batch fits inside the range.
 */
package app.chat.messages

import util.MessageRangeUtils
import com.naver.chatting.library.model.ChatMessage
import com.naver.chatting.library.model.MessageStatus
import fk.B_2
import fk.G_2
import Jk.b_2

internal class MessagesArrivedMapper(private val presenter: ChatPresenter) : (List<ChatMessage>) -> G_2<out MessageStatus> {
    override fun invoke(chatMessageList: List<ChatMessage>): G_2<out MessageStatus> {
        // Empty input returns B_2.e2() at once, so firstKey and lastKey are never read.
        if (chatMessageList.isEmpty()) {
            return B_2.e2()
        }
        // 현재 메시지 범위 안에 있는 메시지만 추출한다.
        val readChatMessageList = chatMessageList.filter { chatMessage ->
            chatMessage.messageNo < presenter.messages.lastKey() &&
                    chatMessage.messageNo > presenter.messages.firstKey()
        }

        // Users are attached to the filtered messages before they reach the repository and the
        // MessagesArrived status.
        presenter.chatUserManager.assignChatUserTo(readChatMessageList)

        val result = ArrayList<B_2<out MessageStatus>>()

        result.add(
            presenter.messageRepository.getMessageStatuses(readChatMessageList, presenter.messages, true)
                .J5(b_2.d())
        )
        // The span check uses the full unfiltered list. It runs sortPair on its first and last
        // messages, and a null pair skips the MessagesArrived status.
        if (MessageRangeUtils.sortPair(
                chatMessageList[0],
                chatMessageList[chatMessageList.size - 1]
            )?.run {
                // Both bounds are exclusive. With keys 10 to 50, a batch spanning 20 to 40 passes,
                // but one spanning 20 to 50 fails.
                return@run second!!.toInt() < presenter.messages.lastKey() && first.toInt() > presenter.messages.firstKey()
            } == true
        ) {
            result.add(
                B_2.m3(
                    MessageStatus.MessagesArrived(
                        readChatMessageList,
                        true
                    )
                )
            )
        }
        return B_2.H3(result)
    }
}
