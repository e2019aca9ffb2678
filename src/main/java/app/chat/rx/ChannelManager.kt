/*
 * Holds the function objects that ChannelManager's reactive chains use to turn chat data into
 * MessageStatus values and side effects. Channel data is routed into handleChannelData, while
 * blind-message info and enqueued outgoing messages are reconciled against the pager's message
 * state and the repository, then reported as MessageChanged or update streams.
 * MessageStatusDispatcher pushes sync, channel and user statuses out to a SyncChannelHandler. Many
 * nested classes capture a ChannelManager and read its pager, chatService and channelId, so each
 * must be built with the instance whose channel it serves.
 */
package app.chat.rx

import schedulers.Schedulers
import handler.ChatMessageHandler
import handler.SyncChannelHandler
import status.SyncChannelData
import android.util.Pair
import com.naver.chatting.library.model.BlindMessageInfo
import com.naver.chatting.library.model.ChannelKey
import com.naver.chatting.library.model.ChatChannelData
import com.naver.chatting.library.model.ChatMessage
import com.naver.chatting.library.model.GenericRunnable
import com.naver.chatting.library.model.MessageStatus
import reactive.CompletableSource
import reactive.Maybe
import reactive.MaybeSource
import reactive.Observable
import reactive.ObservableSource

class ChannelManager {
  /**
   * Callback that wipes every message held by the given ChatMessageHandler; it keeps no state, so
   * one shared object serves all callers.
   */
  object ClearAllMessagesAction : GenericRunnable<ChatMessageHandler> {
    override fun run(p0: ChatMessageHandler) {
      p0.clearAllMessages()
    }
  }

  object FirstMessageOrEmpty : (List<ChatMessage>) -> MaybeSource<out ChatMessage> {
    override fun invoke(chatMessages: List<ChatMessage>): MaybeSource<out ChatMessage> {
      // Only the element at index 0 is used and later elements are dropped, so a list of three
      // messages yields just its first; an empty list takes the Maybe.X() branch instead of
      // indexing.
      when (chatMessages.size) {
        0 -> return Maybe.X()
        else -> return Maybe.v0(chatMessages[0])
      }
    }
  }

  /**
   * Reduces a message to the channel key it belongs to, for use where messages are grouped or
   * matched by channel.
   */
  object ChannelIdMapper : (ChatMessage) -> ChannelKey {
    override fun invoke(obj: ChatMessage): ChannelKey {
      return obj.channelId
    }
  }

  class ChannelDataMapperFirst(private val channelManager: ChannelManager): (MessageStatus)
      -> ObservableSource<out MessageStatus> {
    /**
     * The cast throws ClassCastException for any MessageStatus that is not ChatChannelData, so
     * this mapper must only sit in a chain that carries channel data; the three mappers below have
     * the same body and the same precondition.
     */
    override fun invoke(chatChannelData: MessageStatus): ObservableSource<out MessageStatus> {
      return ChannelManager.handleChannelData(
          channelManager, chatChannelData as ChatChannelData
      )
    }
  }

  class ChannelDataMapperSecond(private val channelManager: ChannelManager): (MessageStatus)
      -> ObservableSource<out MessageStatus> {
    override fun invoke(chatChannelData: MessageStatus): ObservableSource<out MessageStatus> {
      return ChannelManager.handleChannelData(
          channelManager, chatChannelData as ChatChannelData
      )
    }
  }

  class ChannelDataMapperThird(private val channelManager: ChannelManager): (MessageStatus)
      -> ObservableSource<out MessageStatus> {
    override fun invoke(chatChannelData: MessageStatus): ObservableSource<out MessageStatus> {
      return ChannelManager.handleChannelData(
          channelManager, chatChannelData as ChatChannelData
      )
    }
  }

  class ChannelDataMapperFourth(private val channelManager: ChannelManager): (MessageStatus)
      -> ObservableSource<out MessageStatus> {
    override fun invoke(chatChannelData: MessageStatus): ObservableSource<out MessageStatus> {
      return ChannelManager.handleChannelData(
          channelManager, chatChannelData as ChatChannelData
      )
    }
  }

  class MessageChangedWithList(private val messages: List<ChatMessage>): (ChatMessage)
      -> ObservableSource<out MessageStatus> {
    /**
     * The incoming message is ignored: the result always wraps the list captured at construction,
     * whatever item triggered it.
     */
    override fun invoke(ignored: ChatMessage): ObservableSource<out MessageStatus> {
      return Observable.m3(
          MessageStatus.MessageChanged(messages)
      )
    }
  }

  object MessageChangedWrapper : (ChatMessage) -> ObservableSource<out MessageStatus> {
    /**
     * Wraps the single message in a one-element list, so consumers of MessageChanged can treat one
     * message and many the same way.
     */
    override fun invoke(chatMessage: ChatMessage): ObservableSource<out MessageStatus> {
      return Observable.m3(
          MessageStatus.MessageChanged(listOf(chatMessage))
      )
    }
  }

  object NotificationErrorLogger : (Throwable?) -> Unit {
    /**
     * Accepts a null throwable and hands it straight to logError with a fixed text.
     */
    override fun invoke(e: Throwable?) {
      getLogger().logError("notification error", e)
    }
  }

  class ChannelMessageFetcher(private val channelManager: ChannelManager): (Long)
      -> ObservableSource<out MessageStatus.MessageChanged> {

    class BlindMessageSync(private val channelManager: ChannelManager): (Pair<Long,
        List<BlindMessageInfo>>) -> ObservableSource<out MessageStatus.MessageChanged> {
      /**
       * When the pair has no first value this returns Observable.e2() and neither the pager nor
       * the repository is touched.
       */
      override fun invoke(blindMessageInfoList: Pair<Long, List<BlindMessageInfo>>): ObservableSource<out MessageStatus.MessageChanged> {
        if (blindMessageInfoList.first == null) {
          return Observable.e2()
        }

        val target = mutableListOf<ChatMessage>()
        // Runs during invoke itself, so the pager is changed before the returned stream is used;
        // infos for which applyBlindMessageInfo returns null are left out of target. With three
        // infos and one null result, MessageChanged reports two messages while the repository
        // still receives all three.
        for (e in blindMessageInfoList.second) {
          val chatMessage = channelManager.pager.applyBlindMessageInfo(e)
          if (null != chatMessage) {
            target.add(chatMessage)
          }
        }

        return getRepositoryOf(channelManager)
            .updateBlindMessages(
                channelManager.channelId, blindMessageInfoList.first, blindMessageInfoList.second
            )
            .l(Observable.m3(
                MessageStatus.MessageChanged(target)
            ))
      }
    }

    /**
     * Asks chatService for blind-message info for this channel starting from lastMessageNo, and
     * hands each result to BlindMessageSync.
     */
    override fun invoke(lastMessageNo: Long): ObservableSource<out MessageStatus.MessageChanged> {
      return channelManager.chatService.T(channelManager.channelId, lastMessageNo)
          .l2(BlindMessageSync(channelManager))
    }
  }

  class EnqueuedMessageHandler(private val channelManager: ChannelManager): (List<ChatMessage>)
      -> ObservableSource<out MessageStatus> {
    class SuccessMessageListHandler(
        private val channelManager: ChannelManager,
        private val enqueuedMessageList: List<ChatMessage>
    ): (List<ChatMessage>) -> ObservableSource<out MessageStatus> {

      class SuccessMessageSender(private val channelManager: ChannelManager)
        : (ChatMessage) -> ObservableSource<out MessageStatus> {
        override fun invoke(chatMessage: ChatMessage): ObservableSource<out MessageStatus> {
          // A SEND_SUCCESS message with a number at or above this threshold only logs a warning;
          // the sent-message update below still runs.
          if (chatMessage.messageNo >= 2146483647
              && chatMessage.sendStatus == ChatMessage.SendStatus.SEND_SUCCESS) {
            getLogger().logWarning("invalid messageNo,"
                + " enqueuedMessageSuccess : " + chatMessage.messageNo)
          }
          return channelManager.pager.messageStore.updateSentMessage(chatMessage)
        }
      }

      class FailedMessageRemover(private val channelManager: ChannelManager)
        : (ChatMessage) -> CompletableSource {
        /**
         * Removes the failed message's temporary copy from the repository, keyed by this channel
         * and its tempMessageNo.
         */
        override fun invoke(failMessage: ChatMessage): CompletableSource {
          return getRepositoryOf(channelManager)
              .deleteTempMessage(channelManager.channelId, failMessage.tempMessageNo)
              .K0(Schedulers.d())
        }
      }

      /**
       * Builds one update source per concern: success updates only when at least one message
       * succeeded, then deletion and failed-state updates every time, even when the failed list is
       * empty. An empty success list therefore leaves two sources in updateMessages and a
       * non-empty one leaves three.
       */
      override fun invoke(successMessageList: List<ChatMessage>): ObservableSource<out MessageStatus> {
        val updateMessages = mutableListOf<ObservableSource<out MessageStatus>>()
        if (successMessageList.size >= 1) {
          updateMessages.add(
              Observable.P2(successMessageList).l2(SuccessMessageSender(channelManager))
          )
        }

        // Failures are derived from both lists, so enqueuedMessageList must be the same list whose
        // tids were sent to the server.
        val failedMessageList = channelManager.pager.messageStore.getFailedMessages(enqueuedMessageList, successMessageList)

        val deleteMessages =
            Observable.P2(failedMessageList)
                .x2(FailedMessageRemover(channelManager))
                .a1()
        updateMessages.add(deleteMessages)

        updateMessages.add(channelManager.pager.messageStore.updateFailedMessages(failedMessageList))

        return Observable.H3(updateMessages)
      }
    }

    class EnqueuedMessageFetcher(private val channelManager: ChannelManager)
      : (List<Long>) -> ObservableSource<out List<ChatMessage>> {
      override fun invoke(enqueuedTidList: List<Long>): ObservableSource<out List<ChatMessage>> {
        // Queries chatService with this channel and the enqueued tids; the returned list is what
        // SuccessMessageListHandler treats as the messages that succeeded.
        return channelManager.chatService
            .e0(channelManager.channelId, enqueuedTidList)
      }
    }

    object TidExtractor : (ChatMessage) -> Long? {
      override fun invoke(obj: ChatMessage): Long? {
        // May return null, since tid is read as a nullable Long.
        return obj.tid
      }
    }

    object NonEmptyListCheck : (List<ChatMessage>) -> Boolean {
      override fun invoke(enqueuedMessageList: List<ChatMessage>): Boolean {
        // True only when the list holds at least one message.
        return enqueuedMessageList.size > 0
      }
    }

    /**
     * Tids from TidExtractor feed EnqueuedMessageFetcher, and SuccessMessageListHandler receives
     * the original enqueued list so it can tell which messages did not come back.
     */
    override fun invoke(enqueuedMessageList: List<ChatMessage>): ObservableSource<out MessageStatus> {
      // extract tids of enqueuedMessageList
      return Observable.P2(enqueuedMessageList)
          .A3(TidExtractor)
          .Y6()
          .e0(EnqueuedMessageFetcher(channelManager))
          .l2(
              SuccessMessageListHandler(
                  channelManager, enqueuedMessageList
              )
          )
    }
  }

  /**
   * Passes any stream error to the handler's onError so the sync caller learns of the failure.
   */
  class ErrorForwarder(private val handler: SyncChannelHandler): (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
      handler.onError(e)
    }
  }

  class MessageStatusDispatcher(private val handler: SyncChannelHandler)
    : (MessageStatus) -> ObservableSource<out MessageStatus> {
    override fun invoke(messageStatus: MessageStatus): ObservableSource<out MessageStatus> {
      // The two if chains are independent: a status can trigger at most one callback from the sync
      // pair and at most one from the channel/user pair, and any other status passes through with
      // no callback.
      if (messageStatus is MessageStatus.SyncChannelSuccess) {
        handler.onSyncChannelSuccess()
      } else if (messageStatus is SyncChannelData) {
        handler.onSyncChannelData(
            messageStatus.info,
            messageStatus.data
        )
      }

      if (messageStatus is MessageStatus.ChannelChanged) {
        handler.onChannelChanged(messageStatus.channelInfo)
      } else if (messageStatus is MessageStatus.UserChanged) {
        handler.onUserChanged(messageStatus.userList)
      }
      // The same status object is forwarded unchanged, so downstream steps see exactly what the
      // handler was told.
      return Observable.m3(messageStatus)
    }
  }

  class ListErrorLogger(private val messages: List<ChatMessage>): (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
      // Uses the whole message list's toString as the log text, so the entry shows which messages
      // were involved in the failure.
      getLogger().logFailure(messages.toString(), e)
    }
  }
}
