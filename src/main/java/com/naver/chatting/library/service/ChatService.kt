package com.naver.chatting.library.service

import android.util.Pair
import android.util.SparseIntArray
import com.google.gson.reflect.TypeToken
import com.naver.chatting.library.common.SCErrorCode
import com.naver.chatting.library.model.BlindMessageInfo
import com.naver.chatting.library.model.ChannelReactionInfo
import com.naver.chatting.library.model.ChatMessage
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
import com.naver.chatting.library.model.SendResult
import com.naver.chatting.library.model.SessionApiResult
import com.naver.chatting.library.model.SessionFailException
import com.naver.chatting.library.model.UserKey
import java.util.Date
import org.json.JSONObject
import logging.Logger

/**
 * Holds the mappers that turn a SessionApiResult into models, and the loggers for session
 * responses. Nested mappers reach the shared logger through the companion.
 */
internal class ChatService {

    companion object {
        private val logger = Logger["ChatService"]
    }

    // Reads a string field of a response body, empty when it is absent.
    private fun getOptStringOrEmpty(jsonObject: JSONObject, str: String): String {
        val optString = jsonObject.optString(str)
        return optString ?: ""
    }

    /**
     * Maps the whole body onto the model rather than a single field.
     */
    object RecentMessageParser : Function1<SessionApiResult, RecentMessageData> {

        override fun invoke(sessionApiResult: SessionApiResult): RecentMessageData {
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
            // A primitive-class parse comes back boxed, so it is read through Number before
            // toLong().
            val parse = (sessionApiResult.parse(Long::class.javaPrimitiveType, "emotionCountUpdateTime") as Number).toLong()
            val parse2 = sessionApiResult.parse(ChannelReactionInfo::class.java, "recentReceivedEmotionInfo") as ChannelReactionInfo
            // The anonymous TypeToken subclass keeps the element type List<ReactionData> at
            // runtime, which a plain Class cannot express.
            val parseCollection = sessionApiResult.parseCollection(object : TypeToken<List<ReactionData>>() {}, "emotionCountList") as List<ReactionData>
            // The first value is the count update time; the second pairs the latest received
            // emotion info with the per-type counts.
            return Pair.create(parse, Pair.create(parse2, parseCollection))
        }
    }

    class LiveSendResultMapper constructor(private val message: LiveChatMessage, private val service: ChatService) : Function1<SessionApiResult, SendResult.LiveSendSuccessRaw> {

        override fun invoke(sessionApiResult: SessionApiResult): SendResult.LiveSendSuccessRaw {
            ChatService.logger.info("[Res] sendMsg response! : $sessionApiResult")
            // Fills in the caller's message in place and returns that same instance. getLong
            // throws if msgTime or ctime is absent or not numeric, so the mapping fails instead of
            // returning a half-filled message.
            message.messageTime = sessionApiResult.body.getLong("msgTime")
            message.createdYmdt = Date(sessionApiResult.body.getLong("ctime"))
            message.extMessage = JSONObject(service.getOptStringOrEmpty(sessionApiResult.body, "extras"))
            return SendResult.LiveSendSuccessRaw(message)
        }
    }

    /**
     * Accepts a null result, in which case the log line shows "null".
     */
    object HideMessageResponseLogger : Function1<SessionApiResult?, Unit> {

        override fun invoke(sessionApiResult: SessionApiResult?) {
            logHideMessageResponse(sessionApiResult)
        }

        fun logHideMessageResponse(sessionApiResult: SessionApiResult?) {
            ChatService.logger.debug("[Res] hideMessage response! : $sessionApiResult")
        }
    }

    object ReactionResponseParser : Function1<SessionApiResult, DoReactionResponse> {

        override fun invoke(sessionApiResult: SessionApiResult): DoReactionResponse {
            // The reaction is parsed from the whole body, while the user key and type code come
            // from their own named fields.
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
            return Pair.create(sessionApiResult.parse(Long::class.javaPrimitiveType, "blindMessageUpdateTime") as Long, sessionApiResult.parseCollection(object : TypeToken<List<BlindMessageInfo>>() {}, "blindMessageList"))
        }
    }

    object ChatMessageByRangeParser : Function1<SessionApiResult, List<ChatMessage>> {

        override fun invoke(sessionApiResult: SessionApiResult): List<ChatMessage> {
            // Reads the same messageList field as ChatMessageByNoListParser; only the request that
            // produced the body differs.
            return sessionApiResult.parseCollection(object : TypeToken<List<ChatMessage>>() {}, "messageList") as List<ChatMessage>
        }
    }

    object ChatMessageByNoListParser : Function1<SessionApiResult, List<ChatMessage>> {

        override fun invoke(sessionApiResult: SessionApiResult): List<ChatMessage> {
            return sessionApiResult.parseCollection(object : TypeToken<List<ChatMessage>>() {}, "messageList") as List<ChatMessage>
        }
    }

    class LoungeSendResultMapper constructor(private val message: LoungeChatMessage, private val service: ChatService) : Function1<SessionApiResult, SendResult.LoungeSendSuccessRaw> {

        override fun invoke(sessionApiResult: SessionApiResult): SendResult.LoungeSendSuccessRaw {
            ChatService.logger.info("[Res] sendMsg response! : $sessionApiResult")
            // A lounge send reply carries msgSn and msgTid, which become the message number and
            // tid; live replies carry msgTime instead.
            message.messageNo = sessionApiResult.body.getLong("msgSn")
            message.tid = sessionApiResult.body.getLong("msgTid")
            message.createdYmdt = Date(sessionApiResult.body.getLong("ctime"))
            message.extMessage = JSONObject(service.getOptStringOrEmpty(sessionApiResult.body, "extras"))
            return SendResult.LoungeSendSuccessRaw(message)
        }
    }

    class CustomSendSuccessMapper(private val eventName: String) : Function1<SessionApiResult?, MessageStatus.CustomSendSuccess> {
        /**
         * The response content is only logged. Success carries nothing but the event name given at
         * construction.
         */
        public override fun invoke(sessionApiResult: SessionApiResult?): MessageStatus.CustomSendSuccess {
            ChatService.logger.debug("[Res] customEvent response! : $sessionApiResult")
            return MessageStatus.CustomSendSuccess(this.eventName)
        }
    }

    class CustomSendFailMapper(private val eventName: String) : Function1<Throwable?, MessageStatus> {

        /**
         * Every failure maps to ERR_INTERNAL_ERROR. The throwable is dropped, so callers only see
         * the event name and that code.
         */
        override fun invoke(th: Throwable?): MessageStatus {
            return MessageStatus.CustomSendFail(this.eventName, SCErrorCode.ERR_INTERNAL_ERROR.code())
        }
    }

    object MessageListByTidParser : Function1<SessionApiResult, List<ChatMessage>> {

        override fun invoke(sessionApiResult: SessionApiResult): List<ChatMessage> {
            // Tid lookups return their messages under tidMessageList, not messageList.
            return sessionApiResult.parseCollection(object : TypeToken<List<ChatMessage>>() {}, "tidMessageList") as List<ChatMessage>
        }
    }

    object SendAckResponseLogger : Function1<SessionApiResult, Unit> {

        override fun invoke(sessionApiResult: SessionApiResult) {
            logSendAckResponse(sessionApiResult)
        }

        fun logSendAckResponse(sessionApiResult: SessionApiResult) {
            ChatService.logger.debug("[Res] sendAck response! : $sessionApiResult")
        }
    }

    object LoungeBlindMessageListParser : Function1<SessionApiResult, Pair<Long, List<LoungeBlindMessageInfo>>> {

        override fun invoke(sessionApiResult: SessionApiResult): Pair<Long, List<LoungeBlindMessageInfo>> {
            return Pair.create(sessionApiResult.parse(Long::class.javaPrimitiveType, "blindMessageUpdateTime") as Long, sessionApiResult.parseCollection(object : TypeToken<List<LoungeBlindMessageInfo>>() {}, "blindMessageList"))
        }
    }

    object PreviousLoungeChatMessageByRangeParser : Function1<SessionApiResult, List<LoungeChatMessage>> {

        override fun invoke(sessionApiResult: SessionApiResult): List<LoungeChatMessage> {
            return sessionApiResult.parseCollection(object : TypeToken<List<LoungeChatMessage>>() {}, "messageList") as List<LoungeChatMessage>
        }
    }

    object SendAckFailLogger : Function1<Throwable, Unit> {

        override fun invoke(th: Throwable) {
            // Only SessionFailException is logged. Any other throwable passes through with no
            // trace here.
            if (th is SessionFailException) {
                ChatService.logger.error("[Res] sendAck fail! : ${th.type} ${th.ex}")
            }
        }
    }
}
