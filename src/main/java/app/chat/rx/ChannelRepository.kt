package app.chat.rx

import Jk.b_2
import android.util.Pair
import android.util.SparseIntArray
import api.HttpApi
import com.naver.chatting.library.model.BlindMessageInfo
import com.naver.chatting.library.model.CategoryNewMessageCount
import com.naver.chatting.library.model.ChannelData
import com.naver.chatting.library.model.ChannelInfo
import com.naver.chatting.library.model.ChannelKey
import com.naver.chatting.library.model.ChannelReactionInfo
import com.naver.chatting.library.model.ChannelResult
import com.naver.chatting.library.model.ChatChannel
import com.naver.chatting.library.model.ChatChannelData
import com.naver.chatting.library.model.ChatMessage
import com.naver.chatting.library.model.ChatUser
import com.naver.chatting.library.model.DistinctDateMessageSearchResult
import com.naver.chatting.library.model.GetChatChannelDataResult
import com.naver.chatting.library.model.LocalChannelData
import com.naver.chatting.library.model.MessageSearchResult
import com.naver.chatting.library.model.ReactionData
import com.naver.chatting.library.model.RecentMessageData
import com.naver.chatting.library.model.RequestDirection
import com.naver.chatting.library.model.SendMessageResult
import com.naver.chatting.library.model.SortType
import com.naver.chatting.library.model.UserKey
import common.Logger
import common.SchedulerProvider
import fk.B_2
import fk.D_2
import fk.K_2
import fk.c_2
import fk.i_2
import fk.s_2
import org.json.JSONObject
import store.ChatLocalStore
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.max

class ChannelRepository(private val httpApi: HttpApi) {

    companion object {
        private val LOG: Logger = Logger.create(ChannelRepository::class.java)

        const val PAGE_SIZE: Int = 5000
        const val MAX_SEARCH_IDS: Int = 200000

        fun newCompleteCategoryCount(nCategoryNos: Int, nFullCount: Int): CategoryNewMessageCount {
            return CategoryNewMessageCount(nCategoryNos, nFullCount, true)
        }

        fun emitSearchPages(page: SearchPage, emissionPage: D_2<SearchPosition>) {
            if (page.size <= 0) emissionPage.onComplete()
            val maxId = page.end
            var nTotal = 0
            var minId: Int
            var nCurrMax = maxId
            // walk down from the newest message number in steps of PAGE_SIZE
            while (!emissionPage.a() && page.start < nCurrMax) {
                minId = maxOf(nCurrMax - PAGE_SIZE, page.start)
                nTotal += nCurrMax - minId
                emissionPage.onNext(SearchPosition(nCurrMax, minId, nTotal))
                nCurrMax = minId
            }
            if (!emissionPage.a()) emissionPage.onComplete()
        }

        private fun fetchChannelDataFromDb(channelId: ChannelKey, size: Int): GetChatChannelDataResult {
            LOG.debug("execute GetChatChannelDataDBTask [mChannelId:$channelId,size:$size]")
            val localStore = ChatLocalStore

            localStore.database().ensureChannel(channelId)
            val messageList = localStore.database().getMessages(channelId)
            val userList = localStore.database().getUsers(channelId)
            val messageNoSet = localStore.database().getMessageNos(channelId)
            val channelInfo = localStore.database().getChannelInfo(channelId)
            val pageData = localStore.database().getPageData(channelId)

            return GetChatChannelDataResult(messageList, messageNoSet, userList, channelInfo, pageData)
        }
    }

    private val chatDao: ChatRxRepository = ChatRxRepository()

    private val throttle = RefreshThrottle()

    inner class RefreshThrottle {

        private var updateCount = 0
        private var lastUpdateTime = 0L
        var maxUpdates = 20
        private val countsByCategory = SparseIntArray()
        private val sentinelCategory = -1
        private val intervalMillis = 2 * 60 * 1000

        fun removeCount(category: Int) {
            countsByCategory.delete(category)
        }

        fun clear() {
            countsByCategory.clear()
            lastUpdateTime = 0L
        }

        fun getCount(category: Int): Int {
            if (countsByCategory.indexOfKey(category) < 0) {
                val db = ChatLocalStore.database()
                countsByCategory.put(category, db.countForCategory(category))
            }
            return countsByCategory.get(category)
        }

        fun increaseUpdateCount() {
            updateCount++
        }

        fun incrementCount(category: Int) {
            if (countsByCategory.indexOfKey(category) < 0) {
                val db = ChatLocalStore.database()
                countsByCategory.put(category, db.countForCategory(category))
            }
            if (countsByCategory.indexOfKey(sentinelCategory) < 0) {
                val db = ChatLocalStore.database()
                countsByCategory.put(sentinelCategory, db.countForCategory(sentinelCategory))
            }
            if (sentinelCategory != category) {
                countsByCategory.put(sentinelCategory, countsByCategory.get(sentinelCategory) + 1)
            }
            countsByCategory.put(category, countsByCategory.get(category) + 1)
        }

        fun shouldUpdate(): Boolean {
            val currentTime = System.currentTimeMillis()
            if ((currentTime - lastUpdateTime) < intervalMillis && updateCount < maxUpdates) {
                return false
            }
            updateCount = 0
            lastUpdateTime = currentTime
            return true
        }

        fun setCount(category: Int, count: Int) {
            countsByCategory.put(category, count)
        }
    }

    fun removeChannelMessages(channelId: ChannelKey): c_2 = chatDao.clearChatMessagesAsync(channelId)

    fun fetchChannelData(channelId: ChannelKey, size: Int): K_2<GetChatChannelDataResult> =
        K_2.i0 { fetchChannelDataFromDb(channelId, size) }

    fun hasChannel(channelId: ChannelKey): K_2<Boolean> = chatDao.hasFailedMessageAsync(channelId)

    fun sendMessage(chatMessage: ChatMessage): B_2<SendMessageResult> = httpApi.sendMessage(chatMessage)

    fun syncUserInfo(channelId: ChannelKey, userNo: UserKey, yn: Int): c_2 = httpApi.syncUserInfo(
        channelId,
        userNo,
        yn,
    )

    fun getChatUsers(channelId: ChannelKey, userNoSet: Set<UserKey>): K_2<List<ChatUser>> =
        httpApi.fetchChatUsers(channelId, userNoSet)

    fun getChatUserMap(channelId: ChannelKey): K_2<Map<UserKey, ChatUser>> = chatDao.getChatUserMapAsync(channelId)

    fun getChannelInfo(channelId: ChannelKey): K_2<ChannelInfo> = chatDao.getChannelInfoAsync(channelId)

    fun getMessage(channelId: ChannelKey, messageNo: Int): s_2<ChatMessage> =
        chatDao.findChatMessageAsync(channelId, messageNo)

    fun getMessageList(channelId: ChannelKey): K_2<List<ChatMessage>> = chatDao.getChatMessageListAsync(channelId)

    fun blindMessages(channelId: ChannelKey, blindMessageNo: Long, blindMessageInfoList: List<BlindMessageInfo>): c_2 =
        chatDao.updateBlindMessagesAsync(channelId, blindMessageNo, blindMessageInfoList)

    fun updateBlindMessage(channelId: ChannelKey, blindMessageInfo: BlindMessageInfo): s_2<ChatMessage> =
        chatDao.updateBlindMessageAsync(blindMessageInfo).k(getMessage(channelId, blindMessageInfo.messageNo))

    fun saveMessages(messageList: List<ChatMessage>): c_2 = chatDao.updateMessagesAsync(messageList)

    fun savePreparedMessage(preparedChatMessage: ChatMessage): c_2 = chatDao.saveMessageAsync(
        preparedChatMessage,
    )

    fun getLatestMessages(channelId: ChannelKey): s_2<ChatMessage> = chatDao.getFirstMessageAsync(channelId)

    fun getPendingMessage(channelId: ChannelKey): s_2<ChatMessage> = chatDao.getLastMessageAsync(channelId)

    fun getMessagesPaged(
        channelId: ChannelKey,
        requestDirection: RequestDirection,
        anchor: Int,
        limit: Int,
    ): K_2<List<ChatMessage>> = chatDao.loadMessagesByDirectionAsync(channelId, requestDirection, anchor, limit)

    fun syncChatChannelData(channelId: ChannelKey, userNo: UserKey): B_2<ChatChannelData> {
        LOG.info("syncChannelData called")
        val chatUserSyncTimeAsync = chatDao.getChatUserSyncTimeAsync(channelId)
        return chatUserSyncTimeAsync.e0 { syncTime ->

            httpApi.fetchChatChannelData(channelId, userNo, syncTime).A3 { chatChannelData ->
                if (syncTime == 0L) chatChannelData.fullSync = true
                return@A3 chatChannelData
            }
        }
    }

    private fun buildChannelResult(data: LocalChannelData, categoryNo: Int, complete: Boolean): ChannelResult {
        var nUnitCount = 0
        for (chatChannel in data.visibleChannels) {
            if (!chatChannel.unreadCountVisible || chatChannel.latestMessageTypeCode == 0) {
                chatChannel.unreadCount = 0
            }
            nUnitCount += chatChannel.unreadCount
        }
        val result = ChannelResult()
        result.categoryNo = categoryNo
        result.channelList = data.visibleChannels
        result.unreadCount = nUnitCount
        result.categoryInfo = data.categoryInfo
        result.complete = complete

        return result
    }

    fun getLocalChannelResult(categoryNo: Int): B_2<ChannelResult> {
        val chatLocalChannelData = chatDao.createLocalChannelDataAsync(false, categoryNo)

        return chatLocalChannelData.t0 { data ->
            buildChannelResult(data, categoryNo, true)
        }.w1()
    }

    fun getMessagesFrom(channelId: ChannelKey, startId: Int): c_2 =
        chatDao.updateChannelReadStateAsync(channelId, startId)

    private fun updateUnreadCounts(channels: List<ChatChannel>): i_2 {
        for (channel in channels) {
            val store = ChatLocalStore
            val dbChannel = store.database().findChannel(channel.channelId)
            val dbMsg = store.database().findLatestMessage(channel.channelId)
            if (dbChannel == null || dbMsg == null) continue

            channel.lastReadMessageNo = max(channel.lastReadMessageNo, dbChannel.lastReadMessageNo)
            if (channel.lastReadMessageNo != channel.latestMessageNo && 0 == channel.unreadCount) {
                channel.unreadCount = dbChannel.pushMessageCount
            } else {
                val unreadCount = channel.latestMessageNo - channel.lastReadMessageNo
                channel.unreadCount = if (unreadCount < 0) 0 else unreadCount
            }
        }

        return chatDao.saveChatChannelsAsync(channels)
    }

    fun insertReaction(reactionData: ReactionData): s_2<ChatMessage> =
        chatDao.insertReactionMessageAsync(
            reactionData,
        ).k(chatDao.findChatMessageAsync(reactionData.channelId, reactionData.messageNo.toInt()))

    fun getChannelResult(fullSync: Boolean, categoryNo: Int): B_2<ChannelResult> {
        val chatLocalChannelData = chatDao.createLocalChannelDataAsync(fullSync, categoryNo)

        return chatLocalChannelData.w1().s2({ channelData ->
            httpApi.fetchChannelData(channelData.syncTime, categoryNo).J5(b_2.d())
                .l2 { serverData ->
                    mergeChannelData(
                        serverData,
                        channelData,
                        channelData.syncTime == 0L,
                        categoryNo,
                    ).l(getLocalChannelResult(categoryNo))
                }.B5(buildChannelResult(channelData, categoryNo, false))
        }, {
                getChannelListByCategory(categoryNo)
            }, {
                B_2.e2()
            })
    }

    private fun getChannelListByCategory(categoryNo: Int): B_2<ChannelResult> =
        httpApi.fetchChannelData(0L, categoryNo).A3 { data ->
            val channelResult = ChannelResult()
            channelResult.categoryNo = categoryNo
            channelResult.channelList = data.updatedChannels
            channelResult.unreadCount = 0
            channelResult.categoryInfo = data.categoryInfo
            channelResult.complete = true
            return@A3 channelResult
        }

    private fun copyWithReadState(list: List<ChatChannel>, oldChannels: Map<ChannelKey, ChatChannel>): List<ChatChannel> {
        val newList = mutableListOf<ChatChannel>()
        for (input in list) {
            val store = ChatLocalStore
            val lastMsg = store.database().findLatestMessage(input.channelId)
            val latestNo = store.database().getLatestMessageNo(input.channelId)
            val oldChannel = oldChannels[input.channelId]
            val lastReadMessageNo = oldChannel?.lastReadMessageNo ?: input.lastReadMessageNo

            val item = if (latestNo == input.latestMessageNo) {
                ChatChannel.copyChatChannelMessageInfo(input, lastReadMessageNo, lastMsg, true, false)
            } else {
                ChatChannel.copyChatChannelMessageInfo(input, lastReadMessageNo, lastMsg, false, false)
            }
            newList.add(item)
        }
        return newList
    }

    private fun mergeChannelData(
        serverData: ChannelData,
        localData: LocalChannelData,
        initialSync: Boolean,
        categoryNo: Int,
    ): c_2 {
        val updatedChannels = serverData.updatedChannels
        val deletedChannels = serverData.deletedChannels
        val localVisible = localData.visibleChannels
        val localHidden = localData.invisibleChannels
        val updateMap = updatedChannels.associateBy { it.channelId }
        val localVisMap = HashMap<ChannelKey, ChatChannel>()
        // the server's own list; channels added here also count in the emptiness check below
        val deleteIds = serverData.deletedChannels
        if (initialSync) {
            for (ch in localVisible) {
                if (!updateMap.containsKey(ch.channelId)) {
                    deleteIds.add(ch.channelId)
                }
            }
            for (ch in localHidden) {
                if (!updateMap.containsKey(ch.channelId)) {
                    deleteIds.add(ch.channelId)
                }
            }
        } else {
            for (ch in localVisible) {
                localVisMap[ch.channelId] = ch
            }
        }
        return if (updatedChannels.isEmpty() && deletedChannels.isEmpty()) {
            chatDao.syncChannelChatStateAsync(null, deleteIds, serverData.categoryInfo, serverData.syncTime, initialSync)
        } else {
            val filteredList = copyWithReadState(updatedChannels, localVisMap)
            chatDao.syncChannelChatStateAsync(filteredList, deleteIds, serverData.categoryInfo, serverData.syncTime, initialSync)
        }
    }

    fun updateChannelExtra(channelId: ChannelKey, extraData: JSONObject): K_2<ChannelInfo> =
        chatDao.upsertChannelExtraAsync(channelId, extraData).m(getChannelInfo(channelId))

    fun getChannelMessageRange(channelId: ChannelKey, readTimestamp: Int): c_2 =
        chatDao.updateChannelMessageStateAsync(channelId, readTimestamp)

    fun saveChatUsers(channelId: ChannelKey, chatUserList: List<ChatUser>): c_2 =
        chatDao.saveChannelUsersAsync(channelId, chatUserList)

    fun saveChannelUsers(channelId: ChannelKey, userStatus: String, chatUserList: List<ChatUser>, channelInfo: ChannelInfo, inviteTime: Long, isCurrentUser: Boolean): c_2 =
        chatDao.updateChannelWithUsersAsync(
            channelId,
            userStatus,
            chatUserList,
            channelInfo,
            inviteTime,
            isCurrentUser,
        )

    fun deleteMessage(channelId: ChannelKey, messageNo: Int): c_2 =
        chatDao.deleteChatMessageAsync(channelId, messageNo)

    fun updateReadCounts(channelId: ChannelKey, readCountMap: Map<Int, Int>): c_2 =
        chatDao.updateReadCountsAsync(channelId, readCountMap)

    fun createMessage(
        channelId: ChannelKey,
        userNo: UserKey,
        type: Int,
        typeName: String?,
        message: JSONObject?,
        body: JSONObject?,
        notApplyReadUserNo: Boolean,
    ): K_2<ChatMessage> =
        chatDao.prepareChatMessageAsync(channelId, userNo, type, typeName, message, body, notApplyReadUserNo)

    private fun getSearchPage(channelId: ChannelKey, text: String, searchPage: SearchPage): B_2<MessageSearchResult> {
        val maxMatchedIds = AtomicInteger()
        val emissionPage = B_2.r1<SearchPosition> { emitter -> emitSearchPages(searchPage, emitter) }

        return emissionPage.N0({ pageRange ->
            chatDao.searchMessagesByContentAsync(channelId, text, pageRange.start, pageRange.end)
                .a0 { matchedIds ->
                    maxMatchedIds.getAndAdd(matchedIds.size) <= MAX_SEARCH_IDS
                }.x0 { ids ->
                    MessageSearchResult(searchPage.channelInfo, ids, searchPage.size, pageRange.total)
                }.M1()
        }, 10)
    }

    fun markMessagesRead(channelId: ChannelKey, messageNo: Int): c_2 =
        chatDao.updateChannelUnreadAsync(channelId, messageNo)

    fun mergeMessageStreams(channelId: ChannelKey, messageNo: Int): c_2 =
        c_2.h0(
            chatDao.resetMessageStateAsync(
                channelId,
                messageNo,
            ),
            chatDao.markMessageDeletedAsync(channelId, messageNo),
        )

    fun updateMessageNo(channelId: ChannelKey, messageNo: Int): c_2 =
        chatDao.updateChannelSyncStateAsync(channelId, messageNo)

    fun saveRecentMessage(channelId: ChannelKey, recentMessageData: RecentMessageData): c_2 =
        chatDao.updateRecentMessageAsync(channelId, recentMessageData)

    fun saveReactionData(channelId: ChannelKey, chatMessages: List<ChatMessage>): K_2<List<ReactionData>> {
        val messageNos = HashSet<Int>()
        for (message in chatMessages) {
            messageNos.add(message.messageNo)
        }
        return chatDao.getReactionsByMessageNoAsync(channelId, messageNos)
    }

    fun saveReactions(channelId: ChannelKey, syncTime: Long, reactionDataList: List<ReactionData>): c_2 =
        chatDao.saveReactionsAsync(channelId, syncTime, reactionDataList)

    fun getNewMessageCount(userNo: UserKey, categoryNo: Int): B_2<CategoryNewMessageCount> =
        if (throttle.shouldUpdate()) {
            val getChannelListByCategory = chatDao.getCategoryUnreadTotalAsync(categoryNo).w1()

            B_2.K0(
                listOf(
                    getChannelListByCategory.A3 { fullCount ->
                        CategoryNewMessageCount(categoryNo, fullCount, false)
                    },
                    httpApi.fetchNewMessageCount(
                        userNo,
                    ).d1(b_2.d()).c0 { chatChannelList ->
                        updateUnreadCounts(
                            chatChannelList,
                        )
                    }
                        .l(chatDao.getCategoryUnreadTotalAsync(categoryNo).w1()).Y1 {
                            throttle.setCount(
                                categoryNo,
                                it,
                            )
                        }
                        .A3 {
                            CategoryNewMessageCount(
                                categoryNo,
                                it,
                                true,
                            )
                        },
                ),
            )
        } else {
            val count = throttle.getCount(categoryNo)
            B_2.K2 { newCompleteCategoryCount(categoryNo, count) }
        }

    fun saveMessageWithPosition(channelId: ChannelKey, pair: Pair<Int, ChatMessage>): c_2 =
        chatDao.applyLastAckMessageAsync(channelId, pair)

    fun searchChatMessage(channelId: ChannelKey, content: String): B_2<MessageSearchResult> {
        val completableLast = chatDao.getLastChatMessageNoAsync(channelId).d1(
            SchedulerProvider.io(),
        )
        val completableTotal = chatDao.getChannelUnreadCountAsync(channelId)
            .d1(SchedulerProvider.io())
        val channelInfoSingle = chatDao.getChannelInfoAsync(channelId).d1(
            SchedulerProvider.io(),
        )

        return K_2.J1(completableLast, completableTotal, channelInfoSingle) { i1, i2, i3 ->
            SearchPage(i1, i2, i3)
        }.I0(
            SchedulerProvider.io(),
        ).e0 {
            getSearchPage(
                channelId,
                content,
                it,
            )
        }
    }

    class SearchPage(var end: Int, var start: Int, var channelInfo: ChannelInfo) {

        val size: Int
            get() = end - start

        init {
            if (end == start && end != 0) end++
        }
    }

    class SearchPosition(var end: Int, var start: Int, var total: Int)

    fun resetCountForCategory(categoryNo: Int) {
        throttle.increaseUpdateCount()
        throttle.incrementCount(categoryNo)
    }

    fun countMessages(channelId: ChannelKey, vararg type: Int): K_2<Int> =
        chatDao.countMessagesByTypeAsync(channelId, *type)

    fun getDistinctDateMessages(channelId: ChannelKey, fromTime: Long, toTime: Long): K_2<DistinctDateMessageSearchResult> =
        chatDao.getDistinctDateMessagesAsync(channelId, fromTime, toTime)

    fun getOrCreateMessage(channelId: ChannelKey, userNo: UserKey, type: Int, message: JSONObject?, notApplyReadUserNo: Boolean): K_2<ChatMessage> =
        chatDao.createMessageToSendAsync(channelId, userNo, type, message, notApplyReadUserNo)

    fun getMessageByNo(channelId: ChannelKey, userNo: UserKey, messageNo: Int, readUserNo: Boolean): K_2<ChatMessage> =
        chatDao.markMessageSendingAsync(channelId, userNo, messageNo, readUserNo)

    fun getMessagesBySort(
        channelId: ChannelKey,
        startTimestamp: Int,
        endTimestamp: Int,
        sortType: SortType,
        vararg type: Int,
    ): K_2<List<ChatMessage>> = chatDao.getMessagesBySortAsync(
        channelId,
        startTimestamp,
        endTimestamp,
        sortType,
        *type,
    )

    fun findChannelsByName(categoryNo: Int, name: String): K_2<List<ChatChannel>> =
        chatDao.searchChannelsByNameAsync(
            categoryNo,
            name,
        )

    fun getChannelSequence(channelId: ChannelKey): K_2<Long> = chatDao.getChannelSyncTimeAsync(channelId)

    fun clearChannelData(channelId: ChannelKey): c_2 = chatDao.removeChannelMessagesAsync(channelId)

    fun clearCache() {
        throttle.clear()
    }

    fun updateRecentReaction(channelId: ChannelKey, recentReactionInfo: ChannelReactionInfo): c_2 =
        chatDao.updateRecentReactionAsync(channelId, recentReactionInfo)

    fun updateSendStatus(channelId: ChannelKey, nMessageNo: Int, nTempId: Int, status: ChatMessage.SendStatus): c_2 =
        chatDao.updateSendStatusAsync(channelId, nMessageNo, nTempId, status)

    fun updateMessageExtra(message: ChatMessage, extraData: JSONObject): c_2 =
        chatDao.updateMessageRawAsync(
            message,
            extraData,
        )

    fun deleteExcludedMessages(excludingMessageTypes: IntArray): c_2 =
        chatDao.removeExcludedMessagesAsync(excludingMessageTypes)

    fun getThrottle(): RefreshThrottle = throttle

    fun saveMessageList(channelId: ChannelKey, chatMessageList: List<ChatMessage>): c_2 =
        chatDao.saveChatMessagesAsync(channelId, chatMessageList)

    fun saveChatMessage(channelId: ChannelKey, chatMessage: ChatMessage): c_2 =
        chatDao.saveChatMessageAsync(channelId, chatMessage)

    fun getMessagesInRange(channelId: ChannelKey, startId: Int, endId: Int): K_2<List<ChatMessage>> =
        chatDao.getChatMessagesInRangeAsync(channelId, startId, endId)

    fun insertMessage(chatMessage: ChatMessage): c_2 = chatDao.storeChatMessageAsync(chatMessage)

    fun updateUserInfo(
        channelId: ChannelKey,
        userNo: UserKey,
        firstName: String?,
        lastName: String?,
        imageUrl: String?,
    ): K_2<ChatUser> = chatDao.updateUserInfo(channelId, userNo, firstName, lastName, imageUrl).m(
        chatDao.getChatUserAndNotify(channelId, userNo),
    )

    fun countMessagesByDirection(channelId: ChannelKey, requestDirection: RequestDirection, startId: Int, vararg type: Int): K_2<Int> =
        chatDao.countMessagesByDirectionAsync(channelId, requestDirection, startId, *type)

    fun getChannelTimestamp(channelId: ChannelKey): K_2<Long> = chatDao.getMessageSyncTimeAsync(channelId)

    fun getMessagesByDirection(channelId: ChannelKey, startId: Int, requestDirection: RequestDirection, limit: Int, vararg type: Int): K_2<List<ChatMessage>> =
        chatDao.getMessagesByDirectionAndTypeAsync(
            channelId,
            startId,
            requestDirection,
            limit,
            *type,
        )

    fun markAsReadAndRefresh(userNo: UserKey, channelListCategoryNo: Int, channelId: ChannelKey): B_2<ChannelResult> {
        val channelMaybe: s_2<ChatChannel> = chatDao.getChatChannelAsync(channelId)
        return channelMaybe.e0 { chatChannel ->
            httpApi.syncUserInfo(channelId, userNo, chatChannel.latestMessageNo).i(
                c_2.B {
                    chatChannel.unreadCount = 0
                    chatChannel.pushMessageCount = 0
                    chatChannel.lastReadMessageNo = chatChannel.latestMessageNo
                    chatDao.saveChatChannelAsync(chatChannel)
                },
            )
        }.l(getLocalChannelResult(channelListCategoryNo))
    }

    fun getLastReadMessageNo(channelId: ChannelKey): K_2<Long> = chatDao.getChannelReadTimeAsync(channelId)

    fun getChannel(channelId: ChannelKey): s_2<ChatChannel> = chatDao.getChatChannelAsync(channelId)

    fun updateUnreadAndRefresh(channelListCategoryNo: Int, channelId: ChannelKey, visible: Boolean): B_2<ChannelResult> =
        chatDao.updateChannelUnreadVisibleAsync(
            channelId,
            visible,
        ).l(getChannelResult(false, channelListCategoryNo))
}
