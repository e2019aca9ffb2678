/*
 * Wraps one interactor behind the LoungeChatApi surface. initEngine creates that interactor, and
 * it must run before any method that dereferences it with !!. Outgoing messages are kept per
 * channel in PreparedLoungeMessageHolder entries keyed by ChannelKey. Each send result pair is
 * split: its status goes into statusSubject and its message goes back to the caller.
 * registerMessageHandler feeds interactor notifications, session events and statusSubject to one
 * weakly held handler, and channelKey is set only when the connect chain started by joinChannel
 * reaches its callback.
 */
package chat.lounge

import api.LoungeHttpApi
import app.chat.rx.ChatEngine.ServicePhase
import exception.ChatEngineInitializationException
import factory.ChatMessageFactory
import handler.LoungeMessageHandler
import util.HandlerUtil
import util.LogConfig
import util.LogHandler
import util.LogReporter
import util.Logger
import util.SchedulerProvider
import Kk.e_2
import Kk.i_2
import android.content.Context
import android.util.Pair
import com.naver.chatting.library.common.SCErrorCode
import com.naver.chatting.library.engine.lounge.LoungeChatEngineInteractor
import com.naver.chatting.library.model.BlockType
import com.naver.chatting.library.model.ChannelKey
import com.naver.chatting.library.model.ConnectAuthType
import com.naver.chatting.library.model.DoReactionResponse
import com.naver.chatting.library.model.LoungeChatMessage
import com.naver.chatting.library.model.LoungeChatMessage.SendStatus.SENDING
import com.naver.chatting.library.model.LoungeChatMessage.SendStatus.SEND_FAIL
import com.naver.chatting.library.model.LoungeMessageStatus
import com.naver.chatting.library.model.MessageStatus
import com.naver.chatting.library.model.PreparedLoungeMessageHolder
import com.naver.chatting.library.model.TraceLogQueue
import com.naver.chatting.library.model.UserKey
import fk.B_2
import fk.K_2
import fk.s_2
import java.io.IOException
import java.lang.ref.WeakReference
import java.security.InvalidParameterException
import org.json.JSONObject

/**
 * 이 클래스는 채팅의 기능이 모아 놓은 단일 클래스. initEngine()을 호출하여 초기화한다.
 * 채널 입장 - joinChannel(), 채널 메시지 조회 - getMessages(), 채팅 메시지 전송 - sendMessage(), 채널에서 나가기 - leaveChannel() 순으로 채팅을 구현한다.
 *
 * 레퍼런스 카운팅을 지원하지 않음.
 */
internal class LoungeChatEngine : LoungeChatApi {
    /**
     * Passes the list straight to the interactor, so this throws a NullPointerException if
     * initEngine has not created it yet.
     */
    override fun setSessionServers(sessionServerList: List<String>): LoungeChatApi {
        interactor!!.setSessionServerList(sessionServerList)
        return this
    }

    /**
     * Yields an error result wrapping ChatEngineInitializationException while the lateinit userKey
     * is unset, and B_2.e2() otherwise; the isInitialized check avoids the
     * UninitializedPropertyAccessException a plain read would throw.
     */
    private fun <T> requireUserNo(): B_2<T> {
        return if (!::userKey.isInitialized) {
            B_2.f2(ChatEngineInitializationException("userNo is null!!"))
        } else {
            B_2.e2()
        }
    }

    /**
     * countBefore개의 메세지를 리턴한다.
     */
    override fun getMessages(messageNo: Long, countBefore: Int): B_2<List<LoungeChatMessage>> {
        // The engine adds no channel or user check here; the query is delegated whole.
        return interactor!!.getMessagesBefore(messageNo, countBefore)
    }

    /**
     * Same chain as sendMessage except that the final argument to interactor.sendMessage is true
     * rather than false.
     */
    override fun forceSendMessage(messageType: Int, message: String, extMessage: JSONObject?, extraMessage: JSONObject?): K_2<LoungeChatMessage> {
        traceLog.queue("forceSendMessage")
        return interactor!!.sendMessage(messageType, message, extMessage, extraMessage, true)
                .J5(SchedulerProvider.messageScheduler())
                .l5()
                .V { result -> statusSubject.onNext(result.first) }
                .t0 { r: Pair<MessageStatus, LoungeChatMessage> -> r.second!! }
    }

    /**
     * The interactor yields a status/message pair: the status goes to statusSubject so a
     * registered handler sees it, and the caller gets only the message, whose !! throws if the
     * pair holds none.
     */
    override fun sendMessage(messageType: Int, message: String, extMessage: JSONObject?, extraMessage: JSONObject?): K_2<LoungeChatMessage> {
        traceLog.queue("sendMessage")
        return interactor!!.sendMessage(messageType, message, extMessage, extraMessage, false)
                .J5(SchedulerProvider.messageScheduler())
                .l5()
                .V { result -> statusSubject.onNext(result.first) }
                .t0 { r: Pair<MessageStatus, LoungeChatMessage> -> r.second!! }
    }

    override fun resendMessage(messageNo: Long, extMessage: JSONObject?): K_2<LoungeChatMessage> {
        // Logged under the same tag as sendMessage, so the trace log does not tell the two apart.
        traceLog.queue("sendMessage")
        // Only messages still held for the current channel can be resent; an unknown messageNo or
        // a missing holder ends in an InvalidParameterException error. channelKey must already be
        // set, since reading the lateinit property earlier throws.
        return //--- 보내기 전은 캐쉬에 있으므로 확인
            //--- resend 인 경우만 데이터 전송
            //---- sending 으로 변경후 보내기
            preparedHolders[channelKey]?.getByMessageNo(messageNo)?.let { chatMessage ->

                val message = if (chatMessage.sendStatus == SEND_FAIL) {
                    // A SEND_FAIL message is switched to SENDING by tid and the updated copy is
                    // announced as Prepared; if the holder returns nothing, the original message
                    // is sent unchanged.
                    preparedHolders[channelKey]?.changeSendStatusByTid(chatMessage.tid, SENDING)
                            ?.also { statusSubject.onNext(LoungeMessageStatus.Prepared(it.second)) }
                            ?.second
                            ?: chatMessage
                } else {
                    chatMessage
                }

                // A non-null extMessage replaces the stored one before sending; null keeps it.
                extMessage?.let { message.extMessage = it }

                // Passes false, the same flag sendMessage uses, and splits the result into status
                // and message the same way.
                interactor!!.sendChatMessage(message, false).J5(SchedulerProvider.messageScheduler())
                        .l5()
                        .V { result -> statusSubject.onNext(result.first) }
                        .t0 { r: Pair<MessageStatus, LoungeChatMessage> -> r.second!! }
            } ?: K_2.Y(InvalidParameterException("There is no prepared message"))
    }

    override fun applySendFail(messageNo: Long, extMessage: JSONObject?): s_2<LoungeChatMessage> {
        traceLog.queue("applySendMessageFail")
        // Three outcomes: no prepared message gives s_2.X(); a null interactor or null result
        // gives an IllegalStateException error; otherwise a failure status built with
        // ERR_INTERNAL_ERROR is published and its message returned.
        return preparedHolders[channelKey]?.getByMessageNo(messageNo)?.let { message ->
            interactor?.createSendFailStatus(message, message.tid, SCErrorCode.ERR_INTERNAL_ERROR)
                    ?.apply {
                        // Applied before the status is published and the message returned.
                        extMessage?.let { newExtMessage ->
                            second.extMessage = newExtMessage
                        }
                    }
                    ?.also { statusSubject.onNext(it.first) }
                    ?.let { result ->
                        s_2.v0(result.second)
                    }
                    ?: s_2.Y(
                            IllegalStateException()
                    )
        } ?: s_2.X()

    }

    /**
     * - 전송 실패한 메세지 삭제
     */
    override fun removePreparedMessage(messageNo: Long): fk.c_2 =
            preparedHolders[channelKey]?.removeByMessageNo(messageNo)?.let { fk.c_2.t() }
                    ?: fk.c_2.Q(IllegalStateException())

    override fun prepareMessage(messageType: Int, message: String, extMessage: JSONObject?, extraMessage: JSONObject?): K_2<LoungeChatMessage> {
        traceLog.queue("prepareMessage")
        // Builds the message from channelKey and userKey, so both lateinit properties must be set
        // or the read throws.
        val chatMessage = ChatMessageFactory.create(channelKey, userKey, messageType, message, extMessage, extraMessage)

        // Stored only if joinChannel created a holder for this channel; otherwise the message is
        // still announced and returned but not kept, so resendMessage and applySendFail will not
        // find it.
        preparedHolders[channelKey]?.add(chatMessage)

        statusSubject.onNext(LoungeMessageStatus.Prepared(chatMessage))

        // Nothing is sent here; later calls act on the stored copy by messageNo.
        return K_2.r0(chatMessage)
    }

    /**
     * Synchronized on the engine like initEngine; the key is kept for message creation and channel
     * entry and also handed to the interactor.
     */
    @Synchronized
    override fun setUserKey(userKey: UserKey): LoungeChatApi {
        traceLog.queue("setUserKey")
        this.userKey = userKey
        interactor!!.setUserKey(userKey)
        return this
    }

    override fun setSessionServer(sessionServer: String?): LoungeChatApi {
        traceLog.queue("setSessionServer")
        // The value goes to setCustomToken; setSessionServers is the call that sets a server list.
        interactor!!.setCustomToken(sessionServer)
        return this
    }

    override fun setLogEnabled(enabled: Boolean): LoungeChatEngine {
        // Adds or removes the companion logConfig, so the switch affects every engine instance.
        if (enabled) {
            Logger.addHandler(logConfig)
        } else {
            Logger.removeHandler(logConfig)
        }
        return this
    }

    @Synchronized
    override fun initEngine(serviceId: String, phase: ServicePhase, context: Context, loungeHttpApi: LoungeHttpApi, appVersion: String): LoungeChatApi {
        traceLog.queue("init")
        // Set up before logSink is added, since that sink forwards warnings and errors to
        // LogReporter.
        LogReporter.initialize(phase.code(), appVersion, serviceId, phase)

        //--- log
        Logger.run {
            setEnabled(true)
            setPhase(phase)
            setServiceId(serviceId)
            addHandler(logSink)
        }

        //--- Rx error handling
        if (Hk.a_2.j() == null) {
            Hk.a_2.k0(DefaultErrorHandler)
        }

        // The new interactor shares the preparedHolders map; calling initEngine again replaces the
        // interactor but keeps every holder.
        interactor = LoungeChatEngineInteractor(preparedHolders)
        interactor!!.init(serviceId, phase, context, loungeHttpApi)
        return this
    }

    override fun joinChannel(channelId: ChannelKey, needToConnectSession: Boolean, connectAuthType: ConnectAuthType) {
        // Disposes any earlier enter subscription first; an existing holder is kept, so prepared
        // messages survive a rejoin.
        enterChannelDisposable?.dispose()
        if (!preparedHolders.containsKey(channelId)) {
            preparedHolders[channelId] = PreparedLoungeMessageHolder()
        }

        // requireUserNo() is passed ahead of the enter chain, so a missing userKey is reported
        // through it, and enterChannel is built only once the lateinit userKey is set.
        enterChannelDisposable = (if (::userKey.isInitialized) B_2.v0<Any?>(requireUserNo(), enterChannel(connectAuthType, channelId, needToConnectSession).a1()
                .J5(SchedulerProvider.channelScheduler())) else requireUserNo<Any?>())
                .D5()
    }

    private fun enterChannel(authType: ConnectAuthType, channelId: ChannelKey, shouldConnectSession: Boolean): fk.c_2 {
        // userKey is read when this chain is built, which is why joinChannel checks it first;
        // channelKey is assigned only in the callback passed to O, so until then the engine still
        // refers to the previous channel.
        return interactor!!.connect(authType, channelId, userKey, shouldConnectSession)
                .K0(SchedulerProvider.channelScheduler())
                .O { _ ->
                    traceLog.queue("enterChannel : ${channelId.get()}")
                    this.channelKey = channelId
                }
    }

    override fun blockUser(memberKey: String, block: Boolean, blockType: BlockType): fk.c_2 {
        traceLog.queue("blockUser")
        return interactor!!.blockUser(memberKey, block, blockType)
    }


    /**
     * Releases any earlier subscription and handler reference first, so only one handler is
     * registered.
     */
    override fun registerMessageHandler(loungeMessageHandler: LoungeMessageHandler) {
        traceLog.queue("registerChatMessageHandler")

        //-- 기존 핸들러 해제
        unregisterMessageHandler()

        // Held weakly so the engine does not keep the handler alive, while the interactor receives
        // the handler directly.
        messageHandlerRef = WeakReference(loungeMessageHandler)
        interactor!!.setMessageHandler(loungeMessageHandler)

        // Subscribes one observer, built from the weak reference, to the three sources passed to
        // B_2.L3.
        messageDisposable = B_2.L3(
                interactor!!.getNotifications(),
                interactor!!.observeSession(),
                statusSubject
        ).V6(
                HandlerUtil.createObserver(messageHandlerRef!!)
        ) as kk.c_2
    }

    override fun unregisterMessageHandler() {
        // With no subscription this does nothing, leaving messageHandlerRef untouched; otherwise
        // both fields are cleared so a later registration starts fresh.
        messageDisposable?.let {
            traceLog.queue("unregisterChatMessageHandler")
            it.dispose()
            messageDisposable = null

            messageHandlerRef?.run {
                clear()
                messageHandlerRef = null
            }
        }
    }

    override fun doReaction(channelId: ChannelKey, message: LoungeChatMessage, reactionType: Int): B_2<DoReactionResponse> {
        traceLog.queue("doMessageReaction")
        // Uses Jk.b_2.d() rather than a SchedulerProvider scheduler, unlike the send methods.
        return interactor!!.doReaction(channelId, message, reactionType).J5(Jk.b_2.d())
    }

    override fun sendCustomEvent(tid: String, event: Map<String, Any>): fk.c_2 {
        traceLog.queue("sendCustomEvent")
        return interactor!!.sendCustomEvent(tid, event).d3()
    }

    override fun leaveChannel() {
        // All three must be present; otherwise the call is ignored, which covers calling it before
        // any channel entry has set channelKey.
        if (::channelKey.isInitialized && ::userKey.isInitialized && interactor != null) {
            enterChannelDisposable?.dispose()
            // The subscription is not stored, so unlike the enter chain it cannot be disposed by a
            // later call.
            B_2.v0<Boolean?>(requireUserNo(), interactor!!.disconnect().a1()).Z1 {
                traceLog.queue("leaveChannel : ${channelKey.get()}")
            }.J5(SchedulerProvider.channelScheduler()).D5()
        }
    }

    override fun dumpTraceLog(): String {
        // Returns the tags queued by the calls above as one string.
        return traceLog.getString()
    }

    override fun getAllMessages(): B_2<List<LoungeChatMessage>> {
        return interactor!!.getRecentMessages2()
    }

    override fun getMessagesRange(startMessageNo: Long, endMessageNo: Long): B_2<List<LoungeChatMessage>> {
        return interactor!!.getMessagesBetween(startMessageNo, endMessageNo)
    }

    //region Properties
    private var logSink: LogHandler = LoungeLogSink()

    //endregion
    //region Fields
    private val statusSubject: i_2<MessageStatus> = e_2.o8()

    /**
     * One holder per channel, created in joinChannel and never removed here; reads use channelKey,
     * so only the current channel's holder is consulted.
     */
    private val preparedHolders = HashMap<ChannelKey, PreparedLoungeMessageHolder>()

    /**
     * Set only by registerMessageHandler and cleared by unregisterMessageHandler together with
     * messageDisposable.
     */
    private var messageHandlerRef: WeakReference<LoungeMessageHandler>? = null
    private var messageDisposable: kk.c_2? = null
    private val traceLog = TraceLogQueue()

    private lateinit var channelKey: ChannelKey
    private lateinit var userKey: UserKey

    /**
     * Null until initEngine runs; many methods dereference it with !!.
     */
    var interactor: LoungeChatEngineInteractor? = null

    /**
     * Tracks the current enter chain so joinChannel and leaveChannel can dispose it.
     */
    private var enterChannelDisposable: kk.c_2? = null
    //endregion

    private class LoungeLogSink : LogHandler {
        /**
         * Always reports enabled; filtering happens in log by priority.
         */
        override fun isEnabled(): Boolean = true

        /**
         * Needs no setup or teardown, so initSink and close do nothing.
         */
        @Throws(IOException::class)
        override fun initSink(serviceId: String, phase: ServicePhase, neloToken: String, libraryVersion: String) {
        }

        @Throws(IOException::class)
        override fun close() {
        }

        override fun log(priority: Int, tag: String, message: String) {
            // Priority 5 is forwarded as a warning and 6, 7 and 8 as errors with no throwable; any
            // other priority is dropped.
            when (priority) {
                5 -> LogReporter.warn(tag, message)
                6, 7, 8 -> LogReporter.error(tag, message, null)
            }
        }
    }

    companion object {
        /**
         * Shared by all instances and toggled through setLogEnabled.
         */
        var logConfig = LogConfig()
        private val logger = Logger.getLogger(LoungeChatEngine::class.java)

        /**
         * Logs each error that reaches it and does not rethrow, so such errors stop here.
         */
        private object DefaultErrorHandler : (Throwable) -> Unit {
            override fun invoke(throwable: Throwable) {
                logger.error("default error handler=$throwable", throwable)
            }
        }
    }
}
