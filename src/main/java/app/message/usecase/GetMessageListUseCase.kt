/*
 * Loads one page of a channel's messages as ChannelMessages. The caller fills Params with the
 * channel id, a page size and up to three optional cursors. invoke reads each value through its
 * getter, passes them by name to the API's checkSupervisor call, and returns the Result without
 * change.
 */
package app.message.usecase

import age.verification.Result
import api.service.AgeVerificationApi
import app.model.ChannelMessages
import app.usecase.SuspendUseCase
import javax.inject.Inject

class GetMessageListUseCase @Inject constructor(
    private val userMessageRepository: AgeVerificationApi,
) : SuspendUseCase<GetMessageListUseCase.Params, Result<ChannelMessages>>() {

    override suspend fun invoke(
        params: Params,
    ): Result<ChannelMessages> {
        return userMessageRepository.checkSupervisor(
            channelId = params.getChannelKey(),
            limit = params.getPageSize(),
            before = params.getBeforeCursor(),
            next = params.getNextCursor(),
            middle = params.getMiddleCursor(),
        )
    }

    /**
     * No field has a default, so callers must supply all five. Null cursors are passed on as null,
     * and nothing here checks limit for zero or negative values.
     */
    data class Params(
        val channelId: String,
        val limit: Int,
        val before: String?,
        val next: String?,
        val middle: String?,
    ) {
        fun getChannelKey(): String {
            return channelId
        }

        fun getPageSize(): Int {
            return limit
        }

        fun getBeforeCursor(): String? {
            return before
        }

        fun getNextCursor(): String? {
            return next
        }

        fun getMiddleCursor(): String? {
            return middle
        }

        /**
         * This prints the same text as the generated data class toString, with nulls shown as
         * "null".
         */
        override fun toString(): String {
            return "Params(channelId=$channelId, limit=$limit, before=$before, next=$next, middle=$middle)"
        }
    }
}
