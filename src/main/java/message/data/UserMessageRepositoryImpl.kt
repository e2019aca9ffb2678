package message.data

import common.Result
import api.service.AgeVerificationApi
import co.evlera.zenvarex.core.network.ZenvarexNetworkDataSource as PhoningNetworkDataSource
import app.model.ChannelMessages
import app.model.ChatChannel2
import app.model.ChatChannels
import app.model.ChatMediaItem
import app.model.PagingCursorData
import app.model.PrivateChatChannel
import app.model.SearchMessagePaging
import app.model.SendMessage
import co.evlera.zenvarex.core.network.dto.toDomain
import co.evlera.zenvarex.core.network.dto.request.MessageContentRequest
import co.evlera.zenvarex.core.network.dto.request.MessageNotiStatusRequest
import co.evlera.zenvarex.core.network.dto.request.SearchRequest
import co.evlera.zenvarex.core.network.dto.request.SendTextMessageRequest
import co.evlera.zenvarex.core.network.dto.request.UpdateChannelSettingsRequest
import co.evlera.zenvarex.core.network.dto.request.UpdateChannelVisibilityRequest
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Keeps no state of its own. Every call goes to networkDataSource, and failures come back as
 * Result.Error instead of being thrown.
 */
@Singleton
class UserMessageRepositoryImpl @Inject constructor(
    private val networkDataSource: PhoningNetworkDataSource,
) : AgeVerificationApi {
    /**
     * Methods returning Result<Unit> or Result<String> pass the data source result through as is,
     * with no mapping.
     */
    override suspend fun requestAgeCheck(payload: String): Result<Unit> =
        networkDataSource.requestAgeCheck(payload)

    override suspend fun submitVerification(
        submittedAt: String,
        confirmedAt: String,
        responsePayload: String,
        limit: Boolean,
        algorithm: Int
    ): Result<Unit> {
        // The request is built from positional arguments, so this order must match the
        // UpdateChannelSettingsRequest constructor. Reordering same-typed strings would still
        // compile but send swapped values.
        return networkDataSource.updateChannelSettings(
            UpdateChannelSettingsRequest(
                submittedAt,
                confirmedAt,
                responsePayload,
                limit,
                algorithm
            )
        )
    }

    override suspend fun fetchToken(targetId: String, memberId: String): Result<String> =
        networkDataSource.fetchToken(targetId, memberId)

    override suspend fun updateConsent(
        accountId: String,
        consentStatus: Boolean
    ): Result<Unit> {
        return networkDataSource.updateNotiStatus(
            MessageNotiStatusRequest(
                accountId,
                consentStatus
            )
        )
    }

    /**
     * The three nullable cursor values are forwarded unchanged, so null means no cursor. The
     * keyword goes in the SearchRequest body, not with the path or query arguments.
     */
    override suspend fun searchMessage(
        targetId: String,
        size: Int,
        submittedAt: String?,
        confirmedAt: String?,
        responsePayload: String?,
        keyword: String
    ): Result<SearchMessagePaging> = when (val result = networkDataSource.searchMessage(
        targetId, size, submittedAt, confirmedAt, responsePayload,
        SearchRequest(
            keyword
        )
    )) {
        is Result.Success -> {
            // Only the success payload is mapped to the domain type. The Error branch rebuilds
            // Result.Error around the same exception because the result type changes.
            Result.Success(result.data.toDomain())
        }
        is Result.Error -> Result.Error(result.exception)
    }

    override suspend fun getChannelDetail(targetId: String): Result<ChatChannel2> =
        when (val result = networkDataSource.getChannelDetail(targetId)) {
        is Result.Success -> Result.Success(result.data.toDomain())
        is Result.Error -> Result.Error(result.exception)
    }

    override suspend fun sendTextMessage(
        targetId: String,
        textFieldValue: String,
        memberId: String,
        contentType: String,
        extra: String
    ): Result<SendMessage> {
        // The message goes out with exactly one content entry. memberId travels inside that entry
        // next to extra, not as a top-level field.
        val payload = SendTextMessageRequest(
            targetId,
            textFieldValue,
            contentType,
            listOf(
                MessageContentRequest(
                    extra,
                    memberId
                )
            )
        )
        return when (val result = networkDataSource.sendTextMessage(payload)) {
            is Result.Success -> Result.Success(result.data.toDomain())
            is Result.Error -> Result.Error(result.exception)
        }
    }

    override suspend fun updateSupervisorConsent(
        targetId: String,
        isPublic: Boolean
    ): Result<Unit> {
        return networkDataSource.updateChannelVisibility(
            UpdateChannelVisibilityRequest(
                targetId,
                isPublic
            )
        )
    }

    override suspend fun extendSession(payload: String, limit: Long): Result<Unit> =
        networkDataSource.extendSession(payload, limit)

    override suspend fun getChatAlbumMedias(
        targetId: String,
        size: Int,
        submittedAt: String?,
        confirmedAt: String?,
        responsePayload: String?
    ): Result<PagingCursorData<ChatMediaItem>> =
        when (val result = networkDataSource.getChatAlbumMedias(targetId, size, submittedAt, confirmedAt, responsePayload)) {
            is Result.Success -> {
                val pageData = result.data
                val prev = pageData.cursors?.before
                val next = pageData.cursors?.next
                // A missing data list becomes an empty page rather than an error. If cursors is
                // missing, both cursors end up null.
                val content = pageData.data?.map { it.toDomain() } ?: emptyList()
                // PagingCursorData takes the next cursor before the previous one, the reverse of
                // the order they are read above. Swapping them would page in the wrong direction.
                Result.Success(PagingCursorData(content, next, prev))
            }

            is Result.Error -> Result.Error(result.exception)
        }

    override suspend fun getPrivateChannel(targetId: String): Result<PrivateChatChannel> =
        when (val result = networkDataSource.getPrivateChannel(targetId)) {
            is Result.Success -> Result.Success(result.data.toDomain())
            is Result.Error -> Result.Error(result.exception)
        }

    override suspend fun revokeAccess(payload: String): Result<Unit> =
        networkDataSource.revokeAccess(payload)

    override suspend fun getChatChannels(memberId: String): Result<ChatChannels> =
        when (val result = networkDataSource.getChatChannels(memberId)) {
            is Result.Success -> Result.Success(result.data.toDomain())
            is Result.Error -> Result.Error(result.exception)
        }

    override suspend fun getChannelMessages(
        targetId: String,
        size: Int,
        submittedAt: String?,
        confirmedAt: String?,
        responsePayload: String?
    ): Result<ChannelMessages> =
        when (val result =
            networkDataSource.getChannelMessages(
                targetId,
                size,
                submittedAt,
                confirmedAt,
                responsePayload
            )) {
            is Result.Success -> Result.Success(result.data.toDomain())
            is Result.Error -> Result.Error(result.exception)
        }

    override suspend fun resendCode(limit: Long, payload: String): Result<String> =
        networkDataSource.resendCode(limit, payload)
}
