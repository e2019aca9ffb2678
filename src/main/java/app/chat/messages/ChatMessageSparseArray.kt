/*
 * Keeps chat messages in a SparseArray keyed by message number, in ascending order, and marks
 * which messages start a new date. Each put or append can recompute the date-head flag of the
 * touched message and of the one after it. Most methods lock on the instance, so snapshots, clears
 * and batch inserts do not interleave with other calls.
 */
package app.chat.messages

import android.util.SparseArray
import com.naver.chatting.library.model.ChatMessage
import com.naver.chatting.library.model.ChatMessageNoSet
import com.naver.chatting.library.model.GenericRunnable

class ChatMessageSparseArray : SparseArray<ChatMessage> {
    constructor()
    constructor(chatMessageList: List<ChatMessage>) {
        addMessages(chatMessageList, true)
    }

    @Synchronized
    override fun append(key: Int, value: ChatMessage?) {
        super.append(key, value)
        updateDateHeaders(key, this)
    }

    /**
     * Has no lock of its own and relies on the caller's. A message is marked head when it is
     * alone, first, or on a different date from its predecessor. The successor is then rechecked
     * against it, because an insert between two same-date messages changes that result.
     */
    fun updateDateHeaders(key: Int, arr: SparseArray<ChatMessage>) {
        val idx = arr.indexOfKey(key)
        val message = arr[arr.keyAt(idx)]
        val size = arr.size()

        if (size == 0) {
            return
        } else if (size == 1) {
            message.setHeadOfDate(true)
            return
        }

        // first 
        if (idx == 0) {
            message.setHeadOfDate(true)
        }

        // check previous
        if (idx >= 1) {
            val prevMessage = arr[arr.keyAt(idx - 1)]
            message.setHeadOfDate(message.isDifferentDate(prevMessage))
        }

        // check next
        if (idx < size - 1) {
            val nextMessage = arr[arr.keyAt(idx + 1)]
            nextMessage.setHeadOfDate(nextMessage.isDifferentDate(message))
        }
    }

    @Synchronized
    fun drainMessages(): List<ChatMessage> {
        // Taking the snapshot and clearing under one lock means no message can be added in between
        // and then dropped unreturned.
        val messages = getMessageList()
        clear()
        return messages
    }

    @Synchronized
    override fun clear() {
        super<SparseArray>.clear()
    }

    @Synchronized
    fun firstKey(): Int {
        // Keys are kept ascending, so index 0 holds the smallest message number; -1 means the
        // array is empty.
        return if (size() == 0) -1 else keyAt(0)
    }

    @Synchronized
    fun lastKey(): Int {
        return if (size() == 0) -1 else keyAt(size() - 1)
    }

    @Synchronized
    fun getLatestMessages(count: Int): ArrayList<ChatMessage> {
        val latestMessages = ArrayList<ChatMessage>()
        if (size() > 0) {
            val end = size() - 1
            val start = Math.max(size() - count, 0)
            for (i in end downTo start) {
                latestMessages.add(valueAt(i))
                if (i == start) break
            }
        }
        return latestMessages
    }

    @Synchronized
    fun collectKeysInRange(firstMessageNo: Int, lastMessageNo: Int, deletedSet: ChatMessageNoSet): Set<Int> {
        val messageNoList: MutableSet<Int> = HashSet()
        // The range is half-open: 10 and 13 check numbers 10, 11 and 12, and each is kept only if
        // stored and not in deletedSet.
        if (size() == 0 || firstMessageNo >= lastMessageNo) {
            return messageNoList
        }
        for (i in firstMessageNo..<lastMessageNo) {
            if (get(i) != null && !deletedSet.contains(i)) {
                messageNoList.add(i)
            }
        }
        return messageNoList
    }

    @Synchronized
    fun putMessage(key: Int, value: ChatMessage?, doUpdate: Boolean) {
        // put replaces any message already under this key. Without the update, the neighbours'
        // date flags stay as they were.
        super<SparseArray>.put(key, value)
        if (doUpdate) {
            updateDateHeaders(key, this)
        }
    }

    @Synchronized
    fun addMessages(chatMessages: List<ChatMessage>, doUpdate: Boolean): Int {
        for (chatMessage in chatMessages) {
            putMessage(chatMessage.getMessageNo(), chatMessage, doUpdate)
        }
        // Returns the highest key in the whole array, not just in this batch, or -1 if the array
        // is still empty.
        return lastKey()
    }

    @Synchronized
    fun addMessagesEach(chatMessages: List<ChatMessage>, doUpdate: Boolean, eachRunnable: GenericRunnable<ChatMessage>): Int {
        for (chatMessage in chatMessages) {
            putMessage(chatMessage.getMessageNo(), chatMessage, doUpdate)
            eachRunnable.run(chatMessage)
        }
        return lastKey()
    }

    // Removes the oldest messages below oldestMessageNo, always keeping the last one
    @Synchronized
    fun removeBefore(oldestMessageNo: Int): Boolean {
        // Example: numbers 3, 5 and 8 with threshold 10 give last 2, so 3 and 5 are removed and 8
        // stays. The result is true if anything was removed.
        val last = size() - 1
        var i = 0
        var reset = false
        while (i < last) {
            val oldest = valueAt(0)
            if (oldest.getMessageNo() < oldestMessageNo) {
                removeAt(0)
                reset = true
            } else {
                return reset
            }
            i++
        }
        return reset
    }

    @Synchronized
    fun getMessageList(): ArrayList<ChatMessage> {
        val messages = ArrayList<ChatMessage>(this.size())
        for (i in 0..<this.size()) {
            val message = this.valueAt(i)
            messages.add(message)
        }
        return messages
    }

    @Synchronized
    override fun remove(key: Int) {
        super<SparseArray>.remove(key)
    }
}
