package message.data

import age.verification.Result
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

@Singleton
class UserMessageRepositoryImpl @Inject constructor(
    private val networkDataSource: PhoningNetworkDataSource,
) : AgeVerificationApi {
    /**
     * Returns the joinChannel result as is, so success and failure come straight from the data
     * source.
     */
    override suspend fun requestAgeCheck(channelId: String): Result<Unit> =
        networkDataSource.joinChannel(channelId)

    override suspend fun submitVerification(
        channelId: String,
        id: String,
        icon: String,
        isNotify: Boolean,
        textSize: Int
    ): Result<Unit> {
        // Arguments go to the request positionally, so reordering the parameters here or in the
        // request type would silently mix up id, icon and the notification and text-size settings.
        return networkDataSource.updateChannelSettings(
            UpdateChannelSettingsRequest(
                channelId,
                id,
                icon,
                isNotify,
                textSize
            )
        )
    }

    override suspend fun fetchToken(channelId: String, playbackId: String): Result<String> =
        networkDataSource.fetchToken(channelId, playbackId)

    override suspend fun updateConsent(
        channelId: String,
        confirmStatus: Boolean
    ): Result<Unit> {
        // The confirmStatus flag is sent as the channel's notification status.
        return networkDataSource.updateNotiStatus(
            MessageNotiStatusRequest(
                channelId,
                confirmStatus
            )
        )
    }

    /**
     * Only the keyword travels in the request body; the three cursors and the limit are passed
     * separately, unchanged and possibly null.
     */
    override suspend fun requestSupervisorCode(
        channelId: String,
        limit: Int,
        before: String?,
        next: String?,
        middle: String?,
        keyword: String
    ): Result<SearchMessagePaging> = when (val result = networkDataSource.searchMessage(
        channelId, limit, before, next, middle,
        SearchRequest(
            keyword
        )
    )) {
        is Result.Success -> {
            Result.Success(result.data.toDomain())
        }
        is Result.Error -> Result.Error(result.exception)
    }

    /**
     * Builds a new Error rather than returning the network result, because the success type
     * changes from the network model to ChatChannel2.
     */
    override suspend fun fetchStatus(channelId: String): Result<ChatChannel2> =
        when (val result = networkDataSource.getChannelDetail(channelId)) {
        is Result.Success -> Result.Success(result.data.toDomain())
        is Result.Error -> Result.Error(result.exception)
    }

    override suspend fun submitBirthDate(
        channelId: String,
        phoneNumber: String,
        serialNumber: String,
        dateOfBirth: String,
        locale: String
    ): Result<SendMessage> {
        // The message goes out with exactly one content entry: the content type ([locale]) and the
        // text ([serialNumber]); the request id ([phoneNumber]) and message type ([dateOfBirth])
        // are top-level fields.
        val payload = SendTextMessageRequest(
            phoneNumber,
            channelId,
            dateOfBirth,
            listOf(
                MessageContentRequest(
                    locale,
                    serialNumber
                )
            )
        )
        // The exception from the send call is carried over unchanged; only the success payload is
        // converted to SendMessage.
        return when (val result = networkDataSource.sendTextMessage(payload)) {
            is Result.Success -> Result.Success(result.data.toDomain())
            is Result.Error -> Result.Error(result.exception)
        }
    }

    override suspend fun updateSupervisorConsent(
        channelId: String,
        negGrantStatus: Boolean
    ): Result<Unit> {
        // The negGrantStatus flag is sent as the channel's visibility value.
        return networkDataSource.updateChannelVisibility(
            UpdateChannelVisibilityRequest(
                channelId,
                negGrantStatus
            )
        )
    }

    /**
     * Passes the message id to deleteMessage and returns its result without conversion.
     */
    override suspend fun extendSession(channelId: String, messageId: Long): Result<Unit> =
        networkDataSource.deleteMessage(channelId, messageId)

    /**
     * The local next declared in the success branch shadows the parameter of the same name, which
     * is already used by the time it is declared.
     */
    override suspend fun verifySupervisor(
        channelId: String,
        limit: Int,
        before: String?,
        next: String?,
        middle: String?
    ): Result<PagingCursorData<ChatMediaItem>> =
        when (val result = networkDataSource.getChatAlbumMedias(channelId, limit, before, next, middle)) {
            is Result.Success -> {
                val pageData = result.data
                // A null cursors object leaves both prev and next null, which callers can read as
                // no further page in either direction.
                val prev = pageData.cursors?.before
                val next = pageData.cursors?.next
                // A null data list becomes an empty list, so a successful page never carries null
                // content.
                val content = pageData.data?.map { it.toDomain() } ?: emptyList()
                // The constructor takes next before prev: cursors before "a" and next "b" give
                // PagingCursorData(content, "b", "a").
                Result.Success(PagingCursorData(content, next, prev))
            }

            is Result.Error -> Result.Error(result.exception)
        }

    override suspend fun fetchPolicy(channelId: String): Result<PrivateChatChannel> =
        when (val result = networkDataSource.getPrivateChannel(channelId)) {
            is Result.Success -> Result.Success(result.data.toDomain())
            is Result.Error -> Result.Error(result.exception)
        }

    override suspend fun revokeAccess(channelId: String): Result<Unit> =
        networkDataSource.leaveChannel(channelId)

    /**
     * Unlike the other methods, this one is keyed by memberId and loads a channel list instead of
     * a single channel.
     */
    override suspend fun fetchSettings(memberId: String): Result<ChatChannels> =
        when (val result = networkDataSource.getChatChannels(memberId)) {
            is Result.Success -> Result.Success(result.data.toDomain())
            is Result.Error -> Result.Error(result.exception)
        }

    /**
     * Cursor arguments are forwarded in the order before, next, middle, matching the other paged
     * calls.
     */
    override suspend fun checkSupervisor(
        channelId: String,
        limit: Int,
        before: String?,
        next: String?,
        middle: String?
    ): Result<ChannelMessages> =
        when (val result =
            networkDataSource.getChannelMessages(
                channelId,
                limit,
                before,
                next,
                middle
            )) {
            is Result.Success -> Result.Success(result.data.toDomain())
            is Result.Error -> Result.Error(result.exception)
        }

    /**
     * The Long channelId and the phoneNumber string go to translateMessage as they are, and its
     * String result is returned unchanged.
     */
    override suspend fun resendCode(channelId: Long, phoneNumber: String): Result<String> =
        networkDataSource.translateMessage(channelId, phoneNumber)
}
