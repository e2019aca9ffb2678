package api.service

import age.verification.Result
import app.model.ChannelMessages
import app.model.ChatChannel2
import app.model.ChatChannels
import app.model.ChatMediaItem
import app.model.PagingCursorData
import app.model.PrivateChatChannel
import app.model.SearchMessagePaging
import app.model.SendMessage

/**
 * The chat repository (the Kotlin form of the decompiled AgeVerificationApi.java): channels, their
 * messages and media, under the names the message use cases call. Failures come back as
 * [Result.Error].
 */
interface AgeVerificationApi {
    /** A page of a channel's messages: the latest, or [before]/[next] a cursor, or around the message [middle]. */
    suspend fun checkSupervisor(channelId: String, limit: Int, before: String?, next: String?, middle: String?): Result<ChannelMessages>

    /** Deletes the user's own message. */
    suspend fun extendSession(channelId: String, messageId: Long): Result<Unit>

    /** The profile of a member's private channel. */
    suspend fun fetchPolicy(channelId: String): Result<PrivateChatChannel>

    /** The channels of the member [memberId]. */
    suspend fun fetchSettings(memberId: String): Result<ChatChannels>

    /** A channel with the user's own settings in it. */
    suspend fun fetchStatus(channelId: String): Result<ChatChannel2>

    /** The playable address of a chat video. */
    suspend fun fetchToken(channelId: String, playbackId: String): Result<String>

    /** Joins a channel. */
    suspend fun requestAgeCheck(channelId: String): Result<Unit>

    /** Messages holding [keyword], a page of them. */
    suspend fun requestSupervisorCode(
        channelId: String, limit: Int, before: String?, next: String?, middle: String?, keyword: String,
    ): Result<SearchMessagePaging>

    /** A message translated into the language [phoneNumber] (its code). */
    suspend fun resendCode(channelId: Long, phoneNumber: String): Result<String>

    /** Leaves a channel. */
    suspend fun revokeAccess(channelId: String): Result<Unit>

    /** Sends a message: its request id, text, message type and content type. */
    suspend fun submitBirthDate(
        channelId: String, phoneNumber: String, serialNumber: String, dateOfBirth: String, locale: String,
    ): Result<SendMessage>

    /** The user's settings in a channel: nickname, channel name, push, font size. */
    suspend fun submitVerification(channelId: String, id: String, icon: String, isNotify: Boolean, textSize: Int): Result<Unit>

    /** Push notifications of a channel on or off. */
    suspend fun updateConsent(channelId: String, confirmStatus: Boolean): Result<Unit>

    /** Hides a channel from the list, or shows it again. */
    suspend fun updateSupervisorConsent(channelId: String, negGrantStatus: Boolean): Result<Unit>

    /** A page of the channel's media (the chat album). */
    suspend fun verifySupervisor(
        channelId: String, limit: Int, before: String?, next: String?, middle: String?,
    ): Result<PagingCursorData<ChatMediaItem>>
}
