/*
 * Adapts a LiveChatEngineInteractor to the LiveChatApi interface and records a label for most
 * calls in a TraceLogQueue, which dumpTraceLog returns as text. init must run first because it
 * creates the interactor that most other methods dereference with !!. setUserKey must run next,
 * since its key gates entering and leaving channels. Channel entry keeps one subscription at a
 * time, and the channel key is stored only from the connect callback. Send calls push each
 * MessageStatus into statusSubject, and registerChatMessageHandler subscribes to that subject,
 * engine notifications and session status through the weakly held handler.
 */
package app.livechat

import app.chat.rx.ChatEngine
import app.chat.rx.Player2
import android.content.Context
import android.util.Log
import android.util.Pair
import com.naver.chatting.library.engine.live.LiveChatEngineInteractor
import com.naver.chatting.library.model.BlockType
import com.naver.chatting.library.model.ChannelKey
import com.naver.chatting.library.model.ConnectAuthType
import com.naver.chatting.library.model.LiveChatMessage
import com.naver.chatting.library.model.MessageStatus
import com.naver.chatting.library.model.TraceLogQueue
import com.naver.chatting.library.model.UserKey
import app.chat.api.LiveHttpApi
import app.chat.handler.LiveMessageHandler
import Kk.e_2
import app.chat.exception.MissingUserNoException
import app.chat.util.EventSnippet
import app.chat.util.HandlerUtil
import app.chat.util.LogHandler
import app.chat.util.Logger
import app.chat.util.SchedulerProvider
import fk.B_2
import fk.K_2
import org.json.JSONObject
import java.lang.ref.WeakReference

// 1. LiveChatApi 구현
// 2. Channel enter 및 퇴장
// 3. userKey 지정
class LiveChatClient : LiveChatApi {
    companion object {
        private val log = Logger.create(LiveChatClient::class.java)
    }

    /**
     * Null until init runs, so any method that uses it with !! throws NullPointerException if
     * called before init.
     */
    private var engineInteractor: LiveChatEngineInteractor? = null
    private val traceLog = TraceLogQueue()

    /**
     * Checked through ::userKey.isInitialized by leaveChannel and requireUserKey, but read
     * directly by enterChannelObservable.
     */
    private lateinit var userKey: UserKey
    /**
     * Assigned only in the connect callback and only to non-null values, so once set it stays
     * non-null and leaveChannel's channelKey!! holds.
     */
    private var channelKey: ChannelKey? = null

    /**
     * Kept so that a later enterChannel or leaveChannel can dispose the previous enter
     * subscription first.
     */
    private var enterChannelDisposable: kk.c_2? = null
    /**
     * Weak, so this client does not keep the handler alive; a handler without another strong
     * reference can be collected.
     */
    private var messageHandlerRef: WeakReference<LiveMessageHandler>? = null
    private var messageSubscription: kk.c_2? = null

    /**
     * Fallback that only logs the throwable through this class's logger.
     */
    object DefaultErrorHandler : (Throwable) -> Unit {
        override fun invoke(error: Throwable) {
            log.error("default error handler=" + error, error)
        }
    }

    /**
     * Handed to Logger each time init runs.
     */
    private var logHandler: LogHandler = ChatLogSink()

    /**
     * Fed with the status of every send result, and passed as the third source when a handler
     * registers, so send statuses reach the same subscription as engine events.
     */
    private val statusSubject: Kk.i_2<MessageStatus> = e_2.o8()

    override fun dumpTraceLog() = traceLog.string

    override fun leaveChannel() {
        // Does nothing unless a channel was entered, setUserKey has run and init has run.
        if (channelKey == null || !::userKey.isInitialized || engineInteractor == null) {
            return
        }
        // Drops any pending enter subscription before the stop request is built.
        enterChannelDisposable?.dispose()

        B_2.v0<Any>(
                requireUserKey(),
                engineInteractor!!.stopChat().a1()
        )
                .Z1 {
                    // channelKey is already known to be non-null here because of the early-return
                    // check above.
                    traceLog.queue("leaveChannel : " + channelKey!!.get())
                }
                .J5(SchedulerProvider.io())
                .D5()
    }

    /**
     * Shares this instance's lock with setUserKey, so the two cannot run at the same time.
     */
    @Synchronized
    override fun init(serviceId: String, phase: ChatEngine.ServicePhase, context: Context, liveHttpApi: LiveHttpApi, appVersion: String): LiveChatApi {
        traceLog.queue("init")
        EventSnippet.start(phase.phaseName, appVersion, serviceId, phase)

        Logger.apply {
            isEnabled = true
            phase(phase)
            serviceId(serviceId)
            logHandler(this@LiveChatClient.logHandler)
        }

        // DefaultErrorHandler is installed only when Hk.a_2.j() returns null, so an existing
        // handler is left in place.
        if (Hk.a_2.j() == null) {
            Hk.a_2.k0(DefaultErrorHandler)
        }

        // Each call builds and initializes a fresh interactor, replacing any earlier one.
        engineInteractor = LiveChatEngineInteractor()
        engineInteractor!!.initialize(serviceId, phase, context, liveHttpApi)

        return this
    }

    @Synchronized
    override fun setUserKey(userKey: UserKey): LiveChatApi {
        traceLog.queue("setUserKey")
        this.userKey = userKey
        // Needs init to have run; the key is also kept locally for requireUserKey and
        // leaveChannel.
        engineInteractor!!.setUserKey(userKey)
        return this
    }

    override fun enterChannel(channelId: ChannelKey, reconnect: Boolean, type: ConnectAuthType) {
        // Only the latest enter attempt is tracked, so the previous one is disposed first.
        if (enterChannelDisposable != null) {
            enterChannelDisposable!!.dispose()
        }

        // The connect stream is built eagerly as an argument and reads userKey, so setUserKey must
        // precede this call or UninitializedPropertyAccessException is thrown here.
        enterChannelDisposable = B_2.v0<Any>(
                requireUserKey(),
                enterChannelObservable(type, channelId, reconnect).a1<Any>().J5(SchedulerProvider.io())
        ).D5()
    }

    private fun enterChannelObservable(type: ConnectAuthType, channelId: ChannelKey, reconnect: Boolean): fk.c_2 {
        return engineInteractor!!.connect(type, channelId, userKey, reconnect)
                .K0(SchedulerProvider.io())
                .O {
                    traceLog.queue("enterChannel : " + channelId.get())
                    channelKey = channelId
                }
    }

    fun <T> requireUserKey(): B_2<T> {
        // Yields B_2.f2 wrapping a MissingUserNoException when no key is set, and B_2.e2
        // otherwise; enterChannel and leaveChannel pass it to B_2.v0 ahead of their engine stream.
        return if (!::userKey.isInitialized) B_2.f2(MissingUserNoException("userNo is null!!")) else B_2.e2()
    }

    override fun setSessionServers(sessionServerList: List<String>): LiveChatApi {
        engineInteractor!!.updateSessionServers(sessionServerList)
        return this
    }

    override fun setSessionServer(authToken: String?): LiveChatApi {
        traceLog.queue("setSessionServer")
        engineInteractor!!.updateAuthToken(authToken)
        return this
    }

    override fun getMessageHistory(timestamp: Long, count: Int): B_2<List<LiveChatMessage>> {
        return engineInteractor!!.loadMessages(timestamp, count)
    }

    /**
     * Differs from forceSendMessage only in passing false as the last sendLiveMessage argument;
     * each pair's status goes to statusSubject before SendMessageMapper keeps the message.
     */
    override fun sendMessage(type: Int, message: String, extras: JSONObject?, extension: JSONObject?): K_2<LiveChatMessage> {
        traceLog.queue("sendMessage")
        return engineInteractor!!.sendLiveMessage(type, message, extras, extension, false)
                .J5(SchedulerProvider.computation()).l5()
                .V { statusSubject.onNext(it.first) }
                .t0(SendMessageMapper)
    }

    override fun forceSendMessage(type: Int, message: String, extras: JSONObject?, extension: JSONObject?): K_2<LiveChatMessage> {
        traceLog.queue("forceSendMessage")
        return engineInteractor!!.sendLiveMessage(type, message, extras, extension, true)
                .J5(SchedulerProvider.computation()).l5()
                .V { statusSubject.onNext(it.first) }
                .t0(ForceSendMessageMapper)
    }

    /**
     * Returns the pair's second value and throws NullPointerException if it is null;
     * ForceSendMessageMapper behaves identically.
     */
    object SendMessageMapper : (Pair<MessageStatus, LiveChatMessage>) -> LiveChatMessage {
        override fun invoke(p1: Pair<MessageStatus, LiveChatMessage>): LiveChatMessage {
            return p1.second!!
        }
    }

    object ForceSendMessageMapper : (Pair<MessageStatus, LiveChatMessage>) -> LiveChatMessage {
        override fun invoke(p1: Pair<MessageStatus, LiveChatMessage>): LiveChatMessage {
            return p1.second!!
        }
    }

    override fun registerChatMessageHandler(messageHandler: LiveMessageHandler) {
        traceLog.queue("registerChatMessageHandler")
        // Clearing the old reference makes any holder of it see null instead of the previous
        // handler.
        if (messageHandlerRef != null) {
            messageHandlerRef!!.clear()
        }

        messageHandlerRef = WeakReference(messageHandler)
        engineInteractor!!.setMessageHandler(messageHandlerRef!!)

        val statusObservable = B_2.L3(
                engineInteractor!!.getNotification2(),
                engineInteractor!!.observeSessionStatus(),
                statusSubject
        )

        // Disposing the old subscription first means registering again leaves only one
        // subscription live.
        messageSubscription?.dispose()
        messageSubscription = statusObservable.V6(HandlerUtil.weakConsumer(messageHandlerRef!!))
    }

    @Deprecated("해당 인터페이스는 더 이상 사용하지 않습니다. 서버에서 penaltyUser Api를 호출해야 합니다." +
            "https://wiki.example/pages/viewpage.action?pageId=605611299#id-서비스IMServertoServerAPI라이브채팅-penaltyUser-채널별사용자징계")
    override fun blockUser(memberKey: String, permanent: Boolean, blockType: BlockType): fk.c_2 {
        traceLog.queue("blockUser")
        return engineInteractor!!.blockUser(memberKey, permanent, blockType)
    }

    override fun sendCustomEvent(tid: String, event: Map<String, Any>): fk.c_2 {
        traceLog.queue("sendCustomEvent")
        return engineInteractor!!.sendCustomEvent(tid, event).d3()
    }

    override fun setLoggingEnabled(enabled: Boolean): LiveChatApi {
        // Touches only Logger's tag set, not the interactor, so it works before init.
        if (enabled) {
            Logger.addTag(Player2.instance)
        } else {
            Logger.removeTag(Player2.instance)
        }
        return this
    }

    override fun hideMessage(message: LiveChatMessage, hide: Boolean): fk.c_2 {
        traceLog.queue("hideMessage")
        return engineInteractor!!.hideMessage(message, hide)
    }

    override fun whisper(target: UserKey, extras: JSONObject?, message: String): fk.c_2 {
        traceLog.queue("whisper")
        return engineInteractor!!.whisper(target, extras, message)
    }

    class ChatLogSink : LogHandler {
        /**
         * Always true, so filtering happens only by priority inside log.
         */
        override val isLoggable: Boolean
            get() = true

        /**
         * Does nothing and ignores all arguments.
         */
        override fun initCrashReporting(serviceId: String, phase: ChatEngine.ServicePhase, neloToken: String, libraryVersion: String) {

        }

        override fun log(priority: Int, tag: String, text: String) {
            // Log.WARN goes to EventSnippet.warn, the three listed error-level values go to
            // EventSnippet.error, and other priorities such as Log.DEBUG or Log.INFO are dropped.
            when (priority) {
                Log.WARN -> EventSnippet.warn(tag, text)
                Log.ERROR, Log.ASSERT, 8 -> EventSnippet.error(tag, text, null)
            }
        }

        override fun close() {
        }
    }

    override fun changePhase(phase: ChatEngine.ServicePhase, serviceId: String) {
        engineInteractor!!.setServicePhase(phase, serviceId)
    }
}
