/*
 * Turns a successful send response into a SendResult tied to the channel key and the message's
 * tid. When the response is marked async, the message has only been queued, so the result records
 * the local clock time. Otherwise the result records the server's values from the response body.
 */
package com.naver.chatting.library.service

import com.naver.chatting.library.model.ChannelKey
import com.naver.chatting.library.model.ChatMessage
import com.naver.chatting.library.model.SendResult
import com.naver.chatting.library.model.SessionApiResult

/**
 * sendMsg의 성공 결과를 [SendResult]로 변환한다.
 *
 * - async 응답 → [SendResult.EnqueueSuccessRaw] (현재 시각 사용)
 * - 일반 응답 → [SendResult.SendSuccessRaw] (body 의 msgSn/ctime 사용)
 */
internal class SendResultMapper(
    private val key: ChannelKey,
    private val message: ChatMessage
) : (SessionApiResult) -> SendResult {

    override fun invoke(result: SessionApiResult): SendResult {
        ChatService.logger.i("[Res] sendMsg response! : $result")
        return if (result.async) {
            SendResult.EnqueueSuccessRaw(
                key,
                message.tid,
                System.currentTimeMillis()
            )
        } else {
            // msgSn and ctime are read from the body only on this non-async path, so async
            // responses never need to contain them.
            SendResult.SendSuccessRaw(
                key,
                message.tid,
                result.body.getInt("msgSn"),
                result.body.getLong("ctime")
            )
        }
    }
}
