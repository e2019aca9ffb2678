/*
 * Turns a failed send into a SendFailRaw that carries the channel key and the message's tid.
 * Callers see only two outcomes: a network error code for network failures, or an internal error
 * code for everything else.
 */
package com.naver.chatting.library.service

import com.naver.chatting.library.common.SCErrorCode
import com.naver.chatting.library.model.ChannelKey
import com.naver.chatting.library.model.ChatMessage
import com.naver.chatting.library.model.SendResult
import com.naver.chatting.library.model.SessionFailException
import session.SessionFailType

/**
 * sendMsg의 실패 결과를 [SendResult.SendFailRaw]로 변환한다.
 *
 * 네트워크 오류([SessionFailType.NETWORK_ERROR])는 네트워크 에러 코드로,
 * 그 외 모든 실패는 내부 오류 코드로 매핑한다.
 */
internal class SendFailMapper(
    private val key: ChannelKey,
    private val message: ChatMessage
) : (Throwable?) -> SendResult {

    override fun invoke(e: Throwable?): SendResult {
        // Callers must pass a SessionFailException; null or any other Throwable makes this cast
        // throw instead of producing a result.
        val error = e as SessionFailException
        ChatService.logger.i("[Res] sendMsg fail! : ${error.type} ${error.ex}")
        return if (SessionFailType.NETWORK_ERROR == error.type) {
            SendResult.SendFailRaw(key, message.tid, SCErrorCode.ERR_NETWORK_ERROR)
        } else {
            SendResult.SendFailRaw(key, message.tid, SCErrorCode.ERR_INTERNAL_ERROR)
        }
    }
}
