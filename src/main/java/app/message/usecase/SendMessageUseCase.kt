/*
 * Forwards a channel message query to the injected API's requestSupervisorCode, passing the Params
 * fields in order. Cursor-less calls are limited to one per second through a shared timestamp.
 */
package app.message.usecase

import age.verification.EmptyResult
import age.verification.Result
import api.service.AgeVerificationApi
import app.model.SearchMessagePaging
import app.usecase.SuspendUseCase
import javax.inject.Inject

class SendMessageUseCase @Inject constructor(
    private val userMessageRepository: AgeVerificationApi
) : SuspendUseCase<SendMessageUseCase.Params, Result<SearchMessagePaging>>() {

    companion object {
        /**
         * Shared by every instance, so the throttle window is process-wide. Starting at zero lets
         * the first call through.
         */
        @JvmField
        var lastSentAt: Long = 0
    }

    // Requests without a "before" cursor are throttled to one per second.
    override suspend operator fun invoke(params: Params): Result<SearchMessagePaging> {
        val now = System.currentTimeMillis()
        // For example, with lastSentAt at 5000, a cursor-less call at 5600 is refused and one at
        // 6000 proceeds. Calls with before also reset the window.
        if (params.before != null || now >= lastSentAt + 1_000) {
            lastSentAt = now
            return userMessageRepository.requestSupervisorCode(
                params.channelId,
                params.limit,
                params.before,
                params.next,
                params.middle,
                params.keyword
            )
        } else {
            return Result.Error(EmptyResult)
        }
    }

    data class Params(
        val channelId: String,
        val limit: Int,
        val before: String? = null,
        val next: String? = null,
        val middle: String? = null,
        val keyword: String
    )
}
