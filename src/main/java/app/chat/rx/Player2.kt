package app.chat.rx

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import android.util.Pair
import api.HttpApi
import com.naver.chatting.library.common.SCErrorCode
import com.naver.chatting.library.model.CategoryNewMessageCount
import com.naver.chatting.library.model.ChannelInfo
import com.naver.chatting.library.model.ChannelKey
import com.naver.chatting.library.model.ChannelResult
import com.naver.chatting.library.model.ChannelResultError
import com.naver.chatting.library.model.ChatChannel
import com.naver.chatting.library.model.ChatMessage
import com.naver.chatting.library.model.ChatUser
import com.naver.chatting.library.model.ConnectAuthType
import com.naver.chatting.library.model.DistinctDateMessageSearchResult
import com.naver.chatting.library.model.DoReactionResponse
import com.naver.chatting.library.model.MessageSearchResult
import com.naver.chatting.library.model.MessageStatus
import com.naver.chatting.library.model.RequestDirection
import com.naver.chatting.library.model.SortType
import com.naver.chatting.library.model.TraceLogQueue
import com.naver.chatting.library.model.UserKey
import common.ChatDatabase
import common.HandlerUtil
import common.LogHandler
import common.LogSwitch
import common.Logger
import common.RemoteLogger
import common.SchedulerProvider
import exception.ChatEngineInitializationException
import fk.B_2
import fk.K_2
import fk.s_2
import handler.ChatMessageHandler
import handler.SyncChannelHandler
import Kk.e_2
import nk.g_2
import nk.o_2
import org.json.JSONObject
import app.chat.messages.PagingResult
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

/**
 * Player2 implements ChatEngine by handing almost every call to a single ChannelManager built in
 * init. Most calls first record a label in traceLogQueue. Many calls also push MessageStatus or
 * ChannelResult values into this class's subjects, so handlers registered through
 * registerChatMessageHandler and registerChatChannelHandler receive them. init must run before any
 * method that dereferences chatEngineInteractor with !!, and a user key must be set before calls
 * that read userKey.
 */
class Player2 : ChatEngine {
    companion object {
        private val log: Logger = Logger.getLogger(Player2::class.java)
        /**
         * Lives in the companion, so one LogSwitch is shared by every Player2 instance;
         * setLogEnabled on any instance adds or removes this same handler.
         */
        var logger: LogSwitch = LogSwitch()
        const val MAX_PAGE_SIZE: Int = 500
    }

    /**
     * Holds the labels recorded by most public methods; getTraceLog returns its string form.
     * Several methods share a label, so the trace cannot always tell them apart.
     */
    private val traceLogQueue: TraceLogQueue = TraceLogQueue()
    /**
     * Stays null until init runs. Nearly every method uses !! on it, so calling one before init
     * throws NullPointerException. Only leaveChannel, retrySendMessagesWithType, insertPushMessage
     * and isReady check it first.
     */
    private var chatEngineInteractor: ChannelManager? = null
    /**
     * Assigned only by setUserKey or by the callback in setUserKeyAsync. Guards read
     * this::userKey.isInitialized, because reading it unset throws.
     */
    private lateinit var userKey: UserKey
    /**
     * Written only in the callback that enterChannel attaches. leaveChannel returns early while
     * this is null.
     */
    private var channelKey: ChannelKey? = null
    /**
     * A weak reference, so this class does not keep the handler alive. registerChatMessageHandler
     * compares the referent with the new handler to decide whether to resubscribe.
     */
    private var chatMessageHandlerRef: WeakReference<ChatMessageHandler>? = null
    /**
     * Holds the subscription from the most recent enterChannel* call. Each enter and each
     * leaveChannel disposes it first, so only the latest enter stream stays subscribed.
     */
    private var channelSubscription: kk.c_2? = null
    private var logDelegate: LogHandler
    /**
     * This instance is passed to ChannelManager in init and merged into the chat message handler
     * stream. Prepare, send, retry, destroy and paging calls push their statuses here.
     */
    private val messageStatusSubject: Kk.i_2<MessageStatus> = e_2.o8()
    /**
     * Fed by getLocalChannels, markAsRead, errorHandler and the throttled request pipeline;
     * registerChatChannelHandler delivers its values to the consumer.
     */
    private val channelResultSubject: Kk.i_2<ChannelResult> = e_2.o8()
    /**
     * requestChannelResult pushes (recentRequest, tokenId) pairs here. The pipeline in
     * registerChatChannelHandler consumes them with a 500 ms throttle.
     */
    private val channelResultRequestSubject = e_2.o8<Pair<Boolean, Int>>()
    /**
     * Wraps a stream error in ChannelResultError and pushes it as an ordinary result, so channel
     * handlers see failures through the same path as successes.
     */
    private val errorHandler: g_2<Throwable> = g_2 { error -> channelResultSubject.onNext(ChannelResultError(error)) }

    /**
     * Readiness guard shared by many methods. With no user key it returns B_2.f2 carrying a
     * ChatEngineInitializationException; otherwise it returns B_2.e2(). Callers pass it as the
     * first argument to B_2.v0 next to the real call. enterChannel, markAsRead and
     * getNewMessageCount also return it in place of a call that needs userKey.
     */
    private fun <T> requireReady(): B_2<T> {
        if (!this::userKey.isInitialized) {
            return B_2.f2(ChatEngineInitializationException("userNo is null!!"))
        }
        return B_2.e2()
    }

    /**
     * logDelegate is created per instance here; init later registers it with Logger.
     */
    init {
        logDelegate = LogDelegate()
    }

    /**
     * Synchronized on the instance. Remote logging and Logger settings are applied before the
     * ChannelManager is created and initialized. Each call builds a new ChannelManager and returns
     * this for chaining.
     */
    @Synchronized
    override fun init(serviceId: String, phase: ChatEngine.ServicePhase, context: Context, httpApi: HttpApi, appVersion: String): ChatEngine {
        traceLogQueue.queue("init")
        RemoteLogger.init(phase.logToken, appVersion, serviceId, phase)
        Logger.setEnabled(true)
        Logger.setPhase(phase)
        Logger.setServiceId(serviceId)
        Logger.addHandler(logDelegate)
        // The lambda, which logs the throwable at error level through this class's logger, is
        // handed to Hk.a_2.k0 only when Hk.a_2.j() returns null.
        if (Hk.a_2.j() == null) {
            Hk.a_2.k0 { throwable -> log.error("default error handler=" + throwable, throwable) }
        }
        // Passing messageStatusSubject here means ChannelManager and this class share one subject
        // instance.
        chatEngineInteractor = ChannelManager(httpApi, messageStatusSubject)
        chatEngineInteractor!!.initialize(serviceId, phase, context)
        return this
    }

    /**
     * Returns early only when ChannelManager reports a connection and the key equals the current
     * one. Example: connected with key A, calling with A returns at once; disconnected with A, it
     * clears state and cache and applies A again.
     */
    override fun setUserKey(userKey: UserKey, chatSSToken: String?): ChatEngine {
        traceLogQueue.queue("setUserKey")
        //userKey에 변경이 없을 때만 userKey를 동일한 키로설정하여도 됨
        if (chatEngineInteractor!!.isConnected()) {
            if (userKey == this.userKey) {
                return this
            }
        }
        // Channel state and cache are cleared before the new key is stored and handed to
        // ChannelManager, so cached data from the previous key is dropped before the new key is
        // used.
        chatEngineInteractor!!.clearChannelState()
        chatEngineInteractor!!.clearCache()
        this.userKey = userKey
        chatEngineInteractor!!.setUserKey(userKey, chatSSToken)
        return this
    }

    @Synchronized
    override fun switchUserKey(userKey: UserKey): ChatEngine {
        RemoteLogger.setUserKey(userKey)
        return setUserKey(userKey, null)
    }

    /**
     * Unlike setUserKey, this checks isInitialized before comparing. It returns fk.c_2.t() for an
     * equal key whether or not a connection exists. Otherwise clearing and assignment happen in
     * the lambda given to J, so this.userKey keeps its old value until that lambda runs. The trace
     * label is the same as setUserKey's.
     */
    override fun setUserKeyAsync(userKey: UserKey, kp: String): fk.c_2 {
        traceLogQueue.queue("setUserKey")
        if (this::userKey.isInitialized && userKey == this.userKey) {
            return fk.c_2.t()
        }
        return chatEngineInteractor!!
                .setUserKeyAsync(userKey, kp)
                .J {
                    chatEngineInteractor!!.clearChannelState()
                    chatEngineInteractor!!.clearCache()
                    this.userKey = userKey
                }
    }

    /**
     * The cell string is passed on as is, null included.
     */
    override fun setSessionServer(sessionCell: String?): ChatEngine {
        traceLogQueue.queue("setSessionServer")
        chatEngineInteractor!!.setSessionServer(sessionCell)
        return this
    }

    /**
     * Session server 가 존재하는 IDC 리스트를 정의한다.
     *
     * @param sessionServerList IDC Tag의 String 배열.
     */
    override fun setSessionServerList(sessionServerList: Array<String>?): ChatEngine {
        // The IDC tags are passed to ChannelManager.setFilterTags, null included.
        traceLogQueue.queue("setSessionServerList")
        chatEngineInteractor!!.setFilterTags(sessionServerList)
        return this
    }

    /**
     * Toggles only the shared companion LogSwitch; logDelegate, added in init, stays registered
     * either way.
     */
    override fun setLogEnabled(isEnabled: Boolean): ChatEngine {
        if (isEnabled) {
            Logger.addHandler(logger)
        } else {
            Logger.removeHandler(logger)
        }
        return this
    }

    /**
     * Does nothing when no channel has been entered, no user key is set, or init has not run.
     * Otherwise it disposes the current enter subscription before sending the leave request.
     */
    override fun leaveChannel() {
        if (channelKey == null || !this::userKey.isInitialized || chatEngineInteractor == null) {
            return
        }
        channelSubscription?.dispose()
        // The h2 filter keeps a pair only when first > -1 and second is non-null. For example (-1,
        // r) or (3, null) never reaches processLeaveResult, while (0, r) does. The result is not
        // returned to the caller.
        B_2.v0(requireReady(), chatEngineInteractor!!.leaveChannel(channelKey!!, userKey).w1())
                .h2     { pair -> pair.first > -1 && pair.second != null }
                .x2     { pair -> chatEngineInteractor!!.processLeaveResult(pair) }
                .O      { log.info("enterFlow : leaveChannel : " + channelKey!!.get())
                          // channelKey is read when this lambda runs, not when leaveChannel was
                          // called.
                          traceLogQueue.queue("leaveChannel : " + channelKey!!.get()) }
                .K0     (SchedulerProvider.channelScheduler())
                .G0     ()
    }

    /**
     * Reads userKey directly, so it throws if no key was set. Local channel data deletion is
     * started here with Jk.b_2.d(), and its result is not returned.
     */
    override fun quitChannel(channelId: ChannelKey) {
        traceLogQueue.queue("quitChannel")
        chatEngineInteractor!!.quitChannel(channelId, userKey)
        chatEngineInteractor!!.deleteChannelData(channelId).K0(Jk.b_2.d()).G0()
    }

    /**
     * Unlike quitChannel's deletion, the stream is returned, so the caller decides when it runs.
     */
    override fun clearMessages(channelId: ChannelKey): fk.c_2 {
        traceLogQueue.queue("clearMessages")
        return chatEngineInteractor!!.clearMessages(channelId).K0(Jk.b_2.d())
    }

    /**
     * Returns ChannelManager's stream unchanged; the set version, getLocalLastMessages, adds
     * Jk.b_2.d().
     */
    override fun getLocalLastMessage2(channelId: ChannelKey): s_2<ChatMessage> {
        traceLogQueue.queue("getLocalLastMessage(channelId)")
        return chatEngineInteractor!!.getLocalLastMessage(channelId)
    }

    /**
     * All four prepare* methods follow one pattern. ChannelManager builds the message, d1 receives
     * the send scheduler, and the lambda given to V pushes MessageStatus.Prepared with that
     * message into messageStatusSubject. That lets a registered chat message handler see it.
     */
    override fun prepareSendMessageWithExtJson(channelId: ChannelKey, userKey: UserKey,  messageType: Int, extMessage: JSONObject, resender: Boolean): K_2<ChatMessage> {
        traceLogQueue.queue("prepareSendMessage(ChannelKey channelId, int temporaryMessageNo, JSONObject extMessage, boolean bySession)")
        return chatEngineInteractor!!
                .prepareExtMessage(channelId, userKey, messageType, extMessage, resender)
                .d1(SchedulerProvider.sendScheduler())
                .V { chatMessage -> messageStatusSubject.onNext(MessageStatus.Prepared(chatMessage)) }
    }

    /**
     * Carries both the ext JSON sent with the message and localExtMessage;
     * prepareSendMessageWithResponse is the same call with localExtMessage fixed to null.
     */
    override fun prepareSendMessage2(channelId: ChannelKey, userKey: UserKey, messageType: Int, message: String, extMessage: JSONObject?, localExtMessage: JSONObject?, resender: Boolean): K_2<ChatMessage> {
        traceLogQueue.queue("prepareSendMessage(ChannelKey channelId, int messageType, String message, JSONObject extMessage, JSONObject localExtMessage, boolean bySession)")
        return chatEngineInteractor!!
                .prepareTextMessage(channelId, userKey, messageType, message, extMessage, localExtMessage, resender)
                .d1(SchedulerProvider.sendScheduler())
                .V { chatMessage -> messageStatusSubject.onNext(MessageStatus.Prepared(chatMessage)) }
    }

    /**
     * Calls prepareTypedMessage, which takes no text or JSON, only the message type.
     */
    override fun prepareSendMessageWithSession(channelId: ChannelKey, userKey: UserKey, messageType: Int, resender: Boolean): K_2<ChatMessage> {
        traceLogQueue.queue("prepareSendMessage(int, boolean, responseListener)")
        return chatEngineInteractor!!
                .prepareTypedMessage(channelId, userKey, messageType, resender)
                .d1(SchedulerProvider.sendScheduler())
                .V { chatMessage -> messageStatusSubject.onNext(MessageStatus.Prepared(chatMessage)) }
    }

    override fun prepareSendMessageWithResponse(channelId: ChannelKey, userKey: UserKey, messageType: Int, message: String, extMessage: JSONObject?, resender: Boolean): K_2<ChatMessage> {
        traceLogQueue.queue("prepareSendMessage(int, String, String, boolean, responseListener)")
        return chatEngineInteractor!!
                .prepareTextMessage(channelId, userKey, messageType, message, extMessage, null, resender)
                .d1(SchedulerProvider.sendScheduler())
                .V { chatMessage -> messageStatusSubject.onNext(MessageStatus.Prepared(chatMessage)) }
    }

    /**
     * convertFunction is passed through to ChannelManager. Each status goes to the caller and is
     * also pushed into messageStatusSubject by the Y1 lambda, with MessageStatus.Empty() given to
     * i4. The trace label reuses the prepareSendMessage text.
     */
    override fun sendMessageWithConverter(channelId: ChannelKey,
                                          messageType: Int,
                                          message: String,
                                          extMessage: JSONObject?,
                                          localExtMessage: JSONObject?,
                                          convertFunction: o_2<ChatMessage, K_2<ChatMessage>>): B_2<MessageStatus> {
        traceLogQueue.queue("prepareSendMessage(ChannelKey channelId, int messageType, String message, JSONObject extMessage, JSONObject localExtMessage, boolean bySession)")
        return chatEngineInteractor!!
                .sendMessageWithConverter(channelId, messageType, message, extMessage, localExtMessage, convertFunction)
                .i4(MessageStatus.Empty())
                .Y1{ status -> messageStatusSubject.onNext(status)}
    }

    /**
     * Sends directly through the controller's message sender without a prepare step. Statuses go
     * only into messageStatusSubject, and the subscription is discarded, which is why CheckResult
     * is suppressed.
     */
    @SuppressLint("CheckResult")
    override fun retrySendMessage(preparedMessage: ChatMessage) {
        traceLogQueue.queue("retrySendMessage")
        log.debug("[retrySendMessage] temporaryMessageNo : " + preparedMessage.getMessageNo())
        chatEngineInteractor!!.getMessageController().getMessageSender()
                .send(preparedMessage.getChannelId(), preparedMessage)
                .J5(SchedulerProvider.sendScheduler())
                .i4(MessageStatus.Empty())
                .E5{ status -> messageStatusSubject.onNext(status)}
    }

    /**
     * Silently skipped, with no trace entry, when init has not run or no user key is set. The
     * vararg types reach ChannelManager as an IntArray.
     */
    override fun retrySendMessagesWithType(bySession: Boolean, vararg messageTypes: Int) {
        if (chatEngineInteractor != null && this::userKey.isInitialized) {
            traceLogQueue.queue("retrySendMessagesWithType2")
            chatEngineInteractor!!.retrySendMessagesWithType(bySession, messageTypes)
        }
    }

    /**
     * enterChannel(...) is called while this expression is built, before B_2.v0 combines it with
     * requireReady(). Statuses flow into messageStatusSubject, and the subscription is kept so the
     * next enter or leaveChannel can dispose it.
     */
    override fun enterChannelWithObservables(channelId: ChannelKey, reset: Boolean, order: Int, connectAuthType: ConnectAuthType, vararg observables: fk.c_2) {
        channelSubscription?.dispose()

        val subscription =
                B_2.v0(requireReady(), enterChannel(connectAuthType, channelId, reset, order, null, *observables))
                    .J5    (SchedulerProvider.channelScheduler())
                    .E5{ status -> messageStatusSubject.onNext(status)}

        channelSubscription = subscription
    }

    /**
     * Same flow as enterChannelWithObservables, but extra is passed through as enterChannel's
     * localExtra.
     */
    override fun enterChannelWithExtra(channelId: ChannelKey, reset: Boolean, order: Int, extra: JSONObject?, connectAuthType: ConnectAuthType, vararg observables: fk.c_2) {
        channelSubscription?.dispose()
        val subscription = B_2
                .v0(requireReady(), enterChannel(connectAuthType, channelId, reset, order, extra, *observables))
                .J5         (SchedulerProvider.channelScheduler())
                .E5 { status -> messageStatusSubject.onNext(status) }
        channelSubscription = subscription
    }

    /**
     * Returns requireReady() when no key is set, since userKey is needed for the call. Otherwise
     * the Z1 lambda records the trace, clears ChannelManager's cache and stores channelId in
     * channelKey, which leaveChannel depends on.
     */
    private fun enterChannel(type: ConnectAuthType, channelId: ChannelKey, reset: Boolean, order: Int, localExtra: JSONObject?, vararg observables: fk.c_2): B_2<MessageStatus> {
        if (!this::userKey.isInitialized) return requireReady()
        return chatEngineInteractor!!.enterChannel(type, channelId, reset, order, userKey, localExtra, *observables)
                .J5    (SchedulerProvider.channelScheduler())
                .Z1    { traceLogQueue.queue("enterChannel : " + channelId.get())
                         chatEngineInteractor!!.clearCache()
                         channelKey = channelId }
    }

    /**
     * The returned kk.c_2 comes from ChannelManager unchanged; no trace entry is recorded.
     */
    override fun registerSyncChannelHandler(channelId: ChannelKey, syncChannelHandler: SyncChannelHandler): kk.c_2 {
        return chatEngineInteractor!!.registerSyncChannelHandler(channelId, syncChannelHandler)
    }

    override fun getLastReadMessageNo(): Int {
        traceLogQueue.queue("getLastReadMessageNo")
        return chatEngineInteractor!!.getLastReadMessageNo()
    }

    /**
     * Subscription of the handler currently registered; disposed when a different handler is
     * registered.
     */
    private var chatMessageSubscription: kk.c_2? = null
    /**
     * Re-registering the same handler instance does nothing. If the old referent has been
     * collected, get() is null, so any handler passed in is registered again.
     */
    override fun registerChatMessageHandler(chatMessageHandler: ChatMessageHandler) {
        traceLogQueue.queue("registerChatMessageHandler")

        if (chatMessageHandlerRef?.get() != chatMessageHandler) {
            chatMessageSubscription?.dispose()
            if (chatMessageHandlerRef != null) {
                // Clearing the old reference makes its get() return null from now on, for any
                // holder of that same WeakReference.
                chatMessageHandlerRef!!.clear()
            }
            chatMessageHandlerRef = WeakReference(chatMessageHandler)
            chatEngineInteractor!!.setChatMessageHandler(chatMessageHandlerRef!!)

            val messageReceive = chatEngineInteractor!!.observeMessageReceive()
            val channelReceive = chatEngineInteractor!!.observeChannelReceive()
            val syncReceive = chatEngineInteractor!!.getSyncReceiveSubject()

            // B_2.L3 joins five sources for one observer from HandlerUtil.createObserver: message
            // receive, channel receive, sync receive, message updates and messageStatusSubject.
            // Every status pushed elsewhere in this class therefore reaches the handler.
            val subscription = B_2.L3(
                          messageReceive,
                          channelReceive,
                          syncReceive,
                          chatEngineInteractor!!.observeMessageUpdates(),
                          messageStatusSubject
            )
                    .V6          (HandlerUtil.createObserver(chatMessageHandlerRef!!))

            chatMessageSubscription = subscription
        }
    }

    override fun getLocalFirstMessage2(channelId: ChannelKey): s_2<ChatMessage> {
        traceLogQueue.queue("getLocalFirstMessage(channelId)")
        return chatEngineInteractor!!.getLocalFirstMessage(channelId)
    }

    /**
     * Unlike the single-channel getter, the result is passed to d1 with Jk.b_2.d() before being
     * returned.
     */
    override fun getLocalLastMessages(channelIdSet: Set<ChannelKey>): K_2<Map<ChannelKey, ChatMessage>> {
        traceLogQueue.queue("getLocalLastMessage(channelIdSet)")
        return chatEngineInteractor!!
                .getLocalLastMessages(channelIdSet)
                .d1(Jk.b_2.d())
    }

    override fun getChatMessage(channelId: ChannelKey, messageNo: Int): s_2<ChatMessage> {
        traceLogQueue.queue("getChatMessage")
        return chatEngineInteractor!!.getChatMessage(channelId, messageNo)
    }

    /**
     * The ChannelManager count goes through w1() and J5(Jk.b_2.d()) before B_2.v0 combines it with
     * requireReady(). l5() then turns the combined B_2 into the K_2<Int> returned.
     */
    override fun getChatMessageTotalCount(channelId: ChannelKey, vararg type: Int): K_2<Int> {
        traceLogQueue.queue("getChatMessageTotalCount")
        return B_2.v0(requireReady(),
                chatEngineInteractor!!.getChatMessageTotalCount(channelId, *type)
                        .w1()
                        .J5    (Jk.b_2.d()))
                .l5    ()
    }

    /**
     * Shares the getChatMessageTotalCount trace label, so the trace log does not show which
     * variant ran.
     */
    override fun getChatMessageTotalCountByDirection(channelId: ChannelKey, requestDirection: RequestDirection, messageNo: Int, vararg type: Int): K_2<Int> {
        traceLogQueue.queue("getChatMessageTotalCount")
        return B_2.v0(requireReady(),
                chatEngineInteractor!!.getChatMessageTotalCountByDirection(channelId, requestDirection, messageNo, *type)
                        .w1()
                        .J5    (Jk.b_2.d()))
                .l5    ()
    }

    /**
     * Shares the "fetchChatMessage" label with fetchChatMessagesSorted. requestCount and the type
     * filter are passed on unchanged.
     */
    override fun fetchChatMessages(channelId: ChannelKey, messageNo: Int, requestDirection: RequestDirection, requestCount: Int, vararg type: Int): B_2<List<ChatMessage>> {
        traceLogQueue.queue("fetchChatMessage")
        return B_2.v0(requireReady(),
                chatEngineInteractor!!
                        .fetchChatMessages(channelId, messageNo, requestDirection, requestCount, *type)
                        .w1()
                        .J5        (Jk.b_2.d()))
    }

    override fun fetchChatMessagesSorted(channelId: ChannelKey, messageNo: Int, requestCount: Int, sortType: SortType, vararg type: Int): B_2<List<ChatMessage>> {
        traceLogQueue.queue("fetchChatMessage")
        return B_2.v0(requireReady(),
                chatEngineInteractor!!
                        .fetchChatMessagesSorted(channelId, messageNo, requestCount, sortType, *type)
                        .w1()
                        .J5(Jk.b_2.d()))
    }

    override fun deleteMessage(channelId: ChannelKey, messageNo: Int): fk.c_2 {
        traceLogQueue.queue("deleteMessage")
        return chatEngineInteractor!!.deleteMessage(channelId, messageNo).K0(Jk.b_2.d())
    }

    /**
     * Records the label "deleteMessageForMissingMessageTest" and calls ChannelManager's
     * missing-message test deletion.
     */
    override fun deleteMessageForTest(messageNo: Int): fk.c_2 {
        traceLogQueue.queue("deleteMessageForMissingMessageTest")
        return chatEngineInteractor!!.deleteMessageForMissingMessageTest(messageNo).K0(Jk.b_2.d())
    }

    /**
     * Keyed by the temporary number a prepared message carries, not by a message number.
     */
    override fun deletePreparedMessage(temporaryMessageNo: Int): fk.c_2 {
        traceLogQueue.queue("deletePreparedMessage")
        return chatEngineInteractor!!.deletePreparedMessage(temporaryMessageNo).K0(Jk.b_2.d())
    }

    /**
     * Statuses go into messageStatusSubject; an error is only logged with the message's toString
     * and is not forwarded to any handler.
     */
    @SuppressLint("CheckResult")
    override fun applySendMessageSuccess(chatMessage: ChatMessage) {
        traceLogQueue.queue("applySendMessageSuccess")
        B_2.v0(requireReady(), chatEngineInteractor!!.applySendMessageSuccess(chatMessage))
                .F5(g_2 { status -> messageStatusSubject.onNext(status) },
                    g_2 { throwable -> log.error(chatMessage.toString(), throwable) })
    }

    /**
     * Always marks the send as failed with SCErrorCode.ERR_INTERNAL_ERROR, whatever the real
     * cause. Only a status consumer is passed to E5.
     */
    @SuppressLint("CheckResult")
    override fun applySendMessageFail(chatMessage: ChatMessage) {
        traceLogQueue.queue("applySendMessageFail")
        B_2.v0(requireReady(), chatEngineInteractor!!.getMessageController().getMessageSender().applySendFail(chatMessage, SCErrorCode.ERR_INTERNAL_ERROR))
                .E5{ status -> messageStatusSubject.onNext(status)}
    }

    /**
     * Has no readiness guard. requestPage calls this and discards the returned stream after D5().
     */
    override fun addPage(direction: RequestDirection, size: Int): B_2<PagingResult> {
        traceLogQueue.queue("addPage, size : $size, direction : ${direction.name}")
        return chatEngineInteractor!!.addPage(direction, size)
    }

    /**
     * The pageNo argument is recorded in the trace as pivotNo.
     */
    override fun navigatePage(pageNo: Int, size: Int): B_2<PagingResult> {
        traceLogQueue.queue("navigatePage, pivotNo : $pageNo, size : $size")
        return chatEngineInteractor!!.navigatePage(pageNo, size)
    }

    /**
     * Each item from ChannelManager is pushed into messageStatusSubject as a MessageStatus. e4
     * then receives PagingResult::class.java to produce the declared B_2<PagingResult>.
     */
    override fun navigateLastPage(size: Int): B_2<PagingResult> {
        traceLogQueue.queue("navigateLastPage, size : $size")
        return chatEngineInteractor!!
                .navigateLastPage(size)
                .Y1         { status -> messageStatusSubject.onNext(status) }
                .e4         (PagingResult::class.java)

    }

    override fun getChatUserList(channelId: ChannelKey): K_2<Map<UserKey?, ChatUser?>?> {
        traceLogQueue.queue("getChatUserList")
        return chatEngineInteractor!!.getChatUserList(channelId).d1(Jk.b_2.d())
    }

    override fun upsertMessageLocalExtraData(chatMessage: ChatMessage, localExtraData: JSONObject): fk.c_2 {
        traceLogQueue.queue("upsertMessageLocalExtraData")
        return chatEngineInteractor!!.upsertMessageLocalExtraData(chatMessage, localExtraData).K0(Jk.b_2.d())
    }

    /**
     * Results reach channelResultSubject; errorHandler turns a failure into a ChannelResultError
     * result. tokenId is forwarded to ChannelManager.
     */
    @SuppressLint("CheckResult")
    override fun getLocalChannels(tokenId: Int) {
        traceLogQueue.queue("getLocalChannels")
        B_2.v0(requireReady(), chatEngineInteractor!!.getLocalChannels(tokenId))
                .F5         (g_2<ChannelResult>  { result -> channelResultSubject.onNext(result) }
                            , errorHandler)
    }

    /**
     * Fetches nothing itself. It queues the pair for the throttled pipeline in
     * registerChatChannelHandler, and drops the request with a warning while no user key is set.
     */
    override fun requestChannelResult(recentRequest: Boolean, tokenId: Int) {
        traceLogQueue.queue("getChannelResult")
        if (!this::userKey.isInitialized) {
            log.warn("userKey is null, getChannelResult ignored!!")
            return
        }
        channelResultRequestSubject.onNext(Pair.create(recentRequest, tokenId))
    }

    override fun updateChatUserInfo(channelId: ChannelKey, userNo: UserKey, nickname: String?, profileUrl: String?, extraData: String?): B_2<ChatUser> {
        traceLogQueue.queue("updateChatUserInfo")
        return B_2.v0(requireReady(),
                chatEngineInteractor!!
                        .updateChatUserInfo(channelId, userNo, nickname, profileUrl, extraData)
                        .w1()
                        .J5(Jk.b_2.d()))
    }

    override fun upsertChannelExtraData(channelId: ChannelKey, extraData: JSONObject): B_2<ChannelInfo> {
        traceLogQueue.queue("upsertChannelExtraData")
        return B_2.v0(requireReady(),
                chatEngineInteractor!!
                        .upsertChannelExtraData(channelId, extraData)
                        .w1()
                        .J5            (Jk.b_2.d()))
    }

    /**
     * When the key is missing, the second argument is requireReady() instead of a markAsRead call.
     * Results are delivered after b4(ik.a_2.b()) into channelResultSubject, with errors turned
     * into results by errorHandler.
     */
    @SuppressLint("CheckResult")
    override fun markAsRead(tokenId: Int, channelId: ChannelKey) {
        traceLogQueue.queue("markAsRead")
        B_2.v0(requireReady(), if (this::userKey.isInitialized) chatEngineInteractor!!.markAsRead(userKey, tokenId, channelId) else requireReady())
                .b4                     (ik.a_2.b())
                .F5                     (g_2<ChannelResult>  { result -> channelResultSubject.onNext(result) }
                                        , errorHandler)
    }

    /**
     * No readiness guard; tid and event go to ChannelManager.destroy, and each resulting status,
     * with MessageStatus.Empty() given to i4, is pushed into messageStatusSubject.
     */
    @SuppressLint("CheckResult")
    override fun destroy(tid: String, event: Map<String, Any>) {
        traceLogQueue.queue("destroy")
        chatEngineInteractor!!.destroy(tid, event)
        .i4         (MessageStatus.Empty())
        .E5{ status -> messageStatusSubject.onNext(status)}
    }

    override fun hasFailedMessage2(channelId: ChannelKey): K_2<Boolean> {
        traceLogQueue.queue("hasFailedMessage(channelId)")
        return chatEngineInteractor!!.hasFailedMessage(channelId)
    }

    /**
     * As with getLocalLastMessages, only the set version adds Jk.b_2.d(); hasFailedMessage2
     * returns ChannelManager's stream as is.
     */
    override fun hasFailedMessages(channelIdSet: Set<ChannelKey>): K_2<Map<ChannelKey, Boolean>> {
        traceLogQueue.queue("hasFailedMessage(channelIdSet)")
        return chatEngineInteractor!!.hasFailedMessages(channelIdSet).d1(Jk.b_2.d())
    }

    /**
     * Starts addPage with D5() and drops the stream, so the caller gets no PagingResult back.
     */
    override fun requestPage(direction: RequestDirection, size: Int) {
        addPage(direction, size).D5()
    }

    override fun setNewMessageCountVisible(tokenId: Int, channelId: ChannelKey, visible: Boolean): B_2<ChannelResult?> {
        traceLogQueue.queue("setNewMessageCountVisible")
        return B_2.v0(requireReady(),
                chatEngineInteractor!!
                        .setNewMessageCountVisible(tokenId, channelId, visible))
    }

    /**
     * Same guard shape as markAsRead: requireReady() replaces the call when no key is set.
     */
    override fun getNewMessageCount(tokenId: Int): B_2<CategoryNewMessageCount?> {
        traceLogQueue.queue("getNewMessageCount")
        return B_2.v0(requireReady(),
                if (this::userKey.isInitialized) chatEngineInteractor!!
                        .getNewMessageCount(userKey, tokenId) else requireReady())
    }

    /**
     * No readiness guard; the stream is returned after J5(Jk.b_2.d()).
     */
    override fun doMessageReaction(channelId: ChannelKey, messageNo: Int, reactionId: Int): B_2<DoReactionResponse> {
        traceLogQueue.queue("doMessageReaction")
        return chatEngineInteractor!!
                .doMessageReaction(channelId, messageNo, reactionId)
                        .J5(Jk.b_2.d())
    }

    /**
     * Returns one kk.b_2 that holds two subscriptions. The first delivers channelResultSubject
     * values to consumer after b4(ik.a_2.b()), turning an error into a ChannelResultError passed
     * to the same consumer. The second serves requestChannelResult. A second registration builds a
     * separate pair.
     */
    override fun registerChatChannelHandler(consumer: g_2<ChannelResult>): kk.c_2 {
        traceLogQueue.queue("registerChatChannelHandler")

        val disposable = kk.b_2()

        val main = channelResultSubject
                .b4      (ik.a_2.b())
                .F5      (consumer, g_2 { error -> consumer.accept(ChannelResultError(error)) })

        disposable.c(main)

        // Requests are throttled with t6 over 500 ms. Each remaining pair calls getChannelResult,
        // and the result is pushed back into channelResultSubject, so it reaches consumer through
        // the first subscription.
        val throttleLatest = channelResultRequestSubject
                .t6         (500L, TimeUnit.MILLISECONDS)
                .l2         { pair -> chatEngineInteractor!!.getChannelResult(pair.first, pair.second).h4         { throwable -> ChannelResultError(throwable) } }
                .F5         (g_2<ChannelResult>  { result -> channelResultSubject.onNext(result) }
                            ,errorHandler)

        disposable.c(throttleLatest)

        return disposable
    }

    override fun isDeletedMessage2(channelId: ChannelKey, messageNo: Int): B_2<Boolean> {
        traceLogQueue.queue("isDeletedMessage(channelId, messageNo)")
        return chatEngineInteractor!!.isDeletedMessage(channelId, messageNo)
    }

    /**
     * offset and name are passed on unchanged; the result goes through w1() before being combined
     * with requireReady().
     */
    override fun searchChannels(offset: Int, name: String): B_2<MutableList<ChatChannel>> {
        traceLogQueue.queue("searchChannels")
        return B_2.v0(requireReady(),
                chatEngineInteractor!!.searchChannels(offset, name)
                                         .w1())
    }

    /**
     * Checks init and the key before building anything. A missing ChannelManager therefore yields
     * a ChatEngineInitializationException stream instead of a NullPointerException. A null message
     * is forwarded as is.
     */
    override fun insertPushMessage(message: ChatMessage?, channelType: Int, joinRequired: Boolean): B_2<Boolean> {
        traceLogQueue.queue("insertPushMessage")
        if (chatEngineInteractor == null || !this::userKey.isInitialized) {
            return B_2.f2(ChatEngineInitializationException("not initialized or userKey is null"))
        }
        return B_2.v0(requireReady(),
                chatEngineInteractor!!
                        .insertPushMessage(message, channelType, joinRequired)
                        .w1())
                .J5              (Jk.b_2.d())
    }

    /**
     * No trace-independent guard; the list goes straight to ChannelManager and its stream is
     * returned.
     */
    override fun insertChatMessages(messageList: List<ChatMessage>): fk.c_2 {
        traceLogQueue.queue("insertChatMessages")
        return chatEngineInteractor!!.insertChatMessages(messageList)
    }

    /**
     * Validates before calling ChannelManager: an empty ChannelKey or startTime > endTime returns
     * an IllegalArgumentException stream. Equal times pass. Example: startTime 2000 and endTime
     * 1000 give a message naming both values.
     */
    override fun searchDistinctDateMessage(channelKey: ChannelKey, startTime: Long, endTime: Long): K_2<DistinctDateMessageSearchResult?> {
        traceLogQueue.queue("searchDistinctDateMessage")
        if (ChannelKey.isEmpty(channelKey)) {
            return K_2.Y(IllegalArgumentException("Empty ChannelKey"))
        }

        if (startTime > endTime) {
            val format = String.format("startMillis(%s) should be smaller than endMillis(%s)", startTime, endTime)
            return K_2.Y(IllegalArgumentException(format))
        }
        return chatEngineInteractor!!.searchDistinctDateMessage(channelKey, startTime, endTime)
    }

    override fun searchChatMessage(channelId: ChannelKey, content: String): B_2<MessageSearchResult?> {
        traceLogQueue.queue("searchChatMessage")
        return B_2.v0(requireReady(),
                chatEngineInteractor!!
                        .searchChatMessage(channelId, content))
    }

    override fun observeConnection(): kk.c_2 {
        return chatEngineInteractor!!.observeConnection()
    }

    /**
     * Same send path as retrySendMessage, except W1 also logs any error as "sendMessage failed".
     * Statuses go only into messageStatusSubject.
     */
    @SuppressLint("CheckResult")
    override fun sendMessage(preparedMessage: ChatMessage) {
        traceLogQueue.queue("sendMessage")
        log.debug("[sendMessage] temporaryMessageNo : $preparedMessage")

        chatEngineInteractor!!.getMessageController().getMessageSender()
                .send                   (preparedMessage.getChannelId(), preparedMessage)
                .J5   (SchedulerProvider.sendScheduler())
                .i4   (MessageStatus.Empty())
                .W1    { error -> log.error("sendMessage failed", error) }
                .E5    { status -> messageStatusSubject.onNext(status)}
    }

    override fun getTraceLog(): String {
        return traceLogQueue.string
    }

    /**
     * True only when a key has been set and init has run; connection state is not checked.
     */
    override fun isReady(): Boolean {
        return this::userKey.isInitialized && chatEngineInteractor != null
    }

    /**
     * Does not touch ChannelManager, so it works before init. It returns Context.deleteDatabase's
     * result for the name ChatDatabase derives from userKey.
     */
    override fun dropDatabase(context: Context, userKey: UserKey): Boolean {
        traceLogQueue.queue("dropDatabase")
        return context.deleteDatabase(ChatDatabase.getDatabaseName(userKey))
    }

    /**
     * Logger handler that init registers on every instance. It forwards only warning and error
     * levels to RemoteLogger, and isEnabled always returns true.
     */
    class LogDelegate : LogHandler {
        override fun isEnabled(): Boolean {
            return true
        }

        /**
         * WARN goes to RemoteLogger.warn. ERROR, ASSERT and level 8 go to RemoteLogger.error with
         * a null throwable. All other levels are dropped.
         */
        override fun log(level: Int, tag: String, message: String) {
            when (level) {
                Log.WARN -> RemoteLogger.warn(tag, message)
                Log.ERROR, Log.ASSERT, 8 -> RemoteLogger.error(tag, message, null)
            }
        }

        /**
         * initialize and close are empty, so this handler needs no setup beyond the
         * RemoteLogger.init call in Player2.init.
         */
        @Throws(IOException::class)
        override fun initialize(serviceId: String, phase: ChatEngine.ServicePhase, neloToken: String, libraryVersion: String) {
        }

        @Throws(IOException::class)
        override fun close() {
        }
    }
}
