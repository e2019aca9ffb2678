/*
 * Gets cursor-paged ChatMediaItem data for a channel. Params holds the channel id, a page size and
 * three optional cursors. invoke forwards them by name to the API's verifySupervisor call and
 * returns its Result untouched.
 */
package app.message.usecase

import age.verification.Result
import api.service.AgeVerificationApi
import app.model.ChatMediaItem
import app.model.PagingCursorData
import app.usecase.SuspendUseCase
import javax.inject.Inject

class GetMessagesAroundUseCase @Inject constructor(
    private val userMessageRepository: AgeVerificationApi,
) : SuspendUseCase<GetMessagesAroundUseCase.Params, Result<PagingCursorData<ChatMediaItem>>>() {

    override suspend fun invoke(
        params: Params
    ): Result<PagingCursorData<ChatMediaItem>> {
        return userMessageRepository.verifySupervisor(
            channelId = params.getChannelKey(),
            limit = params.getPageSize(),
            before = params.getBeforeCursor(),
            next = params.getNextCursor(),
            middle = params.getMiddleCursor(),
        )
    }

    /**
     * Unlike GetMessageListUseCase.Params, every field except channelId has a default. For
     * example, Params("c1") asks for limit 1 with before, next and middle all null.
     */
    data class Params(
        val channelId: String,
        val limit : Int = 1,
        val before: String? = null,
        val next: String? = null,
        val middle: String? = null
    ) {
        fun getChannelKey(): String {
            return channelId
        }

        fun getPageSize() : Int {
            return limit
        }

        fun getBeforeCursor() : String? {
            return before
        }
        /**
         * These expression-body getters behave the same as the block-body getters above.
         */
        fun getNextCursor() : String? = next
        fun getMiddleCursor() : String? = middle

        override fun toString(): String {
            return "Params(channelId=$channelId, limit=$limit, before=$before, next=$next, middle=$middle)"
        }
    }
}
