/*
 * Forwards each MessageStatus it receives to the presenter's statusSubject through onNext.
 */
package app.chat.messages

import com.naver.chatting.library.model.MessageStatus

internal class StatusPublisher(private val presenter: ChatPresenter) : (MessageStatus) -> Unit {
    override fun invoke(status: MessageStatus) {
        publishStatus(status)
    }

    private fun publishStatus(status: MessageStatus) {
        presenter.statusSubject.onNext(status)
    }
}
