/*
 * Runs one chat channel session on a SessionClient and turns each chat operation into a request on
 * that client. Each mode constructor keeps one of three HTTP APIs, sets chatMode, prepares server
 * info, the session store and the device UUID store, and then builds the client. connect records
 * the channel, user and extra data, and startEngine resolves a host and enables the virtual
 * connection. For each connect request the client asks the ConnectionJobProvider, which fetches an
 * access token for the current mode. SessionConnectCallback then stores the returned sid and
 * member key and starts pinging. Request methods check the client, build JSON with RequestBuilder
 * from the stored session, wrap it in RequestData and pass the response through a mapper, so most
 * of them need connect to have run first.
 */
package com.naver.chatting.library.service

import app.chat.rx.ChatEngine.ServicePhase
import text.TextHelper
import Kk.i_2
import util.Logger
import util.PreferenceHelper
import util.RequestBuilder
import session.SessionClient
import connection.ConnectionJobProvider
import connection.SessionCallback
import core.ExecutorFactory
import core.ServerInfoManager
import exception.NotEnteredException
import api.HttpApi
import api.LiveHttpApi
import api.LoungeHttpApi
import failure.SessionFailType
import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import android.util.Pair
import android.util.SparseIntArray
import com.naver.chatting.library.common.SCErrorCode
import com.naver.chatting.library.model.AccessToken
import com.naver.chatting.library.model.AuthType
import com.naver.chatting.library.model.BlindMessageInfo
import com.naver.chatting.library.model.BlockType
import com.naver.chatting.library.model.ChannelKey
import com.naver.chatting.library.model.ChannelReactionInfo
import com.naver.chatting.library.model.ChatMessage
import com.naver.chatting.library.model.ChatMode
import com.naver.chatting.library.model.CommonRequestParams
import com.naver.chatting.library.model.ConnectAuthType
import com.naver.chatting.library.model.DoReactionResponse
import com.naver.chatting.library.model.LiveChatMessage
import com.naver.chatting.library.model.LiveRecentData
import com.naver.chatting.library.model.LoungeBlindMessageInfo
import com.naver.chatting.library.model.LoungeChatMessage
import com.naver.chatting.library.model.LoungeRecentMessageData
import com.naver.chatting.library.model.LoungeUserEmotionData
import com.naver.chatting.library.model.MessageStatus
import com.naver.chatting.library.model.Notification
import com.naver.chatting.library.model.ReactionData
import com.naver.chatting.library.model.RecentMessageData
import com.naver.chatting.library.model.RequestData
import com.naver.chatting.library.model.SendResult
import com.naver.chatting.library.model.SessionApiResult
import com.naver.chatting.library.model.SessionFailException
import com.naver.chatting.library.model.SessionStatus
import com.naver.chatting.library.model.UserKey
import fk.B_2
import fk.c_2
import org.json.JSONObject
import com.google.gson.reflect.TypeToken
import java.util.Date

/**
 * Only the three mode constructors run initialize. The bare primary constructor leaves client,
 * chatMode and the stores unset, so any call except isConnected would fail. The nested mappers at the
 * end turn a SessionApiResult into models and reach the shared logger through the companion.
 */
internal class ChatService {
  /**
   * Built once in initClient. It is lateinit, so a call that reaches it before a mode constructor
   * has run throws UninitializedPropertyAccessException; only isConnected checks for this case.
   */
  private lateinit var client: SessionClient

  /**
   * Set only by connect. The connect job, getAccessToken and SessionStore.getValidSessionId all
   * read it, so they throw if connect has not run yet.
   */
  private lateinit var userKey: UserKey
  /**
   * Passed unchanged into each connect request that the job provider builds. It may be null.
   */
  private var connectExtra: JSONObject? = null
  /**
   * Overwritten on each successful connection from the response's "auth" field. It becomes null
   * when that field is missing or does not name an AuthType constant.
   */
  private var authType: AuthType? = null

  /**
   * Set by connect and read by nearly every request builder and RequestData.
   * getPreviousLiveMessageList is the only method that checks isInitialized before reading it.
   */
  private lateinit var channelId: ChannelKey
  /**
   * Holds the sid, member key, channel and user of the last successful connection. The connect job
   * and every request read it.
   */
  private lateinit var sessionStore: SessionStore
  /**
   * Supplies the device UUID for connect requests. It keeps whatever UUID a connect response
   * returns.
   */
  private lateinit var deviceUuidManager: DeviceUuidManager
  /**
   * Selects which of the three HTTP APIs the connect job and getAccessToken use. It is also sent
   * as the mode name in each RequestData.
   */
  private lateinit var chatMode: ChatMode

  /**
   * Taken from ServerInfoManager.getInstance. initServerInfo re-initializes and prepares it, and
   * startEngine asks it for the host.
   */
  private lateinit var serverInfoManager: ServerInfoManager

  private val serviceId: String
  private val phase: ServicePhase
  private val context: Context
  /**
   * Exactly one of these three fields is non-null, set by the constructor that was used.
   * sendMessage dereferences httpApi with !!, so it works only on a service built with an HttpApi.
   */
  private var httpApi: HttpApi? = null
  private var liveHttpApi: LiveHttpApi? = null
  private var loungeHttpApi: LoungeHttpApi? = null
  /**
   * Handed to SessionClient in initClient, which runs its work on it.
   */
  private val executor = ExecutorFactory.create("ServiceTask", 1, 1)

  /**
   * Each mode constructor delegates here first, so serviceId, phase and context are assigned
   * before initialize reads them.
   */
  constructor(mServiceId: String, phase: ServicePhase, context: Context) {
    this.serviceId = mServiceId
    this.phase = phase
    this.context = context
  }

  /**
   * chatMode must be assigned before initialize, because initClient passes it to the SessionClient
   * constructor.
   */
  constructor(serviceId: String, phase: ServicePhase, context: Context, httpApi: HttpApi) : this(serviceId, phase, context) {
    this.httpApi = httpApi
    chatMode = ChatMode.NORMAL
    initialize()
  }

  /**
   * Follows the same order as the NORMAL constructor. Afterwards the connect job and
   * getAccessToken read liveHttpApi.
   */
  constructor(serviceId: String, phase: ServicePhase, context: Context, liveHttpApi: LiveHttpApi) : this(serviceId, phase, context) {
    this.liveHttpApi = liveHttpApi
    chatMode = ChatMode.LIVE
    initialize()
  }

  /**
   * Follows the same order for LOUNGE mode. Token requests go through loungeHttpApi.
   */
  constructor(serviceId: String, phase: ServicePhase, context: Context, loungeHttpApi: LoungeHttpApi) : this(serviceId, phase, context) {
    this.loungeHttpApi = loungeHttpApi
    chatMode = ChatMode.LOUNGE
    initialize()
  }

  /**
   * Server info is prepared first, then the two stores, then the client. The connect job closure
   * reads sessionStore and deviceUuidManager, so both must exist before any connection runs.
   */
  private fun initialize() {
    // initialize variable
    serverInfoManager = ServerInfoManager.getInstance()
    initServerInfo(phase)
    sessionStore = SessionStore()
    deviceUuidManager = DeviceUuidManager()

    // initialize client
    initClient()
  }

  /**
   * Runs at construction and again from setServerDomains. Each run calls initialize and then
   * prepare on the shared manager.
   */
  private fun initServerInfo(phase: ServicePhase) {
    // initialize server info
    serverInfoManager.initialize(context, phase, serviceId)
    serverInfoManager.prepare()
  }

  /**
   * The anonymous ConnectionJobProvider is called by the client whenever it needs a connect
   * request. Each call fetches a new access token through the API that matches chatMode.
   */
  private fun initClient() {
    client = SessionClient(
      chatMode,
      context,
      object : ConnectionJobProvider {
        @Throws(InterruptedException::class)
        override fun createConnectRequest(authType: ConnectAuthType): JSONObject {
          // getValidSessionId is called here for logging and again below. The first call already
          // blanks a sid that belongs to another channel or user, so both calls see the same
          // value.
          logger.debug("new Connection Job [sessionId : ${sessionStore.getValidSessionId()}, channelId : $channelId, userNo : $userKey]")
          // NORMAL and any other mode besides LIVE and LOUNGE fall through to the else branch and
          // use httpApi.
          val tokenInfo = when (chatMode) {
            ChatMode.LIVE -> {
              liveHttpApi!!.getAccessToken(userKey).j()
            }

            ChatMode.LOUNGE -> {
              loungeHttpApi!!.getAccessToken(userKey).j()
            }

            else -> {
              httpApi!!.getAccessToken(userKey).j()
            }
          }

          // tokenInfo is asserted non-null. The session id sent here is the validated one, for
          // example "" after connect moved from channel A to channel B, or the stored sid when
          // reconnecting to the same channel and user.
          return RequestBuilder.connect(
            authType,
            serviceId,
            tokenInfo!!.accessTokenType,
            tokenInfo.accessToken,
            sessionStore.getValidSessionId(),
            channelId,
            userKey,
            deviceUuidManager.getDeviceUuid(),
            connectExtra
          )
        }
      },
      executor,
      SessionConnectCallback()
    )
  }

  /**
   * chat 연결 상태
   */
  fun isConnected(): Boolean {
    // Returns false instead of throwing when no mode constructor has built the client.
    if (::client.isInitialized) {
      return client.isVirtualConnectionEnabled()
    }

    return false
  }

  /**
   * ack 전송
   */
  fun sendAck(ackMsgNo: Int): B_2<SessionApiResult> {
    // The enabled check comes first, so a disabled client never gets the request.
    if (!client.isEnabledUnsynchronized) {
      logger.info("Send Ack failed (disabled)")
      return B_2.e2() // Send fail because service disabled
    }
    // Reads sessionStore.sessionId directly rather than getValidSessionId, so it sends whatever
    // sid is stored, including "" after clearSession.
    val request = RequestBuilder.sendAck(
      serviceId,
      channelId,
      sessionStore.sessionId,
      ackMsgNo
    )

    // Every request method below fills the same five fields: mode name, stored sid, client host,
    // channel id as text, and the serialized request.
    val requestData = RequestData(
      chatMode.name,
      sessionStore.sessionId,
      client.getHost(),
      channelId.get().toString(),
      request.toString()
    )

    // The first callback logs the response at info level. SendAckFailLogger receives the throwable
    // from the second and logs details only for a SessionFailException.
    return client.requestApi("sendAck", requestData, request, REQUEST_TIMEOUT.toLong()).Y1 {
      logger.info("[Res] sendAck : $it")
    }.W1 {
      SendAckFailLogger.invoke(it)
    }
  }

  /**
   * custom event 전송
   */
  fun sendCustomEvent(
    tid: String,
    event: Map<String, Any?>
  ): B_2<MessageStatus> {
    if (!client.isEnabledUnsynchronized) {
      logger.info("Send CustomEvent failed (disabled)")

      return B_2.e2() // Send fail because service disabled
    }

    // tid is sent in the request and is also the eventName in CustomSendSuccess and
    // CustomSendFail, so callers can match a status to its event.
    val request = RequestBuilder.sendCustomEvent(
      serviceId,
      channelId,
      sessionStore.sessionId,
      tid,
      event
    )

    val requestData = RequestData(
      chatMode.name,
      sessionStore.sessionId,
      client.getHost(),
      channelId.get().toString(),
      request.toString()
    )

    // CustomSendFailMapper turns any throwable into CustomSendFail with ERR_INTERNAL_ERROR, so the
    // specific failure type does not reach the caller.
    return client.requestApi("sendCustomEvent", requestData, request, REQUEST_TIMEOUT.toLong()).A3(
      CustomSendSuccessMapper(tid)
    ).X(MessageStatus::class.java).h4(
      CustomSendFailMapper(tid)
    ).X(MessageStatus::class.java)
  }

  /**
   * 라이브 메시지 전송
   */
  fun sendLiveMessage2(
    messageToSend: LiveChatMessage,
    extraData: JSONObject?,
    withResource: Boolean
  ): B_2<SendResult> {
    // The length is checked before the client state. A null or empty message skips the check. A
    // 10001-character message yields LiveSendFailRaw with ERR_INVALID_PARAMETER_SIZE, and exactly
    // 10000 characters passes.
    if (!messageToSend.message.isNullOrEmpty()) {
      val length = messageToSend.message!!.length
      if (length > MAX_MESSAGE_LENGTH) {
        logger.warn("Send Message failed (message is too long)")

        return B_2.m3(
          SendResult.LiveSendFailRaw(
            channelId,
            messageToSend.messageTime,
            SCErrorCode.ERR_INVALID_PARAMETER_SIZE
          )
        )
      }
    }

    // Because this check comes second, an oversized message reports the size error even when the
    // client is disabled.
    if (!client.isEnabledUnsynchronized) {
      logger.info("getChatMessageByRange failed (disabled)")
      return B_2.e2() // fail because service disabled
    }

    // CommonRequestParams is rebuilt at each call, so it picks up the current channel, sid and
    // member key.
    val commonParam = createCommonRequestParams()
    // A null extraData becomes the text "null" through the string template, and a missing
    // extMessage is sent as "". The send time is the device clock at this call.
    val request = RequestBuilder.sendLiveMessage(
      commonParam,
      messageToSend.type,
      messageToSend.message!!,
      messageToSend.extMessage?.toString() ?: "",
      "$extraData",
      withResource,
      System.currentTimeMillis()
    )
    logger.info("[Res] sendMsg : $request")

    val requestData = RequestData(
      chatMode.name,
      sessionStore.sessionId,
      client.getHost(),
      channelId.get().toString(),
      request.toString()
    )

    // Uses SEND_TIMEOUT with 1 attempt. LiveSendResultMapper writes the server's time, creation
    // date and extras back into messageToSend before wrapping it.
    return client.requestApiWithAttempts("sendMessage", requestData, request, SEND_TIMEOUT.toLong(), 1)
      .A3(LiveSendResultMapper(messageToSend, this)).X(SendResult::class.java).h4 { error ->
      val e = error as SessionFailException
      logger.info("[Res] sendMsg fail! : ${e.type} ${e.ex}")

      // A NETWORK_ERROR failure maps to ERR_NETWORK_ERROR. Any other failure type is translated
      // from the server result code through SCErrorCode.fromCode.
      val errorCode = if (SessionFailType.NETWORK_ERROR == e.type) {
        SCErrorCode.ERR_NETWORK_ERROR
      } else {
        SCErrorCode.fromCode(e.resultCode)
      }

      // The fail result carries the messageTime the caller passed in, so the caller can find the
      // pending message.
      SendResult.LiveSendFailRaw(channelId, messageToSend.messageTime, errorCode)
    }.X(SendResult::class.java)
  }

  /**
   * Returns "{}" when the key is missing or holds JSON null, since org.json's isNull covers both
   * cases. The send mappers can then always build a JSONObject from the result.
   */
  fun optStringOrEmpty(data: JSONObject, key: String): String {
    if (data.isNull(key)) {
      return "{}"
    }

    return data.optString(key)
  }

  fun setServerInfoList(channelServerList: Array<String?>?) {
    serverInfoManager.setServerInfoList(channelServerList)
  }

  fun setServerInfo(channelServer: String?) {
    serverInfoManager.setServerInfo(channelServer)
  }

  /**
   * Of the three server-info setters, only this one re-runs initServerInfo afterwards.
   */
  fun setServerDomains(domains: List<String>?) {
    serverInfoManager.setDomains(domains)
    initServerInfo(phase)
  }

  /**
   * SessionConnectCallback also calls this setter on each successful connection, replacing any
   * value set from outside.
   */
  fun setAuthType(authType: AuthType?) {
    this.authType = authType
  }

  fun getAuthType(): AuthType? {
    return authType
  }

  /**
   * 채널에 입장
   */
  fun connect(
    connectAuthType: ConnectAuthType,
    channelId: ChannelKey,
    userNo: UserKey,
    connectExtra: JSONObject?
  ) {
    // Channel, user and extra must be stored before startEngine, because the connect job reads
    // them once the client is enabled. A new channel or user makes the stored sid invalid for the
    // next connect request.
    logger.info("chatEngine started!!")
    this.channelId = channelId
    this.userKey = userNo
    this.connectExtra = connectExtra

    // The auth type is handed to the client before startEngine enables the connection.
    client.setConnectAuthType(connectAuthType)
    startEngine()
  }

  /**
   * blind 처리된 message 조회
   */
  fun getBlindMessageList(
    channelId: ChannelKey,
    blindLastPoint: Long
  ): B_2<Pair<Long, List<BlindMessageInfo>>> {
    // channelId here is the parameter, which shadows the field, while the sid still comes from the
    // current connection.
    if (!client.isEnabledUnsynchronized) {
      logger.info("getBlindMessageList failed (disabled)")
      return B_2.e2()
    }

    val request = RequestBuilder.getBlindMessageList(
      serviceId,
      channelId,
      sessionStore.sessionId,
      blindLastPoint
    )

    val requestData = RequestData(
      chatMode.name,
      sessionStore.sessionId,
      client.getHost(),
      channelId.get().toString(),
      request.toString()
    )

    return client.requestApi(
      "getBlindMessageList",
      requestData,
      request,
      REQUEST_TIMEOUT.toLong(),
    ).A3(
      BlindMessageListMapper
    )
  }

  /**
   * Builds the same request as getBlindMessageList. Only the response parsing differs: entries are
   * read as LoungeBlindMessageInfo.
   */
  fun getLoungeBlindMessageList(
    channelId: ChannelKey,
    blindLastPoint: Long
  ): B_2<Pair<Long, List<LoungeBlindMessageInfo>>> {
    if (!client.isEnabledUnsynchronized) {
      logger.info("getBlindMessageList failed (disabled)")
      return B_2.e2()
    }

    val request = RequestBuilder.getBlindMessageList(
      serviceId,
      channelId,
      sessionStore.sessionId,
      blindLastPoint
    )

    val requestData = RequestData(
      chatMode.name,
      sessionStore.sessionId,
      client.getHost(),
      channelId.get().toString(),
      request.toString()
    )

    return client.requestApi(
      "getBlindMessageList",
      requestData,
      request,
      REQUEST_TIMEOUT.toLong(),
    ).A3(
      LoungeBlindMessageListMapper
    )
  }

  /**
   * Also called by startEngine before reconnecting and by the connect callback on failures that
   * cannot be retried.
   */
  fun disconnectClient() {
    client.disableVirtualConnection()
  }

  /**
   * Only stops the ping. The stored session and the virtual connection state stay as they are.
   */
  fun resetClientState() {
    client.stopPing()
  }

  fun doReaction(
    channelId: ChannelKey,
    fixNumber: Long,
    messageWriterNo: UserKey,
    reactionCode: Int
  ): B_2<DoReactionResponse> {
    if (!client.isEnabledUnsynchronized) {
      logger.info("getChatMessageByRange failed (disabled)")
      return B_2.e2() // fail because service disabled
    }

    // Sends the message's fixNumber, the reaction code and the writer's key. The response is
    // parsed by ReactionResponseParser.
    val request = RequestBuilder.doReactionMessage(
      serviceId,
      channelId,
      sessionStore.sessionId,
      fixNumber,
      reactionCode,
      messageWriterNo
    )

    val requestData = RequestData(
      chatMode.name,
      sessionStore.sessionId,
      client.getHost(),
      channelId.get().toString(),
      request.toString()
    )

    return client.requestApi("doReactionMessage", requestData, request, REQUEST_TIMEOUT.toLong())
      .A3(
        ReactionResponseParser
      )
  }

  /**
   * SessionConnectCallback publishes SessionSuccess and SessionFail values through onNext on this
   * same object.
   */
  fun getSessionStatusFlow(): i_2<SessionStatus> {
    return client.getSessionStatusSubject()
  }

  fun getNotifications(): B_2<Notification> {
    return client.getNotification().h2(NotificationFilter)
  }

  /**
   * 메시지 발송
   */
  fun sendMessage(channelId: ChannelKey, messageToSend: ChatMessage): B_2<SendResult> {
    // Applies the same 10000-character limit as the other send methods, but the failure carries
    // the message's tid instead of a time.
    if (!TextUtils.isEmpty(messageToSend.message)) {
      if (messageToSend.message!!.length > MAX_MESSAGE_LENGTH) {
        logger.warn("Send Message failed (message is too long)")
        return B_2.m3(
          SendResult.SendFailRaw(
            channelId,
            messageToSend.tid,
            SCErrorCode.ERR_INVALID_PARAMETER_SIZE
          )
        )
      }
    }

    // Unlike the other methods, this one also rejects a blank sid, and in both cases it returns a
    // SendResult.Empty value.
    if (!client.isEnabledUnsynchronized || TextHelper.isBlank(sessionStore.sessionId)) {
      logger.info("getChatMessageByRange failed (disabled)")
      return B_2.m3(SendResult.Empty())
    }

    // The flag passed as true is fixed for every chat message, and retry comes from the message
    // itself. The extra data is taken from httpApi.getExtra.
    val request = RequestBuilder.sendMessage(
      serviceId,
      channelId,
      sessionStore.sessionId,
      messageToSend.type,
      messageToSend.tid,
      messageToSend.retry,
      messageToSend.message,
      messageToSend.extMessage?.toString() ?: "",
      true,
      httpApi!!.getExtra(messageToSend)
    )
    logger.info("[Res] sendMsg : $request")

    val requestData = RequestData(
      chatMode.name,
      sessionStore.sessionId,
      client.getHost(),
      channelId.get().toString(),
      request.toString()
    )

    // Uses SEND_TIMEOUT with up to 2 attempts, compared with 1 attempt for live and lounge sends.
    return client.requestApiWithAttempts(
      "sendMessage",
      requestData,
      request,
      SEND_TIMEOUT.toLong(),
      2
    ).A3(SendResultMapperStep(channelId, messageToSend)).h4(
      SendFailMapper(channelId, messageToSend)
    ).X(SendResult::class.java)
  }

  /**
   * Unlike most request methods, this one returns on a disabled client without logging.
   */
  fun getLoungeUserEmotion(channelId: ChannelKey): B_2<LoungeUserEmotionData> {
    if (!client.isEnabledUnsynchronized) {
      return B_2.e2() // fail because service disabled
    }
    logger.info("getMyEmotionData - start")

    val request = RequestBuilder.getMyEmotionData(
      serviceId,
      channelId,
      sessionStore.sessionId,
    )

    val requestData = RequestData(
      chatMode.name,
      sessionStore.sessionId,
      client.getHost(),
      channelId.get().toString(),
      request.toString()
    )

    return client.requestApi("getRecentMessageData", requestData, request, REQUEST_TIMEOUT.toLong())
      .A3(
        LoungeUserEmotionParser
      )
  }

  fun getLoungeRecentMessageData(
    channelId: ChannelKey,
    fromMessageTime: Int,
    toMessageTime: Int
  ): B_2<LoungeRecentMessageData> {
    if (!client.isEnabledUnsynchronized) {
      logger.info("ChatPageLifecycle, getRecentMessageData is empty : virtualConnection not enabled")
      logger.info("getChatMessageByRange failed (disabled)")
      return B_2.e2() // fail because service disabled
    }
    logger.info("getRecentMessageData - start")

    // The time range is passed through as Ints, and the response is parsed whole into
    // LoungeRecentMessageData.
    val request = RequestBuilder.getRecentMessageData(
      serviceId,
      channelId,
      sessionStore.sessionId,
      fromMessageTime,
      toMessageTime
    )

    val requestData = RequestData(
      chatMode.name,
      sessionStore.sessionId,
      client.getHost(),
      channelId.get().toString(),
      request.toString()
    )

    return client.requestApi("getRecentMessageData", requestData, request, REQUEST_TIMEOUT.toLong())
      .A3(
        LoungeRecentMessageParser
      )
  }

  fun getRecentMessageData(
    channelId: ChannelKey,
    fromMessageTime: Int,
    toMessageTime: Int
  ): B_2<RecentMessageData> {
    if (!client.isEnabledUnsynchronized) {
      logger.info("ChatPageLifecycle, getRecentMessageData is empty : virtualConnection not enabled")
      logger.info("getChatMessageByRange failed (disabled)")
      return B_2.e2() // fail because service disabled
    }
    logger.info("getRecentMessageData - start")

    // Builds the same request as the lounge variant above, but parses the response as
    // RecentMessageData.
    val request = RequestBuilder.getRecentMessageData(
      serviceId,
      channelId,
      sessionStore.sessionId,
      fromMessageTime,
      toMessageTime
    )

    val requestData = RequestData(
      chatMode.name,
      sessionStore.sessionId,
      client.getHost(),
      channelId.get().toString(),
      request.toString()
    )

    return client.requestApi("getRecentMessageData", requestData, request, REQUEST_TIMEOUT.toLong())
      .A3(
        RecentMessageParser
      )
  }

  fun getLiveRecentMessageData(
    channelId: ChannelKey,
    fromMessageTime: Int
  ): B_2<LiveRecentData> {
    if (!client.isEnabledUnsynchronized) {
      logger.info("getChatMessageByRange failed (disabled)")
      return B_2.e2() // fail because service disabled
    }
    logger.info("getRecentMessageData - start")

    // Takes only a start time, unlike the two ranged variants above.
    val request = RequestBuilder.getLiveRecentMessageData(
      serviceId,
      channelId,
      sessionStore.sessionId,
      fromMessageTime
    )

    val requestData = RequestData(
      chatMode.name,
      sessionStore.sessionId,
      client.getHost(),
      channelId.get().toString(),
      request.toString()
    )

    return client.requestApi("getRecentMessageData", requestData, request, REQUEST_TIMEOUT.toLong())
      .A3(
        LiveRecentDataParser
      )
  }

  /**
   * 메시지 읽음 수 조회
   */
  fun getMessageReadCount(
    channelId: ChannelKey,
    tidStart: Int,
    tidEnd: Int
  ): B_2<SparseIntArray> {
    // When disabled, it yields an empty SparseIntArray rather than the value other read methods
    // return, so a disabled client looks the same as having no read counts.
    if (!client.isEnabledUnsynchronized) {
      logger.info("getChatMessageByRange failed (disabled)")
      return B_2.m3(SparseIntArray()) // fail because service disabled
    }

    val request = RequestBuilder.getMessageReadCount(
      serviceId,
      channelId,
      sessionStore.sessionId,
      tidStart,
      tidEnd
    )

    val requestData = RequestData(
      chatMode.name,
      sessionStore.sessionId,
      client.getHost(),
      channelId.get().toString(),
      request.toString()
    )

    return client.requestApi("getMessageReadCount", requestData, request, REQUEST_TIMEOUT.toLong())
      .A3(
        SparseIntArrayParser
      )
  }

  /**
   * 범위 내 메시지 조회
   */
  fun getChatMessageByRange(
    channelId: ChannelKey,
    messageNoStart: Int,
    messageNoEnd: Int
  ): B_2<List<ChatMessage>> {
    if (!client.isEnabledUnsynchronized) {
      logger.info("getChatMessageByRange failed (disabled)")
      return B_2.e2() // fail because service disabled
    }

    val request = RequestBuilder.getChatMessageByRange(
      serviceId,
      channelId,
      sessionStore.sessionId,
      messageNoStart,
      messageNoEnd
    )

    val requestData = RequestData(
      chatMode.name,
      sessionStore.sessionId,
      client.getHost(),
      channelId.get().toString(),
      request.toString()
    )

    return client.requestApi(
      "getChatMessageByRange",
      requestData,
      request,
      REQUEST_TIMEOUT.toLong()
    ).A3(
      ChatMessageByRangeMapper
    )
  }

  /**
   * 특정 메시지 조회
   */
  fun getChatMessageByNoList(
    channelId: ChannelKey,
    messageNoSet: Set<Int>
  ): B_2<List<ChatMessage>> {
    if (!client.isEnabledUnsynchronized) {
      logger.info("getChatMessageByRange failed (disabled)")
      return B_2.e2() // fail because service disabled
    }

    // The request carries the set of message numbers to fetch. Results are read from
    // "messageList".
    val request = RequestBuilder.getChatMessageByNoList(
      serviceId,
      channelId,
      sessionStore.sessionId,
      messageNoSet
    )

    val requestData = RequestData(
      chatMode.name,
      sessionStore.sessionId,
      client.getHost(),
      channelId.get().toString(),
      request.toString()
    )

    return client.requestApi(
      "getChatMessageByNoList",
      requestData,
      request,
      REQUEST_TIMEOUT.toLong()
    ).A3(
      ChatMessageByNoListMapper
    )
  }

  /**
   * 특정 메시지 조회
   */
  fun getMessageListByTid(
    channelId: ChannelKey,
    tidList: List<Long>
  ): B_2<List<ChatMessage>> {
    if (!client.isEnabledUnsynchronized) {
      logger.info("getChatMessageByRange failed (disabled)")
      return B_2.e2() // fail because service disabled
    }

    // The tids are sent as a list. Results are read from the "tidMessageList" field.
    val request = RequestBuilder.getMessageListByTid(
      serviceId,
      channelId,
      sessionStore.sessionId,
      tidList
    )

    val requestData = RequestData(
      chatMode.name,
      sessionStore.sessionId,
      client.getHost(),
      channelId.get().toString(),
      request.toString()
    )

    return client.requestApi("getMessageListByTid", requestData, request, REQUEST_TIMEOUT.toLong())
      .A3(
        MessageListByTidMapper
      )
  }

  /**
   * 공감 메시지 목록 조회
   */
  fun getReactionMessageList(
    channelId: ChannelKey,
    tid: Long
  ): B_2<Pair<Long, Pair<ChannelReactionInfo, List<ReactionData>>>> {
    if (!client.isEnabledUnsynchronized) {
      logger.info("getReactionMessageList failed (disabled)")
      return B_2.e2() // fail because service disabled
    }

    val request = RequestBuilder.getReactionMessageList(
      serviceId,
      channelId,
      sessionStore.sessionId,
      tid
    )

    val requestData = RequestData(
      chatMode.name,
      sessionStore.sessionId,
      client.getHost(),
      channelId.get().toString(),
      request.toString()
    )

    return client.requestApi(
      "getReactionMessageList",
      requestData,
      request,
      REQUEST_TIMEOUT.toLong()
    ).A3(
      ReactionMessageListMapper
    )
  }

  /**
   * 지난 라이브 메시지 불러오기
   */
  fun getPreviousLiveMessageList(
    resendMessageTime: Long,
    count: Int
  ): B_2<List<LiveChatMessage>> {
    // Throws when connect never ran or when the sid is the empty string. A null sid passes this
    // check, because ?.isEmpty() == true is false for null. This method does not check whether the
    // client is enabled.
    if (!::channelId.isInitialized || sessionStore.sessionId?.isEmpty() == true) {
      throw NotEnteredException("enterChannel not called, getPreviousLiveMessageList need enter channel.")
    }

    val request = RequestBuilder.getPreviousLiveMessage(
      createCommonRequestParams(),
      resendMessageTime,
      count
    )

    val requestData = RequestData(
      chatMode.name,
      sessionStore.sessionId,
      client.getHost(),
      channelId.get().toString(),
      request.toString()
    )

    return client.requestApi(
      "getPreviousLiveMessage",
      requestData,
      request,
      REQUEST_TIMEOUT.toLong()
    ).A3(
      PreviousLiveMessageListMapper
    )
  }

  /**
   * 범위 내 메시지 조회(Lounge)
   */
  fun getPreviousLoungeMessageByRange(
    channelId: ChannelKey,
    messageNoStart: Long,
    messageNoEnd: Long
  ): B_2<List<LoungeChatMessage>> {
    if (!client.isEnabledUnsynchronized) {
      logger.info("getChatMessageByRange failed (disabled)")
      return B_2.e2() // fail because service disabled
    }

    // Uses Long message numbers, unlike the Int range used by getChatMessageByRange.
    val request = RequestBuilder.getLoungeChatMessageByRange(
      serviceId,
      channelId,
      sessionStore.sessionId,
      messageNoStart,
      messageNoEnd
    )

    val requestData = RequestData(
      chatMode.name,
      sessionStore.sessionId,
      client.getHost(),
      channelId.get().toString(),
      request.toString()
    )

    return client.requestApi(
      "getChatMessageByRange",
      requestData,
      request,
      REQUEST_TIMEOUT.toLong()
    ).A3(
      PreviousLoungeChatMessageMapper
    )
  }

  /**
   * Lounge 메시지 전송
   */
  fun sendLoungeMessage2(
    messageToSend: LoungeChatMessage,
    extraData: JSONObject?,
    withResource: Boolean,
    timeout: Long
  ): B_2<SendResult> {
    // apply is inline, so the return inside it exits sendLoungeMessage2 itself with the size-error
    // result.
    if (!messageToSend.message.isNullOrEmpty()) {
      messageToSend.message?.apply {
        val length = this.length
        if (length > MAX_MESSAGE_LENGTH) {
          logger.warn("Send Message failed (message is too long)")

          return B_2.m3(
            SendResult.LoungeSendFailRaw(
              channelId,
              messageToSend.tid.toLong(),
              SCErrorCode.ERR_INVALID_PARAMETER_SIZE
            )
          )
        }
      }
    }

    if (!client.isEnabledUnsynchronized) {
      logger.info("getChatMessageByRange failed (disabled)")
      return B_2.e2() // fail because service disabled
    }

    val commonParam = createCommonRequestParams()
    val request = RequestBuilder.sendLoungeMessage(
      commonParam,
      withResource,
      messageToSend.type,
      messageToSend.message!!,
      messageToSend.extMessage?.toString() ?: "",
      "$extraData",
      messageToSend.tid.toLong()
    )
    logger.info("[Res] sendMsg : $request")

    val requestData = RequestData(
      chatMode.name,
      sessionStore.sessionId,
      client.getHost(),
      channelId.get().toString(),
      request.toString()
    )

    // The caller supplies the timeout, with 1 attempt. LoungeSendResultMapper overwrites the
    // message's messageNo, tid, creation date and extras from the response.
    return client.requestApiWithAttempts("sendMessage", requestData, request, timeout, 1)
      .A3(LoungeSendResultMapper(messageToSend, this)).X(SendResult::class.java).h4 { error ->
      val e = error as SessionFailException
      logger.info("[Res] sendMsg fail! : ${e.type} ${e.ex}")

      val errorCode = if (SessionFailType.NETWORK_ERROR == e.type) {
        SCErrorCode.ERR_NETWORK_ERROR
      } else {
        SCErrorCode.fromCode(e.resultCode)
      }

      SendResult.LoungeSendFailRaw(channelId, messageToSend.tid.toLong(), errorCode)
    }.X(SendResult::class.java)
  }

  /**
   * 특정 유저 차단
   */
  fun blockUser(memberKey: String, unblock: Boolean, blockType: BlockType): c_2 {
    // No enabled check is made. The method still needs connect to have set channelId, because
    // createCommonRequestParams and RequestData read it.
    val request = RequestBuilder.blockUser(
      createCommonRequestParams(),
      memberKey,
      unblock,
      blockType
    )

    val requestData = RequestData(
      chatMode.name,
      sessionStore.sessionId,
      client.getHost(),
      channelId.get().toString(),
      request.toString()
    )

    return c_2.W(client.requestApi("blockUser", requestData, request, REQUEST_TIMEOUT.toLong()))
  }

  /**
   * 라이브 메시지 숨김
   */
  fun hideMessage(message: LiveChatMessage, hide: Boolean): c_2 {
    // The whole LiveChatMessage is given to RequestBuilder.hideMessage, together with the hide or
    // show flag.
    val request = RequestBuilder.hideMessage(
      createCommonRequestParams(),
      message,
      hide
    )

    val requestData = RequestData(
      chatMode.name,
      sessionStore.sessionId,
      client.getHost(),
      channelId.get().toString(),
      request.toString()
    )

    return c_2.W(client.requestApi("hideMessage", requestData, request, REQUEST_TIMEOUT.toLong()).Y1 {
      HideMessageResponseLogger.logHideMessageResponse(it)
    })
  }

  /**
   * 특점 유저에게 귓속 메시지 발송
   */
  fun whisper(target: UserKey, extraData: JSONObject?, message: String): c_2 {
    // A null extraData is sent as the text "null", as in the send methods.
    val request = RequestBuilder.whisper(
      createCommonRequestParams(),
      target,
      "$extraData",
      message
    )

    val requestData = RequestData(
      chatMode.name,
      sessionStore.sessionId,
      client.getHost(),
      channelId.get().toString(),
      request.toString()
    )

    return c_2.W(client.requestApi("whisper", requestData, request, REQUEST_TIMEOUT.toLong()))
  }

  /**
   * 세션 청리
   */
  fun clearSession() {
    // Blanks the sid and forgets the channel and user. The member key keeps its value until the
    // next setSession. The next connect request then sends "" as its session id.
    sessionStore.clear()
  }

  /**
   * get access token
   */
  @Throws(InterruptedException::class)
  fun getAccessToken(): AccessToken {
    // Needs connect to have set userKey, and needs the API that matches chatMode. The result of
    // the token call is asserted non-null.
    return when (chatMode) {
      ChatMode.LIVE -> liveHttpApi!!.getAccessToken(userKey).j()!!
      ChatMode.LOUNGE -> loungeHttpApi!!.getAccessToken(userKey).j()!!
      else -> httpApi!!.getAccessToken(userKey).j()!!
    }
  }

  /**
   * The old connection is disabled first. Host and channel key are then set, and enabling comes
   * last, so connecting starts with the new settings.
   */
  private fun startEngine() {
    disconnectClient()
    // The host is chosen from the channel key and the chat mode.
    val host = serverInfoManager.getHost(
      channelId,
      chatMode
    )

    registerServiceInfo(phase, serviceId)
    client.setHost(host)
    client.setChannelKey(channelId)
    client.enableVirtualConnection()
  }

  private fun registerServiceInfo(phase: ServicePhase, serviceId: String) {
    ServerInfoManager.register(phase, serviceId)
  }

  /**
   * Built fresh at each call from the current channel, sid and member key, so its values follow
   * the latest connection.
   */
  private fun createCommonRequestParams() = CommonRequestParams(
    serviceId,
    channelId,
    sessionStore.sessionId,
    sessionStore.memberKey
  )

  /**
   * This is an inner class, so it can reach the service's store, client, channel and logger
   * directly.
   */
  inner class SessionConnectCallback : SessionCallback() {

    override fun onConnectionFail(type: SessionFailType, ex: Exception) {
      logger.error("Connection fail, ${type.name}, ${ex.message}")

      // getResult comes from the SessionCallback base class. When it is non-null, the server
      // answered with a result code that decides between retrying and disconnecting.
      val result = getResult()

      if (result != null) {
        // For a retryable code, the session is cleared so the retried connect request sends an
        // empty sid. Any other code disables the connection. In both cases SessionFail is
        // published with the server result.
        if (SCErrorCode.isRetryable(result.resultCode)) {
          clearSession()

          // 재연결 해야함.
          client.retryConnection()
        } else {
          disconnectClient()
        }

        getSessionStatusFlow().onNext(
          SessionStatus.SessionFail(
            channelId,
            result
          )
        )
      } else {
        // When there is no server result, RETRY_COUNT_EXCEED maps to ERR_RETRY_CONNECTION_FAIL and
        // every other type maps to ERR_INTERNAL_ERROR. This branch neither retries nor
        // disconnects.
        val failInfo = if (SessionFailType.RETRY_COUNT_EXCEED == type) {
          SCErrorCode.ERR_RETRY_CONNECTION_FAIL
        } else {
          SCErrorCode.ERR_INTERNAL_ERROR
        }

        getSessionStatusFlow().onNext(SessionStatus.SessionFail(channelId, failInfo))
      }
    }

    @Throws(Exception::class)
    override fun onConnectionSuccess(result: SessionApiResult) {
      // A missing "sid" makes getString throw, and the exception propagates because the method is
      // declared to throw. A missing "mbrKey" becomes "".
      val body = result.body
      val sid = body.getString("sid")
      val memberKey = body.optString("mbrKey")
      val uuid = body.has("uuid")
      // A UUID is stored only when the field exists and is not the literal text "null";
      // optStringOrEmpty-style defaults are not applied here.
      if (uuid && ("null" != body.getString("uuid"))) {
        deviceUuidManager.setDeviceUuid(body.getString("uuid"))
      }

      var authType: AuthType? = null
      try {
        // valueOf throws for any name that is not an AuthType constant, and the catch turns that
        // into a null auth type.
        authType = AuthType.valueOf(body.getString("auth"))
      } catch (e: Exception) {
        logger.info("connect success, but auth type parse failed")
      }

      setAuthType(authType)
      // The sid is tied to the current channel and user. getValidSessionId later compares against
      // these values to decide whether the sid can be reused.
      sessionStore.setSession(channelId, userKey, sid, memberKey)
      logger.debug("SessionClient, session created!!!! sessionId is $sid")
      getSessionStatusFlow().onNext(SessionStatus.SessionSuccess(channelId, getAuthType()))

      // Pinging starts only after SessionSuccess has been published, and it uses the new sid.
      client.startPing(sid)
    }
  }

  companion object {
    /**
     * The nested mappers log through ChatService.logger, which is why it lives in the companion.
     */
    private val logger: Logger = Logger.getLogger(ChatService::class.java)

    /**
     * SEND_TIMEOUT is used by sendMessage and sendLiveMessage2. sendLoungeMessage2 takes its own
     * timeout, and all other requests use REQUEST_TIMEOUT. All are passed as Long.
     */
    private const val SEND_TIMEOUT = 300
    private const val REQUEST_TIMEOUT = 20
    /**
     * The limit is compared with String.length, which counts UTF-16 units. For example, 5000 emoji
     * that each take two units add up to 10000 and pass.
     */
    private const val MAX_MESSAGE_LENGTH = 10000
  }

  /**
   * Keeps the UUID in memory and in preferences under "deviceUUID". It stays empty until a connect
   * response supplies one.
   */
  inner class DeviceUuidManager internal constructor() {
    private var deviceUuid = ""

    private val prefs: SharedPreferences = PreferenceHelper.Factory.create(context)

    fun getDeviceUuid(): String {
      // Preferences are read only while the cached value is empty. The "" default keeps the !!
      // from failing when the key is absent.
      if (TextUtils.isEmpty(deviceUuid)) {
        deviceUuid = prefs.getString("deviceUUID", "")!!
      }

      return deviceUuid
    }

    fun setDeviceUuid(deviceUUID: String) {
      // An empty UUID is ignored, so a stored one is never overwritten with "". apply writes the
      // change to disk asynchronously.
      if (TextUtils.isEmpty(deviceUUID)) {
        return
      }

      deviceUuid = deviceUUID
      val editor = prefs.edit()
      editor.putString("deviceUUID", deviceUUID)
      editor.apply()
    }
  }

  /**
   * Session and member values start as "". Channel and user start as null, which makes
   * getValidSessionId blank the sid until setSession runs.
   */
  inner class SessionStore {
    private var sessionValue: String? = ""
    private var memberValue: String? = ""
    private var channel: ChannelKey? = null
    private var user: UserKey? = null

    val sessionId: String?
      get() = sessionValue

    fun clear() {
      sessionValue = ""
      channel = null
      user = null
    }

    // 현재 채널/유저의 세션이 아니면 세션 값을 비운다
    fun getValidSessionId(): String? {
      // For example, a sid stored for channel A and user 1 is blanked once connect switches to
      // channel B. It is also blanked after clearSession has nulled the channel. The comparison
      // uses equals on the keys and needs channelId and userKey to have been set by connect.
      if (channel == null || channel != channelId || user != userKey) {
        sessionValue = ""
      }

      return sessionValue
    }

    fun setSessionId(sessionValue: String?) {
      this.sessionValue = sessionValue
    }

    val memberKey: String?
      get() = memberValue

    fun setMemberKey(memberValue: String?) {
      this.memberValue = memberValue
    }

    /**
     * Called only from onConnectionSuccess, and it replaces all four values together.
     */
    fun setSession(
      channel: ChannelKey,
      user: UserKey,
      sessionValue: String,
      memberValue: String?
    ) {
      this.channel = channel
      this.sessionValue = sessionValue
      this.user = user
      this.memberValue = memberValue
    }
  }

  // Reads a string field of a response body, empty when it is absent.
  private fun getOptStringOrEmpty(jsonObject: JSONObject, str: String): String {
    val optString = jsonObject.optString(str)
    return optString ?: ""
  }

  object RecentMessageParser : Function1<SessionApiResult, RecentMessageData> {

    override fun invoke(sessionApiResult: SessionApiResult): RecentMessageData {
      // The whole response body is parsed into RecentMessageData, and the result is cast to that
      // type.
      return sessionApiResult.parse(RecentMessageData::class.java) as RecentMessageData
    }
  }

  object LoungeRecentMessageParser : Function1<SessionApiResult, LoungeRecentMessageData> {

    override fun invoke(sessionApiResult: SessionApiResult): LoungeRecentMessageData {
      return sessionApiResult.parse(LoungeRecentMessageData::class.java) as LoungeRecentMessageData
    }
  }

  // Lets every notification through except pings.
  object NonPingNotificationFilter : Function1<Notification, Boolean> {

    override fun invoke(notification: Notification): Boolean {
      return notification !is Notification.Ping
    }
  }

  object LoungeUserEmotionParser : Function1<SessionApiResult, LoungeUserEmotionData> {

    override fun invoke(sessionApiResult: SessionApiResult): LoungeUserEmotionData {
      return sessionApiResult.parse(LoungeUserEmotionData::class.java) as LoungeUserEmotionData
    }
  }

  object SparseIntArrayParser : Function1<SessionApiResult, SparseIntArray> {

    override fun invoke(sessionApiResult: SessionApiResult): SparseIntArray {
      return sessionApiResult.parse(SparseIntArray::class.java) as SparseIntArray
    }
  }

  object ReactionMessageListParser : Function1<SessionApiResult, Pair<Long, Pair<ChannelReactionInfo, List<ReactionData>>>> {

    override fun invoke(sessionApiResult: SessionApiResult): Pair<Long, Pair<ChannelReactionInfo, List<ReactionData>>> {
      // Three named fields are read: the update time, taken as a Number and widened to Long, the
      // channel reaction info, and the emotion count list. They are returned as a pair whose
      // second element is itself a pair.
      val parse = (sessionApiResult.parse(Long::class.javaPrimitiveType, "emotionCountUpdateTime") as Number).toLong()
      val parse2 = sessionApiResult.parse(ChannelReactionInfo::class.java, "recentReceivedEmotionInfo") as ChannelReactionInfo
      val parseCollection = sessionApiResult.parseCollection(object : TypeToken<List<ReactionData>>() {}, "emotionCountList") as List<ReactionData>
      return Pair.create(parse, Pair.create(parse2, parseCollection))
    }
  }

  /**
   * Changes the caller's LiveChatMessage in place. getLong throws when "msgTime" or "ctime" is
   * missing. ctime is treated as epoch milliseconds by Date, and missing extras become an empty
   * JSONObject.
   */
  class LiveSendResultMapper constructor(private val message: LiveChatMessage, private val service: ChatService) : Function1<SessionApiResult, SendResult.LiveSendSuccessRaw> {

    override fun invoke(sessionApiResult: SessionApiResult): SendResult.LiveSendSuccessRaw {
      ChatService.logger.info("[Res] sendMsg response! : $sessionApiResult")
      message.messageTime = sessionApiResult.body.getLong("msgTime")
      message.createdYmdt = Date(sessionApiResult.body.getLong("ctime"))
      message.extMessage = JSONObject(service.optStringOrEmpty(sessionApiResult.body, "extras"))
      return SendResult.LiveSendSuccessRaw(message)
    }
  }

  object HideMessageResponseLogger : Function1<SessionApiResult?, Unit> {

    /**
     * Delegates to logHideMessageResponse, which hideMessage calls directly for its response.
     */
    override fun invoke(sessionApiResult: SessionApiResult?) {
      logHideMessageResponse(sessionApiResult)
    }

    fun logHideMessageResponse(sessionApiResult: SessionApiResult?) {
      ChatService.logger.debug("[Res] hideMessage response! : $sessionApiResult")
    }
  }

  object ReactionResponseParser : Function1<SessionApiResult, DoReactionResponse> {

    override fun invoke(sessionApiResult: SessionApiResult): DoReactionResponse {
      // Parses the whole body as ReactionData and reads "emotionUserId" as a UserKey.
      // "emotionTypeCode" is read as a Number and narrowed to Int.
      return DoReactionResponse(sessionApiResult.parse(ReactionData::class.java) as ReactionData, sessionApiResult.parse(UserKey::class.java, "emotionUserId") as UserKey, (sessionApiResult.parse(Int::class.javaPrimitiveType, "emotionTypeCode") as Number).toInt())
    }
  }

  object LiveRecentDataParser : Function1<SessionApiResult, LiveRecentData> {

    override fun invoke(sessionApiResult: SessionApiResult): LiveRecentData {
      return sessionApiResult.parse(LiveRecentData::class.java) as LiveRecentData
    }
  }

  object PreviousLiveMessageListParser : Function1<SessionApiResult, List<LiveChatMessage>> {

    override fun invoke(sessionApiResult: SessionApiResult): List<LiveChatMessage> {
      return sessionApiResult.parseCollection(object : TypeToken<List<LiveChatMessage>>() {}, "messageList") as List<LiveChatMessage>
    }
  }

  object BlindMessageListParser : Function1<SessionApiResult, Pair<Long, List<BlindMessageInfo>>> {

    override fun invoke(sessionApiResult: SessionApiResult): Pair<Long, List<BlindMessageInfo>> {
      // The pair holds the blind list's update time and the entries from "blindMessageList".
      return Pair.create(sessionApiResult.parse(Long::class.javaPrimitiveType, "blindMessageUpdateTime") as Long, sessionApiResult.parseCollection(object : TypeToken<List<BlindMessageInfo>>() {}, "blindMessageList"))
    }
  }

  object ChatMessageByRangeParser : Function1<SessionApiResult, List<ChatMessage>> {

    override fun invoke(sessionApiResult: SessionApiResult): List<ChatMessage> {
      return sessionApiResult.parseCollection(object : TypeToken<List<ChatMessage>>() {}, "messageList") as List<ChatMessage>
    }
  }

  object ChatMessageByNoListParser : Function1<SessionApiResult, List<ChatMessage>> {

    override fun invoke(sessionApiResult: SessionApiResult): List<ChatMessage> {
      return sessionApiResult.parseCollection(object : TypeToken<List<ChatMessage>>() {}, "messageList") as List<ChatMessage>
    }
  }

  /**
   * Changes the caller's LoungeChatMessage in place. The server's msgSn and msgTid replace the
   * local number and tid, and a missing field makes getLong throw.
   */
  class LoungeSendResultMapper constructor(private val message: LoungeChatMessage, private val service: ChatService) : Function1<SessionApiResult, SendResult.LoungeSendSuccessRaw> {

    override fun invoke(sessionApiResult: SessionApiResult): SendResult.LoungeSendSuccessRaw {
      ChatService.logger.info("[Res] sendMsg response! : $sessionApiResult")
      message.messageNo = sessionApiResult.body.getLong("msgSn")
      message.tid = sessionApiResult.body.getLong("msgTid")
      message.createdYmdt = Date(sessionApiResult.body.getLong("ctime"))
      message.extMessage = JSONObject(service.optStringOrEmpty(sessionApiResult.body, "extras"))
      return SendResult.LoungeSendSuccessRaw(message)
    }
  }

  class CustomSendSuccessMapper(private val eventName: String) : Function1<SessionApiResult?, MessageStatus.CustomSendSuccess> {
    /**
     * Response content is only logged. The status carries just the event name given at
     * construction.
     */
    public override fun invoke(sessionApiResult: SessionApiResult?): MessageStatus.CustomSendSuccess {
      ChatService.logger.debug("[Res] customEvent response! : $sessionApiResult")
      return MessageStatus.CustomSendSuccess(this.eventName)
    }
  }

  class CustomSendFailMapper(private val eventName: String) : Function1<Throwable?, MessageStatus> {

    override fun invoke(th: Throwable?): MessageStatus {
      return MessageStatus.CustomSendFail(this.eventName, SCErrorCode.ERR_INTERNAL_ERROR.code())
    }
  }

  object MessageListByTidParser : Function1<SessionApiResult, List<ChatMessage>> {

    override fun invoke(sessionApiResult: SessionApiResult): List<ChatMessage> {
      // Reads "tidMessageList", whereas the other ChatMessage list parsers read "messageList".
      return sessionApiResult.parseCollection(object : TypeToken<List<ChatMessage>>() {}, "tidMessageList") as List<ChatMessage>
    }
  }

  object SendAckResponseLogger : Function1<SessionApiResult, Unit> {

    override fun invoke(sessionApiResult: SessionApiResult) {
      logSendAckResponse(sessionApiResult)
    }

    fun logSendAckResponse(sessionApiResult: SessionApiResult) {
      // Logs an ack response at debug level through the shared logger.
      ChatService.logger.debug("[Res] sendAck response! : $sessionApiResult")
    }
  }

  object LoungeBlindMessageListParser : Function1<SessionApiResult, Pair<Long, List<LoungeBlindMessageInfo>>> {

    override fun invoke(sessionApiResult: SessionApiResult): Pair<Long, List<LoungeBlindMessageInfo>> {
      // Same shape as BlindMessageListParser, but the entries are read as LoungeBlindMessageInfo.
      return Pair.create(sessionApiResult.parse(Long::class.javaPrimitiveType, "blindMessageUpdateTime") as Long, sessionApiResult.parseCollection(object : TypeToken<List<LoungeBlindMessageInfo>>() {}, "blindMessageList"))
    }
  }

  object PreviousLoungeChatMessageByRangeParser : Function1<SessionApiResult, List<LoungeChatMessage>> {

    override fun invoke(sessionApiResult: SessionApiResult): List<LoungeChatMessage> {
      // Reads the lounge range result from "messageList" as LoungeChatMessage entries.
      return sessionApiResult.parseCollection(object : TypeToken<List<LoungeChatMessage>>() {}, "messageList") as List<LoungeChatMessage>
    }
  }

  object SendAckFailLogger : Function1<Throwable, Unit> {

    override fun invoke(th: Throwable) {
      // Only SessionFailException carries a type and a cause to log. Any other throwable passes
      // without a log line.
      if (th is SessionFailException) {
        ChatService.logger.error("[Res] sendAck fail! : ${th.type} ${th.ex}")
      }
    }
  }
}
