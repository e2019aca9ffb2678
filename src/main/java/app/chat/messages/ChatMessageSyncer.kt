/*
 * Fetches a channel's missing chat messages from the chat service in fixed-size batches of message
 * numbers and stores each batch locally. syncRecentMessages works out a from/to pair of message
 * numbers and passes it to retrieveMessagesByRange. That method fetches each batch, records the
 * highest batch end in lastSyncMessageNo, and updates the repository before emitting the batch.
 * syncCompleted is cleared when a sync starts and set again when the stream ends or nothing is
 * fetched.
 */
package app.chat.messages

import android.util.Pair
import app.chat.rx.ChannelRepository
import com.naver.chatting.library.model.ChannelKey
import com.naver.chatting.library.model.ChatMessage
import com.naver.chatting.library.model.MessageNoPair
import com.naver.chatting.library.service.ChatService
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import log.Logger
import java.util.concurrent.atomic.AtomicBoolean

class ChatMessageSyncer(private val channelKey: ChannelKey, private val chatService: ChatService, private val chatRepository: ChannelRepository) {

    companion object {
        private val LOG = Logger.get(ChatPresenter::class.java)
        /**
         * Caps how far below minRetrievedMessageNo a sync may start when no firstMessageNo is
         * known.
         */
        const val MAX_SYNC_RANGE = 5000
        /**
         * Width of each fetched range; the last batch is cut at the pair's upper number.
         */
        const val BATCH_SIZE = 200
    }

    private val syncCompleted = AtomicBoolean()

    /**
     * Highest batch end reached on this instance; it is never reset and only grows, because
     * flatMap can deliver batches out of order.
     */
    var lastSyncMessageNo = 0
        private set

    fun syncRecentMessages(recentMessages: List<ChatMessage>,
                           firstMessageNo: Int,
                           lastMessageNo: Int,
                           minRetrievedMessageNo: Int,
                           localStorageMinMessageNo: Int,
                           localStorageMaxMessageNo: Int): Observable<List<ChatMessage>> {
        // Only the emptiness of recentMessages decides anything; its contents are just logged.
        if(recentMessages.isEmpty()) {
            return Observable.empty()
        } else {
            LOG.verbose("recentMessageList=$recentMessages")
            syncCompleted.set(false)

            val syncBaseMinNo = localStorageMinMessageNo

            val drawRangeFrom = Math.max(lastMessageNo, syncBaseMinNo)

            // Example: firstMessageNo 0, minRetrieved 8000, lastMessageNo 2000, local min 1500
            // gives max(1, max(3000, 2000)) = 3000.
            val messageNoFrom = if (firstMessageNo == 0) {
                Math.max(1, Math.max(minRetrievedMessageNo - MAX_SYNC_RANGE, drawRangeFrom))
            } else {
                firstMessageNo + 1
            }

            // The upper end is always the highest number in local storage.
            val messageNoPair = MessageNoPair.create(messageNoFrom, localStorageMaxMessageNo)

            return retrieveMessagesByRange(channelKey, messageNoPair)
        }
    }

    private fun retrieveMessagesByRange(channelKey: ChannelKey, messageNoPair: MessageNoPair?) : Observable<List<ChatMessage>> {
        LOG.info("start SyncMessage")

        syncCompleted.set(false)

        if(messageNoPair == null) {
            syncCompleted.set(true)
            return Observable.empty()
        } else {
            LOG.debug("start execute GetMessagesByRangeTask [channelId:" + channelKey.get() + "]")
            var messageNoTo = 0

            val paramMessageNoFrom = messageNoPair.fromNo

            // Only a non-empty, positive range is fetched
            if (paramMessageNoFrom > 0 && paramMessageNoFrom < messageNoPair.toNo) {
                LOG.debug("execute GetMessagesByRangeTask messageNoPair:$messageNoPair]")
                val paramMessageNoTo = messageNoPair.toNo
                val isRetrievableDiff = messageNoPair.diff()
                val batchSize = BATCH_SIZE
                // Rounds up: if diff() gives 449, that is 2 full batches plus 1, so 3 batches.
                val bonusBatchCount = if ((isRetrievableDiff % batchSize) != 0) 1 else 0
                val batchCount = (isRetrievableDiff / batchSize) + bonusBatchCount


                // scan ignores the range values and adds 200 to the previous start, so starts are
                // from, from+200, from+400.
                return Observable.range(paramMessageNoFrom, batchCount)
                        .scan { previous, number -> previous + batchSize }
                        .flatMap { start ->
                            val number = start + batchSize
                            // With from 101 and to 550, the ranges are 101–301, 301–501 and
                            // 501–550.
                            val end = if (number > paramMessageNoTo) {
                                paramMessageNoTo
                            } else {
                                number
                            }

                            // The end is paired with the messages so later steps know how far this
                            // batch reached.
                            chatService.getChatMessageByRange(channelKey, start, end).map { chatMessages -> Pair.create(chatMessages, end) }
                        }
                        .doOnNext {
                            LOG.info("GetMessagesByRange - onResponse, size : ${it.first.size} toNo : ${it.second}")

                            lastSyncMessageNo = Math.max(lastSyncMessageNo, it.second)
                            LOG.info("update: lastSyncMessageNo=$lastSyncMessageNo, ${it.second}")
                            LOG.info("GetMessagesByRange - success")
                            messageNoTo = Math.max(messageNoTo, it.second)
                        }
                        .flatMap {
                            // concat subscribes in order: the message-number update, then the
                            // save, then emits the batch; an error in either stops the stream.
                            val messageNoUpdate = chatRepository.updateMessageNo(channelKey, it.second).subscribeOn(Schedulers.io()).cache()
                            val messageSave = chatRepository.saveMessageList(channelKey, it.first).subscribeOn(Schedulers.io()).cache()

                            Observable.concat(messageNoUpdate, messageSave, Observable.just(it.first))
                        }
                        .doFinally {
                            // doFinally also runs on error or disposal, so the flag is restored
                            // either way.
                            syncCompleted.set(true)
                        }
            }

            // Reached only when the range is not fetched, because the fetch branch returns
            // earlier.
            syncCompleted.set(true)
            return Observable.empty()
        }
    }
}
