/*
 * Implements the app's network data source by forwarding each method to one of three Retrofit
 * services (the unauthenticated API, the main service API and the downloader) and wrapping the
 * outcome in call. Every method's result passes through call, which turns HTTP and I/O failures
 * into Result.Error and lets cancellation and any other exception through to the caller. The only
 * shared state is tokenStore: logIn writes the tokens it receives and logOut clears them, each
 * only when its request has succeeded. Methods ending in .data return just that field of the
 * service's response, while the rest return the service's return value whole.
 */
package app.network.impl

import age.verification.BadRequest
import age.verification.NetworkError
import age.verification.Result
import age.verification.ThrowableUtils
import android.content.Context
import auth.AuthTokenStore
import co.evlera.zenvarex.core.network.ZenvarexNetworkDataSource
import co.evlera.zenvarex.core.network.dto.ErrorResponse
import co.evlera.zenvarex.core.network.dto.toDomain
import co.evlera.zenvarex.core.network.dto.request.CallNotiStatusRequest
import co.evlera.zenvarex.core.network.dto.request.CommentRequest
import co.evlera.zenvarex.core.network.dto.request.PerformCalendarActionRequest
import co.evlera.zenvarex.core.network.dto.request.CompletePurchaseRequest
import co.evlera.zenvarex.core.network.dto.request.RestorePurchaseRequest
import co.evlera.zenvarex.core.network.dto.request.CountTypeRequest
import co.evlera.zenvarex.core.network.dto.request.LoginRequest
import co.evlera.zenvarex.core.network.dto.request.LogoutRequest
import co.evlera.zenvarex.core.network.dto.request.MessageReadTimeRequest
import co.evlera.zenvarex.core.network.dto.request.ModifyNickname
import co.evlera.zenvarex.core.network.dto.request.SaveDeviceTokenRequest
import co.evlera.zenvarex.core.network.dto.request.UpdateNotificationSettingsRequest
import com.google.gson.Gson
import java.io.IOException
import kotlinx.coroutines.CancellationException
import network.api.DownloadApi
import network.api.FanApi
import network.api.NoAuthPhoningApi
import retrofit2.HttpException

/**
 * [ZenvarexNetworkDataSource] over the Retrofit APIs. A failure becomes [Result.Error]: no
 * connection → [NetworkError], 401 (after the refresh failed) → [ThrowableUtils.logoutError],
 * another error answer → [BadRequest] with the server's code and message.
 */
class ZenvarexNetworkDataSourceImpl(
    private val context: Context,
    private val noAuthZenvarexApi: NoAuthPhoningApi,
    private val zenvarexServiceApi: FanApi,
    private val downloadApi: DownloadApi,
    private val tokenStore: AuthTokenStore,
) : ZenvarexNetworkDataSource {

    /**
     * Runs one request and wraps its value as Result.Success. Only three kinds of throwable are
     * handled here; anything else, such as a runtime error thrown while mapping a response,
     * reaches the caller uncaught.
     */
    private suspend fun <T> call(block: suspend () -> T): Result<T> = try {
        Result.Success(block())
    } catch (e: CancellationException) {
        // Cancellation is rethrown so that a cancelled coroutine stops instead of being reported
        // as a failed request.
        throw e
    } catch (e: HttpException) {
        // An HTTP error answer (a non-2xx status from a Retrofit suspend call) is mapped by
        // toFailure below.
        Result.Error(e.toFailure())
    } catch (e: IOException) {
        // IOException covers lost connections and timeouts, which become NetworkError with the
        // cause kept.
        Result.Error(NetworkError(e))
    }

    private fun HttpException.toFailure(): Throwable {
        // Any 401 gives ThrowableUtils.logoutError without the body being read, whatever the
        // server put in it.
        if (code() == 401) return ThrowableUtils.logoutError
        // The error body is parsed as ErrorResponse; a missing body or a read or parse failure
        // ends in null through runCatching rather than replacing the HTTP failure. A response
        // body's stream can be consumed only once, and this is the only place that reads it.
        val body = runCatching { Gson().fromJson(response()?.errorBody()?.charStream(), ErrorResponse::class.java) }.getOrNull()
        // Missing fields fall back to the HTTP values: a 503 with no parseable body becomes
        // BadRequest with code http_503 and message(), which is the status line's reason text.
        return BadRequest(body?.errorCode ?: "http_${code()}", body?.getFinalErrorMessage() ?: message())
    }

    // auth
    override suspend fun logIn(request: LoginRequest): Result<Unit> = call {
        // Tokens are stored only if the login request returned; on failure the assignment is
        // skipped and the store keeps its previous tokens.
        tokenStore.tokens = noAuthZenvarexApi.logIn(request).data.toDomain()
    }

    override suspend fun logOut(request: LogoutRequest): Result<Unit> = call {
        zenvarexServiceApi.logOut(request)
        // Cleared only after the server accepted the logout; if that request fails, call returns
        // the error and the stored tokens stay.
        tokenStore.tokens = null
    }

    override suspend fun saveDeviceToken(request: SaveDeviceTokenRequest) = call { zenvarexServiceApi.saveDeviceToken(request) }

    // user and settings
    override suspend fun getServerSettings() = call { noAuthZenvarexApi.getServerSettings().data }
    override suspend fun getUserProfile() = call { zenvarexServiceApi.getUserProfile().data }
    override suspend fun modifyNickname(request: ModifyNickname) = call { zenvarexServiceApi.modifyNickname(request) }
    override suspend fun getNotificationSettings() = call { zenvarexServiceApi.getNotificationSettings().data }
    override suspend fun updateNotificationSettings(request: UpdateNotificationSettingsRequest) =
        call { zenvarexServiceApi.updateNotificationSettings(request).data }
    override suspend fun updateCallStatus(request: CallNotiStatusRequest) = call { zenvarexServiceApi.updateCallStatus(request) }
    override suspend fun updateCountType(request: CountTypeRequest) = call { zenvarexServiceApi.updateCountType(request) }
    override suspend fun getUnreadCount() = call { zenvarexServiceApi.getUnreadCount().data }
    override suspend fun getAdvertisingPopup() = call { zenvarexServiceApi.getAdvertisingPopup().data }

    // subscription
    override suspend fun getSubscription() = call { zenvarexServiceApi.getSubscription().data }
    override suspend fun getAllSubscriptionProducts() = call { zenvarexServiceApi.getAllSubscriptionProducts().data }
    override suspend fun completePurchase(request: CompletePurchaseRequest) = call { zenvarexServiceApi.completePurchase(request).data }
    override suspend fun restorePurchase(request: RestorePurchaseRequest) = call { zenvarexServiceApi.restorePurchase(request).data }
    override suspend fun getSubscriptionStatus(subscriptionId: Long) = call { zenvarexServiceApi.getSubscriptionStatus(subscriptionId).data }

    // album
    override suspend fun getAllAlbumSections() = call { zenvarexServiceApi.getAllAlbumSections().data }
    override suspend fun getAlbumBy(albumId: Long) = call { zenvarexServiceApi.getAlbumBy(albumId).data }
    /**
     * Filtered and paged queries pass every argument straight through, nulls included, and return
     * the whole response rather than only its data field.
     */
    override suspend fun getMediasBy(albumId: Long?, isLiked: Boolean?, limit: Int, cursor: String?, order: String?) =
        call { zenvarexServiceApi.getMediasBy(albumId, isLiked, limit, cursor, order) }
    override suspend fun getMediaSummary(mediaId: Long) = call { zenvarexServiceApi.likeMedia(mediaId) }
    override suspend fun getMediaById(mediaId: Long) = call { zenvarexServiceApi.unlikeMedia(mediaId) }
    override suspend fun getMediaUrl(mediaId: String) = call { zenvarexServiceApi.getMediaUrl(mediaId).data }
    /**
     * The download is returned as an unread stream, so its bytes are read after call has returned;
     * an IOException during that later read is not turned into NetworkError and must be handled by
     * whoever reads it.
     */
    override suspend fun getPhoto(url: String) = call { downloadApi.download(url).byteStream() }
    override suspend fun getVideo(url: String) = call { downloadApi.download(url).byteStream() }
    override suspend fun getChatVideo(url: String, fileName: String) = call { downloadApi.download(url).byteStream() }

    // messages
    override suspend fun updateMessageReadTime(messageId: String, request: MessageReadTimeRequest) =
        call { zenvarexServiceApi.updateMessageReadTime(messageId, request) }

    // notifications
    override suspend fun deleteNotification(notificationId: Long) = call { zenvarexServiceApi.deleteNotification(notificationId) }

    // podcasts
    override suspend fun loadAllItems() = call { zenvarexServiceApi.getPodcastTags().data }
    override suspend fun loadItemsByType(limit: Int, cursor: String?) = call { zenvarexServiceApi.getPodcastSeries(limit, cursor) }
    override suspend fun loadItemStatus(seriesId: Long) = call { zenvarexServiceApi.getPodcastSeriesById(seriesId).data }
    override suspend fun getItemCount(seriesId: Long) = call { zenvarexServiceApi.getPodcastEpisodeCount(seriesId).data }
    override suspend fun loadItemName(seriesId: Long) = call { zenvarexServiceApi.getPodcastSeriesName(seriesId).data }
    /**
     * The parameters arrive as (seriesId, cursor, limit, order) but the service takes (seriesId,
     * limit, cursor, order); keep this reordering in step when either signature changes.
     */
    override suspend fun updateItemWithKey(seriesId: Long, cursor: String?, limit: Int, order: String) =
        call { zenvarexServiceApi.getPodcastEpisodesBySeries(seriesId, limit, cursor, order) }
    /**
     * The tag ids go as one comma-joined string, e.g. [3, 7] gives 3,7; an empty list joins to an
     * empty string, which ifEmpty turns into null, so null is passed instead of an empty value.
     */
    override suspend fun saveItems(tagIds: List<Long>, cursor: String?, limit: Int) =
        call { zenvarexServiceApi.getPodcastEpisodes(tagIds.joinToString(",").ifEmpty { null }, limit, cursor) }
    override suspend fun loadItemById(episodeId: Long) = call { zenvarexServiceApi.getPodcastEpisode(episodeId).data }
    override suspend fun getPodcastPlayback(episodeId: Long) = call { zenvarexServiceApi.getPodcastPlayback(episodeId).data }
    override suspend fun loadItemRecord(episodeId: Long) = call { zenvarexServiceApi.unlikePodcastEpisode(episodeId) }
    override suspend fun deleteItem(episodeId: Long) = call { zenvarexServiceApi.likePodcastEpisode(episodeId) }
    override suspend fun updatePlayTime(episodeId: Long, request: co.evlera.zenvarex.core.network.dto.request.PlayTimeRequest) =
        call { zenvarexServiceApi.updatePodcastPlayTime(episodeId, request) }
    /**
     * Cursor and limit come in the opposite order to the service's (limit, cursor); saveItemByKey
     * and searchEpisodes swap them the same way.
     */
    override suspend fun saveItem(cursor: String?, limit: Int) = call { zenvarexServiceApi.getLikedPodcastEpisodes(limit, cursor) }
    override suspend fun saveItemByKey(cursor: String?, limit: Int) = call { zenvarexServiceApi.getPlayedPodcastEpisodes(limit, cursor) }
    override suspend fun searchEpisodes(cursor: String?, limit: Int, request: co.evlera.zenvarex.core.network.dto.request.SearchRequest) =
        call { zenvarexServiceApi.searchPodcastEpisodes(limit, cursor, request) }
    // push and the notification list
    override suspend fun getNotificationList(page: Int, cursor: String?, party: String) =
        call { zenvarexServiceApi.getNotificationList(page, cursor, party) }
    override suspend fun fetchConfig() = call { zenvarexServiceApi.readAllNotifications() }
    override suspend fun removeItem(id: Long) = call { zenvarexServiceApi.deleteNotification(id) }
    // live calls (part: live)
    override suspend fun getCallsBy(limit: Int, isSeen: Boolean?, cursor: String?) = call { zenvarexServiceApi.getCallsBy(limit, isSeen, cursor) }
    override suspend fun getCallDetails(liveId: Long) = call { zenvarexServiceApi.getCallDetails(liveId).data }
    override suspend fun getStreamPlayInfo(liveId: Long, deviceType: String) = call { zenvarexServiceApi.getStreamPlayInfo(liveId, deviceType).data }
    override suspend fun getLiveStatusInfo(liveId: Long) = call { zenvarexServiceApi.getLiveStatusInfo(liveId).data }
    override suspend fun getProfile(liveId: Long) = call { zenvarexServiceApi.joinCall(liveId) }
    override suspend fun getSummary(liveId: Long) = call { zenvarexServiceApi.getLiveStatusInfo(liveId); Unit }
    override suspend fun getHistory(liveId: Long) = call { zenvarexServiceApi.playVod(liveId) }
    override suspend fun getTimeline(liveId: Long, count: Long) = call { zenvarexServiceApi.likeCall(liveId, count) }
    override suspend fun updatePlayTime(liveId: Long, request: co.evlera.zenvarex.core.network.dto.request.VodPlayTimeRequest) =
        call { zenvarexServiceApi.updatePlayTime(liveId, request) }
    override suspend fun getNotiStatus() = call { zenvarexServiceApi.getUserProfile().data }
    override suspend fun getLiveChatActions(language: String, request: co.evlera.zenvarex.core.network.dto.request.LiveActionRequest) =
        call { zenvarexServiceApi.getLiveChatActions(language, request).data }
    override suspend fun requestUpload(language: String, request: co.evlera.zenvarex.core.network.dto.request.PerformLiveActionRequest) =
        call { zenvarexServiceApi.performLiveChatAction(language, request) }
    override suspend fun performAction(request: co.evlera.zenvarex.core.network.dto.request.PerformLiveActionMessage) =
        call { zenvarexServiceApi.deleteLiveChatMessage(request) }
    // messages part
    override suspend fun getChatChannels(memberId: String) = call { zenvarexServiceApi.getChatChannels(memberId) }
    override suspend fun getChannelDetail(channelId: String) = call { zenvarexServiceApi.getChannelDetail(channelId).data }
    override suspend fun getPrivateChannel(userId: String) = call { zenvarexServiceApi.getPrivateChannel(userId).data }
    /**
     * Message paging takes up to three optional anchors (before, next, around) and forwards them
     * unchanged; nothing here checks how many of them are set.
     */
    override suspend fun getChannelMessages(channelId: String, limit: Int, before: String?, next: String?, around: String?) =
        call { zenvarexServiceApi.getChannelMessages(channelId, limit, before, next, around) }
    override suspend fun searchMessage(channelId: String, limit: Int, before: String?, next: String?, around: String?, request: co.evlera.zenvarex.core.network.dto.request.SearchRequest) =
        call { zenvarexServiceApi.searchMessage(channelId, limit, before, next, around, request) }
    override suspend fun sendTextMessage(request: co.evlera.zenvarex.core.network.dto.request.SendTextMessageRequest) = call { zenvarexServiceApi.sendTextMessage(request).data }
    /**
     * messageId is a Long here while updateMessageReadTime takes a String id; each is handed to
     * the service in the type it arrives in.
     */
    override suspend fun deleteMessage(channelId: String, messageId: Long) = call { zenvarexServiceApi.deleteMessage(channelId, messageId) }
    /**
     * The language code is forwarded unchanged, with no default filled in when it is empty.
     */
    override suspend fun translateMessage(messageId: Long, language: String) = call { zenvarexServiceApi.translateMessage(messageId, language).data }
    override suspend fun joinChannel(channelId: String) = call { zenvarexServiceApi.joinChannel(channelId) }
    override suspend fun leaveChannel(channelId: String) = call { zenvarexServiceApi.leaveChannel(channelId) }
    /**
     * The channel id is read from the request itself and sent both as the path argument and inside
     * the body; updateNotiStatus and updateChannelVisibility do the same.
     */
    override suspend fun updateChannelSettings(request: co.evlera.zenvarex.core.network.dto.request.UpdateChannelSettingsRequest) =
        call { zenvarexServiceApi.updateChannelSettings(request.channelId, request) }
    override suspend fun updateNotiStatus(request: co.evlera.zenvarex.core.network.dto.request.MessageNotiStatusRequest) = call { zenvarexServiceApi.updateNotiStatus(request.channelId, request) }
    override suspend fun updateChannelVisibility(request: co.evlera.zenvarex.core.network.dto.request.UpdateChannelVisibilityRequest) =
        call { zenvarexServiceApi.updateChannelVisibility(request.channelId, request) }
    override suspend fun getChatAlbumMedias(channelId: String, limit: Int, before: String?, next: String?, around: String?) =
        call { zenvarexServiceApi.getChatAlbumMedias(channelId, limit, before, next, around) }
    override suspend fun fetchToken(channelId: String, playbackId: String) = call { zenvarexServiceApi.fetchToken(channelId, playbackId).data }
    // calendar
    override suspend fun getCalendarList() = call { zenvarexServiceApi.getCalendarList().data }
    override suspend fun getCalendar(calendarId: Int) = call { zenvarexServiceApi.getCalendar(calendarId).data }
    /**
     * The interface takes (token, id) while the service takes (id, token); performCalendarAction,
     * getEventToken and translateEventDetail swap them the same way, whereas translateComment's
     * parameters already match the service's order.
     */
    override suspend fun getCalendarActions(token: String, calenderId: Long) =
        call { zenvarexServiceApi.getCalendarActions(calenderId, token).data }
    override suspend fun performCalendarAction(token: String, calendarId: Long, request: PerformCalendarActionRequest) =
        call { zenvarexServiceApi.performCalendarAction(calendarId, token, request) }
    /**
     * An empty id list becomes null rather than an empty string, e.g. [] gives null and [2, 5]
     * gives 2,5, in the same way as saveItems treats its tag ids.
     */
    override suspend fun getEventList(calendarIds: List<Long>, year: Int, month: Int) =
        call { zenvarexServiceApi.getEventList(calendarIds.takeIf { it.isNotEmpty() }?.joinToString(","), year, month) }
    override suspend fun getEventToken(token: String, eventId: Long) = call { zenvarexServiceApi.getEventToken(eventId, token).data }
    override suspend fun getEventDetail(eventId: Long) = call { zenvarexServiceApi.getEventDetail(eventId).data }
    override suspend fun translateEventDetail(token: String, eventId: Long) =
        call { zenvarexServiceApi.translateEventDetail(eventId, token).data }
    /**
     * The select type moves ahead of size and cursor in the service call; getEventCommentReply
     * reorders its arguments the same way around commentId.
     */
    override suspend fun getEventCommentList(eventId: Long, size: Int, cursor: String?, selectTypeV22: String) =
        call { zenvarexServiceApi.getEventCommentList(eventId, selectTypeV22, size, cursor) }
    override suspend fun getEventCommentReply(size: Int, cursor: String?, commentId: Long, selectTypeV22: String) =
        call { zenvarexServiceApi.getEventCommentReply(commentId, selectTypeV22, size, cursor) }
    override suspend fun getEventComment(commentId: Long) = call { zenvarexServiceApi.getEventComment(commentId).data }
    override suspend fun postComment(eventId: Long, request: CommentRequest) = call { zenvarexServiceApi.postComment(eventId, request).data }
    override suspend fun unsubscribeEvent(eventId: Long) = call { zenvarexServiceApi.unsubscribeEvent(eventId) }
    override suspend fun deleteComment(commentId: Long) = call { zenvarexServiceApi.deleteComment(commentId) }
    override suspend fun translateComment(commentId: Long, token: String) =
        call { zenvarexServiceApi.translateComment(commentId, token).data }
}
