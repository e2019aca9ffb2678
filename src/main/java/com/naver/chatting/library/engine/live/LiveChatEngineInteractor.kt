/*
 * Ties a ChatService to one live chat channel and turns its raw results into values for the app.
 * initialize builds the service, connect records the channel and the recent-load flag, and the
 * other calls pass sends, whispers, blocks, hides and loads through to it. getNotification and
 * observeSessionStatus filter incoming events by the connected channel. They hand messages,
 * whispers, notices and profile syncs straight to the weakly held LiveMessageHandler and turn most
 * other events into MessageStatus values for subscribers. Both streams, and sending, read the
 * lateinit fields, so initialize, setUserKey, setMessageHandler and connect must run first.
 */
package com.naver.chatting.library.engine.live

import Jk.Schedulers
import android.annotation.SuppressLint
import android.content.Context
import android.util.Pair
import android.util.SparseArray
import api.AnalyticsTracker
import com.google.gson.reflect.TypeToken
import com.naver.chatting.library.model.BlockType
import com.naver.chatting.library.model.ChannelKey
import com.naver.chatting.library.model.ConnectAuthType
import com.naver.chatting.library.model.LiveChatMessage
import com.naver.chatting.library.model.LiveMessageStatus
import com.naver.chatting.library.model.MessageStatus
import com.naver.chatting.library.model.Notification
import com.naver.chatting.library.model.NotificationResult
import com.naver.chatting.library.model.PenaltyType
import com.naver.chatting.library.model.SendResult
import com.naver.chatting.library.model.SessionStatus
import com.naver.chatting.library.model.SystemEventType
import com.naver.chatting.library.model.UserKey
import com.naver.chatting.library.service.ChatService
import config.ChatConfig.ServicePhase
import fk.Completable
import fk.Observable
import handler.LiveMessageHandler
import java.lang.ref.WeakReference
import java.util.Date
import org.json.JSONObject
import util.HandlerHelper
import util.Logger
import util.SchedulerProvider

internal class LiveChatEngineInteractor {
    private var httpApi: AnalyticsTracker? = null
    /**
     * Assigned only inside connect; reading it earlier, as isCurrentChannel, sendLiveMessage and
     * the session log line do, throws UninitializedPropertyAccessException.
     */
    private lateinit var channelId: ChannelKey
    /**
     * Held weakly so this interactor does not keep the handler alive; every handler call goes
     * through HandlerHelper.withReference with this reference.
     */
    private lateinit var chatMessageHandlerWeakReference: WeakReference<LiveMessageHandler>
    private lateinit var chatService: ChatService
    private lateinit var userKey: UserKey
    private var context: Context? = null
    /**
     * Read when a session succeeds: true asks loadRecentData for MAX_RECENT_COUNT (20) messages,
     * false asks for 0.
     */
    private var loadRecent = false

    private val messageCache = SparseArray<LiveChatMessage>()

    /**
     * Must run before any other public method, since each of them calls the lateinit chatService.
     */
    fun initialize(
        serviceId: String,
        phase: ServicePhase,
        context: Context,
        httpApi: AnalyticsTracker
    ) {
        this.context = context
        this.httpApi = httpApi
        chatService = ChatService(serviceId, phase, context, httpApi)
    }

    /**
     * Compares with equals on ChannelKey, so an equal key for the same channel matches even if it
     * is a different instance.
     */
    private fun isCurrentChannel(currentChannelKey: ChannelKey): Boolean {
        return currentChannelKey == channelId
    }

    /**
     * Like whisper, blockUser and hideMessage, the subscription is moved to Schedulers.io().
     */
    fun sendCustomEvent(
        tid: String,
        event: Map<String, Any>
    ): Observable<MessageStatus> {
        return chatService.sendCustomEvent(tid, event)
            .subscribeOn(Schedulers.io())
    }

    fun sendLiveMessage(
        messageType: Int, message: String,
        extras: JSONObject?, profile: JSONObject?, isForce: Boolean
    ): Observable<Pair<MessageStatus, LiveChatMessage>> {
        // Builds the outgoing message from the connected channelId and the userKey set by
        // setUserKey, with both dates set to the current time.
        val liveChatMessage = LiveChatMessage(
            channelId, messageType, message, extras, userKey,
            Date(), Date()
        ).apply {
            this.profile = profile
        }

        return chatService.sendLiveMessage(liveChatMessage, profile, isForce)
            .b4(SchedulerProvider.observeScheduler())
            .l2 { messageStatus: SendResult ->
                logger.info("[Res] sendMsg raw! : ${messageStatus::class.java}")
                logger.info("messageRaw=${messageStatus::class.java}")

                // On success the pair is built from the message the service returned, not from the
                // locally built liveChatMessage. A failure becomes a RuntimeException carrying the
                // error's code and message, and any other SendResult type becomes an
                // IllegalStateException.
                when (messageStatus) {
                    is SendResult.LiveSendSuccessRaw -> {
                        Observable.just(
                            Pair<MessageStatus, LiveChatMessage>(
                                LiveMessageStatus.LiveSendSuccess(messageStatus.liveChatMessage), messageStatus.liveChatMessage
                            )
                        )
                    }
                    is SendResult.LiveSendFailRaw -> {
                        val error = messageStatus.errorCode
                        Observable.error(RuntimeException("live message send fail, errorCode : " + error.code() + ", error: " + error.message() + "}"))
                    }
                    else -> Observable.error(IllegalStateException(String.format("Invalid response : %s", messageStatus)))
                }
            }
    }

    /**
     * Must be set before notifications or a successful session arrive, because dispatching reads
     * this lateinit reference.
     */
    fun setMessageHandler(liveMessageHandler: WeakReference<LiveMessageHandler>) {
        chatMessageHandlerWeakReference = liveMessageHandler
    }

    fun updateSessionServers(sessionServerList: List<String>) {
        chatService.setSessionServerList(sessionServerList)
    }

    fun updateAuthToken(token: String?) {
        chatService.updateAuthToken(token)
    }

    /**
     * Needed before sendLiveMessage and before notifications that compare a user against this key,
     * such as Leave, ForceDisconnect, Penalty and reconnect system events.
     */
    fun setUserKey(userKey: UserKey) {
        this.userKey = userKey
    }

    /**
     * Passes null as the last start argument; only connect calls this.
     */
    private fun connectChat(connectAuthType: ConnectAuthType, channelKey: ChannelKey, userKey: UserKey) {
        logger.debug("call start")
        chatService.start(connectAuthType, channelKey, userKey, null)
    }

    fun stopChat(): Completable {
        // Only wraps the stop; observeSessionStatus subscribes to the result itself when it needs
        // the chat stopped.
        return Completable.fromAction { chatService.stop() }
    }

    fun whisper(target: UserKey, jsonData: JSONObject?, message: String): Completable {
        return chatService.whisper(target, jsonData, message)
            .subscribeOn(Schedulers.io())
    }

    fun blockUser(memberKey: String, releaseAllMember: Boolean, blockType: BlockType): Completable =
        chatService.blockUser(memberKey, releaseAllMember, blockType).subscribeOn(Schedulers.io())

    /**
     * The channel is recorded before the chat starts so that session results and notifications for
     * it pass isCurrentChannel. The cache is cleared so the new channel starts empty.
     */
    fun connect(connectAuthType: ConnectAuthType, channelId: ChannelKey, userKey: UserKey, loadRecent: Boolean): Completable {
        return Completable.fromAction {
            this.channelId = channelId
            this.loadRecent = loadRecent
            messageCache.clear()
            connectChat(connectAuthType, channelId, userKey)
        }
    }

    /**
     * Always passes a list, so single messages are wrapped by the callers.
     */
    private fun dispatchMessages(liveMessages: List<LiveChatMessage>) {
        HandlerHelper.withReference(chatMessageHandlerWeakReference,
            { it.onLiveMessages(liveMessages) }
        )
    }

    fun getNotification(): Observable<MessageStatus> {
        return chatService.getNotification()
            .b4(SchedulerProvider.observeScheduler())
            .l2 { notification: Notification ->
                if (!isCurrentChannel(notification.channelId)) {
                    return@l2 Observable.e2()
                } else {
                    // Each branch adds at most one status, so the list holds zero or one item.
                    // Branches that only call the handler, such as whispers and messages, leave it
                    // empty.
                    val list: MutableList<Observable<MessageStatus>> = mutableListOf()

                    if (notification is Notification.LiveWhisper) {
                        HandlerHelper.withReference(chatMessageHandlerWeakReference) {
                            it.onWhisper(notification.liveChatMessage)
                        }
                    } else if (notification is Notification.LiveMessage) {
                        // LiveMessage already carries a list, while the system variants carry one
                        // message each and are wrapped in a single-element list.
                        dispatchMessages(notification.liveChatMessage)
                    } else if (notification is Notification.LiveSystem) {
                        dispatchMessages(listOf(notification.liveChatMessage))
                    } else if (notification is Notification.LiveSystemNoSync) {
                        dispatchMessages(listOf(notification.liveChatMessage))
                    } else if (notification is Notification.CustomEvent) {
                        list.add(Observable.just(MessageStatus.CustomEvent(notification.event)))
                    } else if (notification is Notification.Leave) {
                        // A leave by any other user adds nothing to the list, so only this
                        // client's own leave is reported.
                        if (notification.leaveUser == userKey) {
                            list.add(Observable.just(LiveMessageStatus.LeaveMeMessage()))
                        }
                    } else if (notification is Notification.ForceDisconnect) {
                        // Same rule as Leave, but the status also carries the notification's
                        // extras.
                        if (notification.leaveUser == userKey) {
                            list.add(Observable.just(LiveMessageStatus.LeaveMeMessage(notification.extras)))
                        }
                    } else if (notification is Notification.LiveBlindEvent) {
                        list.add(Observable.just(LiveMessageStatus.LiveBlindEvent(notification.blindMessageInfo)))
                    } else if (notification is Notification.LiveBlockUser) {
                        list.add(
                            Observable.just(
                                LiveMessageStatus.LiveBlockUser(
                                    notification.channelId,
                                    notification.memberKey,
                                    notification.blockType
                                )
                            )
                        )
                    } else if (notification is Notification.LiveKickUser) {
                        list.add(
                            Observable.just(
                                LiveMessageStatus.LiveKickUser(
                                    notification.channelId,
                                    notification.kickedUserNoList
                                )
                            )
                        )
                    } else if (notification is Notification.CloseLive) {
                        list.add(Observable.just(LiveMessageStatus.CloseLive(notification.channelKey)))
                    } else if (notification is Notification.LiveNoticeEvent) {
                        list.add(
                            Observable.just(
                                LiveMessageStatus.LiveNoticeEvent(
                                    notification.liveNotice, notification.pin
                                )
                            )
                        )

                    } else if(notification is Notification.LiveUpdateMessage){
                        list.add(Observable.just(LiveMessageStatus.LiveUpdateMessageEvent(notification.updateMessageData))
                        )
                    }
                    else if (notification is Notification.Penalty) {
                        // A ban stops the chat; any other penalty on this user reconnects it.
                        if (userKey == notification.userKey) {
                            if (notification.penaltyType == PenaltyType.BAN) {
                                chatService.stop()
                            } else {
                                chatService.reconnect()
                            }
                        }
                        list.add(Observable.just(MessageStatus.Penalty(notification)))
                    }
                    else if (notification is Notification.SyncProfile) {
                        HandlerHelper.withReference(chatMessageHandlerWeakReference) {
                            // The handler receives this client's userKey together with the profile
                            // carried by the notification.
                            it.onSyncProfile(userKey, (notification as Notification.SyncProfile).profile)
                        }
                    } else if (notification is Notification.SystemEvent) {
                        val eventData = notification.eventData
                        if (SystemEventType.RECONNECT == eventData.type) {
                            // Reads the "userIdList" entry of the event JSON as a list of UserKey;
                            // the chat reconnects only when this client's key is among them, and
                            // no status is emitted either way.
                            val userKeyList: List<UserKey> = NotificationResult.parseCollection(
                                eventData.jsonData,
                                object : TypeToken<List<UserKey>>() {},
                                "userIdList"
                            )
                            if (userKeyList.contains(userKey)) {
                                chatService.reconnect()
                            }
                        }
                    } else if (notification is Notification.LiveChannelDisabled) {
                        list.add(Observable.just(LiveMessageStatus.LiveChannelDisabled(notification.channelKey, notification.disabled)))
                    } else if (notification is Notification.LiveForceMessage) {
                        list.add(Observable.just(LiveMessageStatus.LiveForceMessages(notification.liveChatMessageList)))
                    }

                    // Errors from the combined status stream are logged here, and
                    // MessageStatus.Empty() is handed to i4.
                    return@l2 Observable.H3(list).doOnError {
                        logger.error("notification error", it)
                    }.i4(MessageStatus.Empty())
                }
            }
    }

    /**
     * Passes cursor and count straight to the service with no scheduler applied here.
     */
    fun loadMessages(cursor: Long, count: Int): Observable<List<LiveChatMessage>> {
        return chatService.loadMessages(cursor, count)
    }

    fun setServicePhase(phase: ServicePhase, serviceId: String) {
        chatService.setServicePhase(phase, serviceId)
    }

    @SuppressLint("CheckResult")
    fun observeSessionStatus(): Observable<MessageStatus> {
        return chatService.observeSessionStatus()
            .subscribeOn(SchedulerProvider.subscribeScheduler())
            .l2 { sessionResult: SessionStatus ->
                logger.info("sessionResult=" + sessionResult.javaClass + ", " + channelId)

                // Only SessionSuccess and SessionFail for the connected channel are forwarded;
                // results for other channels take the same path as unknown status types below.
                if (sessionResult is SessionStatus.SessionSuccess) {
                    if (!isCurrentChannel(sessionResult.channelId)) {
                        return@l2 Observable.e2()
                    } else {
                        // Recent data is loaded and subscribed to on the side, so the session
                        // result below is returned without waiting for it. The handler gets the
                        // notice with true, and the message list only when it is not null.
                        chatService
                            .loadRecentData(
                                channelId,
                                if (loadRecent) MAX_RECENT_COUNT else 0
                            )
                            .x2 { liveRecentData ->
                                HandlerHelper.withReference(chatMessageHandlerWeakReference) {
                                    it.onNotice(liveRecentData.notice, true)
                                    liveRecentData.messageList?.let{list ->
                                        it.onLiveMessages(list)
                                    }
                                }
                                Completable.t()
                            }
                            .p0()
                            .subscribe()

                        return@l2 Observable.just(sessionResult)
                    }

                } else if (sessionResult is SessionStatus.SessionFail) {
                    if (!isCurrentChannel(sessionResult.channelId)) {
                        return@l2 Observable.e2()
                    } else {
                        // A fatal error stops the chat; the subscribe call is what runs the action
                        // that stopChat wraps. The failure is still forwarded either way.
                        if (sessionResult.errorCode.isFatal()) {
                            stopChat().subscribe()
                        }
                        return@l2 Observable.just(sessionResult)
                    }

                }

                // Reached by any SessionStatus that is neither SessionSuccess nor SessionFail;
                // such statuses are not passed on as they are.
                Observable.e2()
            }
    }

    fun hideMessage(message: LiveChatMessage, isHide: Boolean): Completable {
        return chatService.hideMessage(message, isHide)
            .subscribeOn(Schedulers.io())
    }

    companion object {
        private val logger: Logger = Logger.getLogger(LiveChatEngineInteractor::class.java)

        /**
         * The recent-message count requested after a successful session when connect was called
         * with loadRecent true.
         */
        internal const val MAX_RECENT_COUNT = 20
    }
}
