/*
 * Exercises two message use cases against a hand-written repository that records every next cursor
 * and search keyword it receives. The search test resets the shared SendMessageUseCase.lastSentAt.
 * It expects a second keyword search within a second to return EmptyResult without reaching the
 * repository, while a request with a before cursor still goes through. The polling test takes
 * three answers and expects each request to ask after the newest id of the previous answer.
 */
package co.evlera.zenvarex.message

import age.verification.EmptyResult
import age.verification.Result
import api.service.AgeVerificationApi
import app.message.usecase.PollingChannelMessagesUseCase
import app.message.usecase.SendMessageUseCase
import app.model.ChannelMessages
import app.model.SearchMessagePaging
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The rules the chat room rests on: the search throttle and the polling's cursor. */
class MessageRulesTest {

    /** The chat repository: records the cursors and keywords it is asked for. */
    private class Repository : AgeVerificationApi {
        /**
         * One record of calls, in order; cursors and keywords both go into this list.
         */
        val asked = mutableListOf<String?>()

        override suspend fun checkSupervisor(channelId: String, limit: Int, before: String?, next: String?, middle: String?): Result<ChannelMessages> {
            asked += next
            // Answers with a newest id two above the cursor, treating a null cursor as 0; next
            // "10" gives "12", so the next poll should ask with "12".
            val newest = ((next?.toLong() ?: 0L) + 2).toString()
            return Result.Success(ChannelMessages(emptyList(), 1, emptyList(), 0L, null, newest))
        }

        override suspend fun requestSupervisorCode(
            channelId: String, limit: Int, before: String?, next: String?, middle: String?, keyword: String,
        ): Result<SearchMessagePaging> {
            // Records only the keyword, so the test can count how many searches got through.
            asked += keyword
            return Result.Success(SearchMessagePaging(emptyList(), null, null))
        }

        /**
         * Any other call fails the test with "not used".
         */
        override suspend fun extendSession(channelId: String, messageId: Long) = error("not used")
        override suspend fun fetchPolicy(channelId: String) = error("not used")
        override suspend fun fetchSettings(memberId: String) = error("not used")
        override suspend fun fetchStatus(channelId: String) = error("not used")
        override suspend fun fetchToken(channelId: String, playbackId: String) = error("not used")
        override suspend fun requestAgeCheck(channelId: String) = error("not used")
        override suspend fun resendCode(channelId: Long, phoneNumber: String) = error("not used")
        override suspend fun revokeAccess(channelId: String) = error("not used")
        override suspend fun submitBirthDate(channelId: String, phoneNumber: String, serialNumber: String, dateOfBirth: String, locale: String) = error("not used")
        override suspend fun submitVerification(channelId: String, id: String, icon: String, isNotify: Boolean, textSize: Int) = error("not used")
        override suspend fun updateConsent(channelId: String, confirmStatus: Boolean) = error("not used")
        override suspend fun updateSupervisorConsent(channelId: String, negGrantStatus: Boolean) = error("not used")
        override suspend fun verifySupervisor(channelId: String, limit: Int, before: String?, next: String?, middle: String?) = error("not used")
    }

    @Test fun aSearchWithinASecondOfTheLastIsNotSentButTheNextPageIs() = runTest {
        val repository = Repository()
        val search = SendMessageUseCase(repository)
        // lastSentAt is reached through the class, not the instance, so it is reset to 0 to make
        // the first search count as long after the last one.
        SendMessageUseCase.lastSentAt = 0

        assertTrue(search(SendMessageUseCase.Params(channelId = "c", limit = 20, keyword = "tour")) is Result.Success)
        // Within the second, the new keyword is refused with EmptyResult and the repository is not
        // asked.
        assertEquals(Result.Error(EmptyResult), search(SendMessageUseCase.Params(channelId = "c", limit = 20, keyword = "again")))
        // A request with a before cursor loads another page and is not throttled, so the keyword
        // is recorded a second time.
        assertTrue(search(SendMessageUseCase.Params(channelId = "c", limit = 20, before = "5", keyword = "tour")) is Result.Success)
        // Two entries, because "again" never reached the repository.
        assertEquals(listOf<String?>("tour", "tour"), repository.asked)
    }

    @Test fun pollingAsksAfterTheNewestMessageItGot() = runTest {
        val repository = Repository()
        // take(3) ends collection after three answers.
        val answers = PollingChannelMessagesUseCase(repository)(PollingChannelMessagesUseCase.Params("c", 20, "10")).take(3).toList()
        assertEquals(3, answers.size)
        // Starts at the given "10", then asks after 12 and 14, the newest ids of the first two
        // answers.
        assertEquals(listOf<String?>("10", "12", "14"), repository.asked)
    }
}
