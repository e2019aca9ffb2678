/*
 * Wraps the chat local store in asynchronous calls. Nearly every method captures its arguments in
 * a lambda handed to K_2.i0, s_2.m0 or c_2.S, so the store work sits in that lambda instead of
 * running when the method is called. The store is fetched through the chatDatabase getter on each
 * access, so the class keeps no state of its own beyond the shared logger. Most methods forward
 * one store call; a few chain several, such as preparing or resending an outgoing message,
 * rebuilding a channel from its last acknowledged message, and splitting a category's channels by
 * visibility.
 */
package app.chat.rx

import logging.Logger
import storage.ChatLocalStore
import storage.ChatMessageFactory
import Jk.b_2
import android.util.Pair
import com.naver.chatting.library.model.BlindMessageInfo
import com.naver.chatting.library.model.CategoryInfo
import com.naver.chatting.library.model.ChannelInfo
import com.naver.chatting.library.model.ChannelKey
import com.naver.chatting.library.model.ChannelReactionInfo
import com.naver.chatting.library.model.ChatChannel
import com.naver.chatting.library.model.ChatMessage
import com.naver.chatting.library.model.ChatMessage.SendStatus
import com.naver.chatting.library.model.ChatUser
import com.naver.chatting.library.model.DistinctDateMessageSearchResult
import com.naver.chatting.library.model.LocalChannelData
import com.naver.chatting.library.model.ReactionData
import com.naver.chatting.library.model.RecentMessageData
import com.naver.chatting.library.model.RequestDirection
import com.naver.chatting.library.model.SortType
import com.naver.chatting.library.model.UserKey
import fk.K_2
import fk.c_2
import fk.s_2
import org.json.JSONObject
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.Callable

class ChatRxRepository {
  /**
   * A getter with no backing field, so every access asks ChatLocalStore.getInstance() again.
   * Lambdas built below therefore read the singleton when they run, not when the wrapper was
   * created.
   */
  val chatDatabase: ChatLocalStore get() = ChatLocalStore.getInstance()

  fun getChatMessageListAsync(channelId: ChannelKey): K_2<List<ChatMessage>> {
    return K_2.i0 { chatDatabase.getChatMessageList(channelId) }
  }

  fun findChatMessageAsync(channelId: ChannelKey, messageNo: Int): s_2<ChatMessage> {
    return s_2.m0 { chatDatabase.findChatMessage(channelId, messageNo) }
  }

  /**
   * Builds two separate c_2 objects, one storing the message and one resetting the channel's
   * latest-message state. Each goes through K0(b_2.d()) before c_2.h0 combines them. Both steps
   * key off chatMessage.channelId, so the message must already carry its channel.
   */
  fun storeChatMessageAsync(chatMessage: ChatMessage): c_2 {
    return c_2.h0(
        c_2.S { chatDatabase.storeChatMessage(chatMessage.channelId, chatMessage) }
            .K0(b_2.d()),
        c_2.S { chatDatabase.resetChannelLatest(chatMessage.channelId) }
            .K0(b_2.d())
    )
  }

  fun getChatChannelAsync(channelId: ChannelKey): s_2<ChatChannel> {
    return s_2.m0 { chatDatabase.getChatChannel(channelId) }
  }

  fun saveChatChannelAsync(chatChannel: ChatChannel): c_2 {
    return c_2.S { chatDatabase.saveChatChannel(chatChannel) }
  }

  /**
   * Builds a fresh map on each run. An empty user list gives an empty map. Users whose key
   * UserKey.isEmpty rejects are left out. If two users share a key, the one later in the list
   * replaces the earlier one.
   */
  fun getChatUserMapAsync(channelId: ChannelKey): K_2<Map<UserKey, ChatUser>> {
    return K_2.i0 {
      logger.log("execute GetChatUserMapDBTask [channelId:$channelId]")
      val chatUserList = chatDatabase.getChatUserList(channelId)
      val chatUserMap = HashMap<UserKey, ChatUser>()
      for (user in chatUserList) {
        if (!UserKey.isEmpty(user.userKey)) {
          chatUserMap[user.userKey] = user
        }
      }
      chatUserMap
    }
  }

  fun getChatUserAsync(channelId: ChannelKey, userNo: UserKey): K_2<ChatUser?> {
    return K_2.i0<ChatUser?> { chatDatabase.getChatUser(channelId, userNo) }
  }

  fun getLastMessageAsync(channelId: ChannelKey): s_2<ChatMessage> {
    return s_2.m0 { chatDatabase.getLastMessage(channelId) }
  }

  fun getFirstMessageAsync(channelId: ChannelKey): s_2<ChatMessage> {
    return s_2.m0 { chatDatabase.getFirstMessage(channelId) }
  }

  fun loadMessagesByDirectionAsync(
      channelId: ChannelKey,
      requestDirection: RequestDirection,
      fromMessageNo: Int,
      count: Int
  ): K_2<List<ChatMessage>> {
    return K_2.i0 {
      chatDatabase.loadMessagesByDirection(
          channelId, requestDirection, fromMessageNo, count
      )
    }
  }

  /**
   * Applies one sync result in a fixed order: delete the listed channels, save the new channel
   * list, clear the channel sync state, then write the category info and the sync time. Deleting
   * before saving means a channel present in both lists is not wiped out by its own deletion in
   * this call.
   */
  fun syncChannelChatStateAsync(
      channelList: List<ChatChannel>?,
      lakeChannelIdList: List<ChannelKey?>?,
      categoryInfo: CategoryInfo?,
      lakeSyncTime: Long,
      extraInfoRequested: Boolean
  ): c_2 {
    return c_2.S {
      logger.i("syncTime=$lakeSyncTime")
      // A null list skips only its own step. clearChannelSync, saveCategoryInfo and updateSyncTime
      // always run, and saveCategoryInfo receives categoryInfo even when it is null.
      if (lakeChannelIdList != null) {
        chatDatabase.deleteChannels(lakeChannelIdList)
      }
      if (channelList != null) {
        chatDatabase.saveChannels(channelList, true, extraInfoRequested)
      }
      chatDatabase.clearChannelSync()
      chatDatabase.saveCategoryInfo(categoryInfo)
      chatDatabase.updateSyncTime(lakeSyncTime)
    }
  }

  /**
   * Creates an outgoing message and persists it before returning it, so callers get a message that
   * already exists in the store under the number assigned here.
   */
  fun prepareChatMessageAsync(
      channelId: ChannelKey,
      userNo: UserKey,
      messageType: Int,
      content: String?,
      extMessage: JSONObject?,
      localExtMessage: JSONObject?,
      hasAdditionalContent: Boolean
  ): K_2<ChatMessage> {
    return K_2.i0 {
      // The number comes from the store at run time, and saveMessage runs later in this same
      // lambda.
      val messageNo = chatDatabase.getNextMessageNo(channelId)
      val preparedChatMessage = ChatMessageFactory.create(
          messageNo, channelId, userNo, messageType, content, extMessage, hasAdditionalContent)
      // The sender is replaced only when the store knows this user; otherwise the message keeps
      // whatever sender ChatMessageFactory.create gave it.
      val chatUser = chatDatabase.getChatUser(channelId, userNo)
      if (chatUser != null) {
        preparedChatMessage.sender = chatUser
      }
      // localExtMessage is not passed to the factory. It is attached here, before the save, so it
      // is part of the stored row.
      preparedChatMessage.localExtMessage = localExtMessage
      chatDatabase.saveMessage(preparedChatMessage)
      preparedChatMessage
    }
  }

  fun removeExcludedMessagesAsync(excludingMessageTypes: IntArray): c_2 {
    return c_2.S { chatDatabase.removeExcludedMessages(excludingMessageTypes) }
  }

  fun getChatUserSyncTimeAsync(channelId: ChannelKey): K_2<Long> {
    return K_2.i0 { chatDatabase.getChatUserSyncTime(channelId) }
  }

  fun getMessageSyncTimeAsync(channelId: ChannelKey): K_2<Long> {
    return K_2.i0 { chatDatabase.getMessageSyncTime(channelId) }
  }

  fun getChannelSyncTimeAsync(channelId: ChannelKey): K_2<Long> {
    return K_2.i0 { chatDatabase.getChannelSyncTime(channelId) }
  }

  fun getChannelInfoAsync(channelId: ChannelKey): K_2<ChannelInfo?> {
    return K_2.i0<ChannelInfo?> { chatDatabase.getChannelInfo(channelId) }
  }

  fun getReactionsByMessageNoAsync(channelId: ChannelKey,
      messageNoSet: Set<Int>): K_2<List<ReactionData>> {
    return K_2.i0 { chatDatabase.getReactionsByMessageNo(channelId, messageNoSet) }
  }

  fun saveChatMessageAsync(channelId: ChannelKey, chatMessage: ChatMessage): c_2 {
    return c_2.S { chatDatabase.saveChatMessage(channelId, chatMessage) }
  }

  fun updateChannelReadStateAsync(
      channelId: ChannelKey,
      readTime: Int
  ): c_2 {
    return c_2.S {
      chatDatabase.updateChannelReadState(channelId, readTime)
    }
  }

  fun updateChannelMessageStateAsync(
      channelId: ChannelKey,
      hiddenCount: Int
  ): c_2 {
    return c_2.S { chatDatabase.updateChannelMessageState(channelId, hiddenCount) }
  }

  fun updateReadCountsAsync(
      channelId: ChannelKey,
      readCountMap: Map<Int, Int>
  ): c_2 {
    return c_2.S { chatDatabase.updateReadCounts(channelId, readCountMap) }
  }

  fun updateChannelWithUsersAsync(
      channelId: ChannelKey,
      userStatus: String,
      chatUserList: List<ChatUser>,
      channelInfo: ChannelInfo,
      userSyncTime: Long,
      clearBeforeSave: Boolean
  ): c_2 {
    return c_2.S {
      chatDatabase.updateChannelWithUsers(
          channelId, userStatus, chatUserList, channelInfo, userSyncTime, clearBeforeSave
      )
    }
  }

  /**
   * Splits a category's channels into visible and invisible lists, keeping the store's order
   * within each list. It also packs the category info and a sync time into one LocalChannelData.
   */
  fun createLocalChannelDataAsync(
      isSyncForced: Boolean,
      categoryId: Int
  ): K_2<LocalChannelData> {
    return K_2.i0 {
      val chatChannels = chatDatabase.getChannelsByCategory(categoryId)
      val categoryInfo = chatDatabase.getCategoryInfo(categoryId)
      // A forced sync reports 0 instead of the stored sync time. This reads the same singleton
      // that chatDatabase returns.
      val syncTime = (if (isSyncForced) 0L else ChatLocalStore.getInstance().syncTime)
      val visibleChannels = ArrayList<ChatChannel>()
      val invisibleChannels = ArrayList<ChatChannel>()
      for (chatChannel in chatChannels) {
        if (chatChannel.visible) {
          visibleChannels.add(chatChannel)
          // The failed-message flag is refreshed only for visible channels. Invisible ones keep
          // whatever value they were loaded with.
          chatChannel.hasFailMessage =
              ChatLocalStore.getInstance().hasFailedMessage(chatChannel.channelId)
        } else {
          invisibleChannels.add(chatChannel)
        }
      }
      LocalChannelData(
          visibleChannels, invisibleChannels, categoryInfo, syncTime
      )
    }
  }

  fun saveChatChannelsAsync(chatChannelList: List<ChatChannel>): c_2 {
    return c_2.S { chatDatabase.saveChatChannels(chatChannelList) }
  }

  fun getChannelReadTimeAsync(channelId: ChannelKey): K_2<Long> {
    return K_2.i0 { chatDatabase.getChannelReadTime(channelId) }
  }

  fun clearChatMessagesAsync(channelId: ChannelKey): c_2 {
    return c_2.S { chatDatabase.clearChatMessages(channelId) }
  }

  fun resetMessageStateAsync(channelId: ChannelKey, messageId: Int): c_2 {
    return c_2.S { chatDatabase.resetMessageState(channelId, messageId) }
  }

  fun updateChannelExtraAsync(channelId: ChannelKey, extJsonObj: JSONObject?): c_2 {
    return c_2.S { chatDatabase.updateChannelExtra(channelId, extJsonObj) }
  }

  /**
   * Re-queues an existing message. The store row is updated to the "SENDING" state and the local
   * extension first, then the message is read back and given the current sender and the bySession
   * flag.
   */
  fun createMessageToSendAsync(
      channelId: ChannelKey, userNo: UserKey,
      messageId: Int, localExtMessage: JSONObject?, bySession: Boolean
  ): K_2<ChatMessage?> {
    return K_2.i0(Callable<ChatMessage?> {
      // messageId is passed for two parameters. In updateSendStatusAsync the matching pair is
      // named logId and messageNo.
      chatDatabase.updateMessageToSend(
          channelId, messageId, messageId, localExtMessage, "SENDING"
      )
      val chatMessage = chatDatabase.getMessage(channelId, messageId)
      val chatUser = chatDatabase.getChatUser(channelId, userNo)
      if (chatUser != null) {
        chatMessage!!.sender = chatUser
      }
      chatMessage!!.bySession = bySession
      chatMessage
    })
  }

  /**
   * Unlike the other wrappers, this calls the store right away, when the method is called. The
   * returned c_2 only reports the outcome that was already decided.
   */
  fun updateMessageRawAsync(message: ChatMessage,
      rawJsonObj: JSONObject?): c_2 {
    // Only a null result selects the RuntimeException path. Any non-null count, zero included,
    // ends in c_2.t().
    val effectedRows = chatDatabase.updateMessageRaw(message, rawJsonObj)
    if (effectedRows == null) {
      return c_2.Q(RuntimeException("no affected raw"))
    }
    return c_2.t()
  }

  /**
   * Marks a stored message as sending and returns it with its sender and bySession filled in. If
   * the message is not found, the lambda yields null and nothing is written.
   */
  fun markMessageSendingAsync(
      channelId: ChannelKey, userNo: UserKey,
      messageId: Int, bySession: Boolean
  ): K_2<ChatMessage?> {
    return K_2.i0(Callable<ChatMessage?> {
      val outgoingChatMessage = chatDatabase.getMessage(channelId, messageId)
          ?: return@Callable null
      val chatUser = chatDatabase.getChatUser(channelId, userNo)
      if (chatUser != null) {
        outgoingChatMessage.sender = chatUser
      }
      outgoingChatMessage.bySession = bySession
      // The in-memory status is set before the store write. "SENDING" is the same string that
      // updateSendStatusAsync would produce from SendStatus.SENDING.name.
      outgoingChatMessage.sendStatus = SendStatus.SENDING
      chatDatabase.updateSendStatus(channelId, messageId, messageId, "SENDING")
      outgoingChatMessage
    })
  }

  /**
   * Persists the status by its enum name, so the stored text matches the constant names of
   * SendStatus.
   */
  fun updateSendStatusAsync(
      channelId: ChannelKey, logId: Int, messageNo: Int,
      status: SendStatus
  ): c_2 {
    return c_2.S {
      chatDatabase.updateSendStatus(
          channelId, logId, messageNo, status.name
      )
    }
  }

  /**
   * Rebuilds a channel's latest-message fields from pair.first (the last message number) and
   * pair.second (the last acknowledged message). It then replaces the stored channel with the
   * result.
   */
  fun applyLastAckMessageAsync(channelId: ChannelKey, pair: Pair<Int, ChatMessage>): c_2 {
    return c_2.S {
      val lastMessageNo: Int = pair.first
      val lastAckMessage: ChatMessage? = pair.second // can be null
      var chatChannel = chatDatabase.getChatChannel(channelId)
      logger.i("chatChannel=$chatChannel, lastAckMessage=$lastAckMessage")
      // If the channel is not stored, nothing is changed.
      if (chatChannel == null) {
        return@S
      }
      // With no acknowledged message, the latest-message fields and both counters are reset to
      // empty values and zero.
      if (lastAckMessage == null) {
        chatChannel.latestMessage = ""
        chatChannel.latestWriterName = ""
        chatChannel.latestMessageNo = 0
        chatChannel.latestMessageTypeCode = 0
        chatChannel.unreadCount = 0
        chatChannel.pushMessageCount = 0
      } else {
        // Compares the last deleted number with the larger of the acknowledged number and the
        // current latest number. For example, deleted 50, acknowledged 40 and latest 45 gives 50
        // >= 45, so true is passed. Deleted 30 with the same other numbers gives 30 < 45, so false
        // is passed.
        chatChannel =
            if (chatChannel.lastDeletedMessageNo >= lastAckMessage.messageNo.coerceAtLeast(chatChannel.latestMessageNo)) {
              ChatChannel.copyChatChannelMessageInfo(
                  chatChannel, lastMessageNo, lastAckMessage, true, true
              )
            } else {
              ChatChannel.copyChatChannelMessageInfo(
                  chatChannel, lastMessageNo, lastAckMessage, false, true
              )
            }
      }
      logger.i("modified chatChannel=$chatChannel")
      val list: MutableList<ChatChannel> = ArrayList()
      list.add(chatChannel)
      // The old channel row is deleted and its last message reset before the single rebuilt
      // channel is saved back with both flags false.
      chatDatabase.deleteChatChannel(channelId)
      chatDatabase.resetLastMessage(channelId)
      chatDatabase.saveChannels(list, false, false)
    }
  }

  fun updateRecentMessageAsync(
      channelId: ChannelKey,
      recentMessageData: RecentMessageData
  ): c_2 {
    return c_2.S { chatDatabase.updateRecentMessage(channelId, recentMessageData) }
  }

  fun updateRecentReactionAsync(
      channelId: ChannelKey,
      recentReactionInfo: ChannelReactionInfo
  ): c_2 {
    return c_2.S {
      chatDatabase.updateRecentReaction(channelId, recentReactionInfo)
    }
  }

  fun saveChatMessagesAsync(
      channelId: ChannelKey,
      chatMessageList: List<ChatMessage>
  ): c_2 {
    return c_2.S { chatDatabase.saveChatMessages(channelId, chatMessageList) }
  }

  fun saveMessageAsync(preparedChatMessage: ChatMessage): c_2 {
    return c_2.S { chatDatabase.saveMessage(preparedChatMessage) }
  }

  fun updateChannelSyncStateAsync(
      channelId: ChannelKey,
      syncState: Int
  ): c_2 {
    return c_2.S { chatDatabase.updateChannelSyncState(channelId, syncState) }
  }

  fun updateChannelUnreadAsync(channelId: ChannelKey, offset: Int): c_2 {
    return c_2.S { chatDatabase.updateChannelUnread(channelId, offset) }
  }

  fun updateChatUserAsync(
      channelId: ChannelKey,
      userNo: UserKey,
      nickName: String?,
      profileImageUrl: String?,
      statusMessage: String?
  ): c_2 {
    return c_2.S {
      chatDatabase.updateChatUser(
          channelId, userNo, nickName, profileImageUrl, statusMessage
      )
    }
  }

  fun getDistinctDateMessagesAsync(
      channelId: ChannelKey,
      fromStartTime: Long,
      count: Long
  ): K_2<DistinctDateMessageSearchResult> {
    return K_2.i0 {
      chatDatabase.getDistinctDateMessages(
          channelId, fromStartTime, count
      )
    }
  }

  fun getChannelUnreadCountAsync(channelId: ChannelKey): K_2<Int> {
    return K_2.i0 {
      chatDatabase.getChannelUnreadCount(channelId)
    }
  }

  fun getCategoryUnreadTotalAsync(categoryId: Int): K_2<Int> {
    return K_2.i0 { chatDatabase.getCategoryUnreadTotal(categoryId) }
  }

  /**
   * The vararg types are spread into the store call unchanged; passing no types forwards an empty
   * array.
   */
  fun countMessagesByTypeAsync(channelId: ChannelKey, vararg type: Int): K_2<Int> {
    return K_2.i0 {
      chatDatabase.countMessagesByType(
          channelId, *type
      )
    }
  }

  fun countMessagesByDirectionAsync(
      channelId: ChannelKey,
      requestDirection: RequestDirection,
      messageId: Int,
      vararg type: Int
  ): K_2<Int> {
    return K_2.i0 {
      chatDatabase.countMessagesByDirection(
          channelId, requestDirection, messageId, *type
      )
    }
  }

  fun deleteChatMessageAsync(channelId: ChannelKey, messageId: Int): c_2 {
    return c_2.S { chatDatabase.deleteChatMessage(channelId, messageId) }
  }

  /**
   * Uses the same store call as getCategoryUnreadTotalAsync, but is declared to return a nullable
   * K_2.
   */
  fun getCategoryUnreadCountAsync(categoryId: Int): K_2<Int>? {
    return K_2.i0 {
      chatDatabase.getCategoryUnreadTotal(
          categoryId
      )
    }
  }

  fun markMessageDeletedAsync(channelId: ChannelKey, messageId: Int): c_2 {
    // Passes the literal "DELETED" as the message state.
    return c_2.S { chatDatabase.markMessageDeleted(channelId, messageId, "DELETED") }
  }

  fun getChatMessagesInRangeAsync(
      channelId: ChannelKey, newestMessageNo: Int,
      delta: Int
  ): K_2<List<ChatMessage>?> {
    return K_2.i0 {
      chatDatabase.getChatMessagesInRange(
          channelId, newestMessageNo, delta
      )
    }
  }

  fun searchMessagesByContentAsync(
      channelId: ChannelKey, content: String, messageId: Int,
      delta: Int
  ): K_2<List<Int>> {
    return K_2.i0 {
      // The store receives delta before messageId, the reverse of this method's parameter order.
      chatDatabase.searchMessagesByContent(
          channelId, content, delta, messageId
      )
    }
  }

  fun searchChannelsByNameAsync(categoryId: Int, name: String): K_2<List<ChatChannel>> {
    return K_2.i0 { chatDatabase.searchChannelsByName(categoryId, name) }
  }

  fun getMessagesBySortAsync(
      channelId: ChannelKey, messageId: Int, displayCount: Int,
      sortType: SortType, vararg type: Int
  ): K_2<List<ChatMessage>> {
    return K_2.i0 {
      chatDatabase.getMessagesBySort(
          channelId, messageId, displayCount, sortType, *type
      )
    }
  }

  fun hasFailedMessageAsync(channelId: ChannelKey): K_2<Boolean> {
    return K_2.i0 {
      chatDatabase.hasFailedMessage(channelId)
    }
  }

  fun getMessagesByDirectionAndTypeAsync(
      channelId: ChannelKey,
      fromMessageNo: Int,
      requestDirection: RequestDirection,
      limit: Int,
      vararg type: Int
  ): K_2<List<ChatMessage>> {
    return K_2.i0 {
      chatDatabase.getMessagesByDirectionAndType(
          channelId, fromMessageNo, requestDirection, limit, *type
      )
    }
  }

  fun removeChannelMessagesAsync(channelId: ChannelKey): c_2 {
    return c_2.S { chatDatabase.removeChannelMessages(channelId) }
  }

  fun getLastChatMessageNoAsync(channelId: ChannelKey): K_2<Int> {
    return K_2.i0 {
      chatDatabase.getLastChatMessageNo(
          channelId
      )
    }
  }

  fun updateMessagesAsync(
      messageList: List<ChatMessage>
  ): c_2 {
    return c_2.S { chatDatabase.updateMessages(messageList) }
  }

  fun updateReactionsAsync(
      channelId: ChannelKey,
      messageNo: Long, reactionDataList: List<ReactionData>
  ): c_2 {
    return c_2.S {
      chatDatabase.updateReactions(
          channelId, messageNo, reactionDataList
      )
    }
  }

  fun updateBlindMessageAsync(blindMessageInfo: BlindMessageInfo): c_2 {
    return c_2.S { chatDatabase.updateBlindMessage(blindMessageInfo) }
  }

  fun updateBlindMessagesAsync(
      channelId: ChannelKey,
      messageNo: Long,
      blindMessageInfoList: List<BlindMessageInfo>
  ): c_2 {
    return c_2.S {
      chatDatabase.updateBlindMessages(
          channelId, messageNo, blindMessageInfoList
      )
    }
  }

  fun setAdCountVisibleAsync(channelId: ChannelKey, visible: Boolean): c_2 {
    return c_2.S { chatDatabase.setAdCountVisible(channelId, visible) }
  }

  fun saveChannelUsersAsync(
      channelId: ChannelKey,
      chatUserList: List<ChatUser>
  ): c_2 {
    return c_2.S { chatDatabase.saveChannelUsers(channelId, chatUserList) }
  }

  fun saveReactionAsync(reaction: ReactionData?): c_2 {
    return c_2.S {
      chatDatabase.saveReaction(reaction)
    }
  }

  companion object {
    /**
     * Exposes logger to Java as a plain static field. It is shared by every instance and used
     * inside the lambdas above.
     */
    @JvmField
    val logger = Logger.create(ChatRxRepository::class.java)
  }
}
