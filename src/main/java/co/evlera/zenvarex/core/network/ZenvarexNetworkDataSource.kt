/*
 * Declares the data layer's backend requests as suspend calls, each returning a Result, so callers
 * run them from coroutines and branch on success or failure. The payload type says what a success
 * carries: Unit when only the outcome matters, a nullable response where success may carry
 * nothing, a String or Long for single values, an InputStream for raw media, and response DTOs
 * otherwise. The interface holds no state of its own; the list calls that page take a size or
 * limit with a nullable cursor and answer a paging response.
 */
package co.evlera.zenvarex.core.network

import age.verification.Result
import co.evlera.zenvarex.core.network.dto.AdvertisingPopupResponse
import co.evlera.zenvarex.core.network.dto.CompletePurchaseResponse
import co.evlera.zenvarex.core.network.dto.ProductResponse
import co.evlera.zenvarex.core.network.dto.AlbumResponse
import co.evlera.zenvarex.core.network.dto.AlbumSectionResponse
import co.evlera.zenvarex.core.network.dto.CalendarResponse
import co.evlera.zenvarex.core.network.dto.EventCommentListResponse
import co.evlera.zenvarex.core.network.dto.EventCommentResponse
import co.evlera.zenvarex.core.network.dto.EventListResponse
import co.evlera.zenvarex.core.network.dto.EventResponse
import co.evlera.zenvarex.core.network.dto.MyEventCommentResponse
import co.evlera.zenvarex.core.network.dto.PerformActionResponse
import co.evlera.zenvarex.core.network.dto.MediasResponse
import co.evlera.zenvarex.core.network.dto.NotificationPagingResponse
import co.evlera.zenvarex.core.network.dto.ServerSettingsResponse
import co.evlera.zenvarex.core.network.dto.SubscriptionResponse
import co.evlera.zenvarex.core.network.dto.UnreadCountResponse
import co.evlera.zenvarex.core.network.dto.UserNotificationSettingResponse
import co.evlera.zenvarex.core.network.dto.UserResponse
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
import java.io.InputStream

/**
 * The app's backend, one suspend call per request the repositories make. Every call answers a
 * [Result]: the response's `data`, or the failure (see ZenvarexNetworkDataSourceImpl). The paths are
 * documented on the Retrofit interfaces in `network.api`. Grouped by area; each area adds its calls
 * under its own comment line.
 */
interface ZenvarexNetworkDataSource {
    // auth
    suspend fun logIn(request: LoginRequest): Result<Unit>
    /**
     * Both auth calls answer Result<Unit>, so a caller learns only whether the request succeeded.
     */
    suspend fun logOut(request: LogoutRequest): Result<Unit>
    suspend fun saveDeviceToken(request: SaveDeviceTokenRequest): Result<Unit>

    // user and settings
    suspend fun getServerSettings(): Result<ServerSettingsResponse>
    /**
     * Answers a UserResponse, the same type getNotiStatus returns further down.
     */
    suspend fun getUserProfile(): Result<UserResponse>
    suspend fun modifyNickname(request: ModifyNickname): Result<Unit>
    suspend fun getNotificationSettings(): Result<UserNotificationSettingResponse>
    /**
     * Answers a UserNotificationSettingResponse, the same type getNotificationSettings returns, so
     * one handler can take either result.
     */
    suspend fun updateNotificationSettings(request: UpdateNotificationSettingsRequest): Result<UserNotificationSettingResponse>
    suspend fun updateCallStatus(request: CallNotiStatusRequest): Result<Unit>
    suspend fun updateCountType(request: CountTypeRequest): Result<Unit>
    suspend fun getUnreadCount(): Result<UnreadCountResponse>
    /**
     * A successful Result may still carry null, so callers must handle a null popup separately
     * from a failure; getSubscription below follows the same rule.
     */
    suspend fun getAdvertisingPopup(): Result<AdvertisingPopupResponse?>

    // subscription
    suspend fun getSubscription(): Result<SubscriptionResponse?>
    suspend fun getAllSubscriptionProducts(): Result<List<ProductResponse>>
    /**
     * completePurchase and restorePurchase share CompletePurchaseResponse, so one handler can
     * process a new or a restored purchase.
     */
    suspend fun completePurchase(request: CompletePurchaseRequest): Result<CompletePurchaseResponse>
    suspend fun restorePurchase(request: RestorePurchaseRequest): Result<CompletePurchaseResponse>
    suspend fun getSubscriptionStatus(subscriptionId: Long): Result<String>

    // album
    suspend fun getAllAlbumSections(): Result<List<AlbumSectionResponse>>
    suspend fun getAlbumBy(albumId: Long): Result<AlbumResponse>
    /**
     * albumId and isLiked are both nullable and independent of each other; limit is the only
     * required paging argument and comes before the nullable cursor and order.
     */
    suspend fun getMediasBy(albumId: Long?, isLiked: Boolean?, limit: Int, cursor: String?, order: String?): Result<MediasResponse>
    /**
     * These two answer Result<Unit>: the outcome is reported, but no media data is handed back.
     */
    suspend fun getMediaSummary(mediaId: Long): Result<Unit>
    suspend fun getMediaById(mediaId: Long): Result<Unit>
    /**
     * Unlike the other media calls, the id here is a String, so a Long id must be converted first.
     */
    suspend fun getMediaUrl(mediaId: String): Result<String>
    /**
     * Once the Result succeeds, the stream belongs to the caller, and as a Closeable it should be
     * closed after reading.
     */
    suspend fun getPhoto(url: String): Result<InputStream>
    suspend fun getVideo(url: String): Result<InputStream>
    suspend fun getChatVideo(url: String, fileName: String): Result<InputStream>

    // messages
    suspend fun updateMessageReadTime(messageId: String, request: MessageReadTimeRequest): Result<Unit>

    // notifications
    suspend fun deleteNotification(notificationId: Long): Result<Unit>

    // podcasts (tags, series, episodes in cursor pages, likes, history, play times, search)
    suspend fun loadAllItems(): Result<List<co.evlera.zenvarex.core.network.dto.PodcastTagResponse>>
    /**
     * Series pages come back as PodcastSeriesPagingResponse, while updateItemWithKey, saveItems,
     * saveItem, saveItemByKey and searchEpisodes all answer PodcastEpisodePagingResponse, so their
     * pages share one shape.
     */
    suspend fun loadItemsByType(limit: Int, cursor: String?): Result<co.evlera.zenvarex.core.network.dto.PodcastSeriesPagingResponse>
    suspend fun loadItemStatus(seriesId: Long): Result<co.evlera.zenvarex.core.network.dto.PodcastSeriesResponse>
    suspend fun getItemCount(seriesId: Long): Result<Long>
    suspend fun loadItemName(seriesId: Long): Result<String>
    /**
     * order is required here but nullable in getMediasBy; in this call and the later episode
     * calls, cursor comes before limit, the reverse of loadItemsByType.
     */
    suspend fun updateItemWithKey(seriesId: Long, cursor: String?, limit: Int, order: String): Result<co.evlera.zenvarex.core.network.dto.PodcastEpisodePagingResponse>
    suspend fun saveItems(tagIds: List<Long>, cursor: String?, limit: Int): Result<co.evlera.zenvarex.core.network.dto.PodcastEpisodePagingResponse>
    suspend fun loadItemById(episodeId: Long): Result<co.evlera.zenvarex.core.network.dto.PodcastEpisodeResponse>
    suspend fun getPodcastPlayback(episodeId: Long): Result<String>
    suspend fun loadItemRecord(episodeId: Long): Result<Unit>
    suspend fun deleteItem(episodeId: Long): Result<Unit>
    /**
     * updatePlayTime is overloaded: both versions take a Long first, and Kotlin picks this one for
     * a PlayTimeRequest and the live one below for a VodPlayTimeRequest, so the request type alone
     * decides which call runs.
     */
    suspend fun updatePlayTime(episodeId: Long, request: co.evlera.zenvarex.core.network.dto.request.PlayTimeRequest): Result<Unit>
    suspend fun saveItem(cursor: String?, limit: Int): Result<co.evlera.zenvarex.core.network.dto.PodcastEpisodePagingResponse>
    suspend fun saveItemByKey(cursor: String?, limit: Int): Result<co.evlera.zenvarex.core.network.dto.PodcastEpisodePagingResponse>
    suspend fun searchEpisodes(cursor: String?, limit: Int, request: co.evlera.zenvarex.core.network.dto.request.SearchRequest): Result<co.evlera.zenvarex.core.network.dto.PodcastEpisodePagingResponse>
    // push and the notification list: a page of [page] after [cursor] in the language [party]; read all; remove one
    suspend fun getNotificationList(page: Int, cursor: String?, party: String): Result<NotificationPagingResponse>
    suspend fun fetchConfig(): Result<Unit>
    suspend fun removeItem(id: Long): Result<Unit>
    // live calls (part: live)
    suspend fun getCallsBy(limit: Int, isSeen: Boolean?, cursor: String?): Result<co.evlera.zenvarex.core.network.dto.CallsResponse>
    suspend fun getCallDetails(liveId: Long): Result<co.evlera.zenvarex.core.network.dto.CallResponse>
    suspend fun getStreamPlayInfo(liveId: Long, deviceType: String): Result<co.evlera.zenvarex.core.network.dto.StreamPlayInfoResponse>
    suspend fun getLiveStatusInfo(liveId: Long): Result<co.evlera.zenvarex.core.network.dto.LiveStatusInfoResponse>
    /** Joins a live call (the backend counts the viewer). */
    suspend fun getProfile(liveId: Long): Result<Unit>
    /** The live status, its answer unread. */
    suspend fun getSummary(liveId: Long): Result<Unit>
    /** Starts a VOD's playback (the backend counts the view). */
    suspend fun getHistory(liveId: Long): Result<Unit>
    /** Sends [count] likes of a call at once. */
    suspend fun getTimeline(liveId: Long, count: Long): Result<Unit>
    suspend fun updatePlayTime(liveId: Long, request: co.evlera.zenvarex.core.network.dto.request.VodPlayTimeRequest): Result<Unit>
    /** The user's profile, read for its call-notification flag. */
    suspend fun getNotiStatus(): Result<UserResponse>
    /**
     * language comes first and the request second here and in requestUpload; the answer has the
     * same PerformActionResponse list type as getCalendarActions.
     */
    suspend fun getLiveChatActions(language: String, request: co.evlera.zenvarex.core.network.dto.request.LiveActionRequest): Result<List<co.evlera.zenvarex.core.network.dto.PerformActionResponse>>
    suspend fun requestUpload(language: String, request: co.evlera.zenvarex.core.network.dto.request.PerformLiveActionRequest): Result<Unit>
    /**
     * Unlike the two calls above, performAction takes no language argument.
     */
    suspend fun performAction(request: co.evlera.zenvarex.core.network.dto.request.PerformLiveActionMessage): Result<Unit>
    // messages part: chat channels, their messages and media; cursors page by
    // `before`/`next`, `around` centres a page on a message
    suspend fun getChatChannels(memberId: String): Result<co.evlera.zenvarex.core.network.dto.ChatChannelsResponse>
    suspend fun getChannelDetail(channelId: String): Result<co.evlera.zenvarex.core.network.dto.ChatChannelResponse>
    suspend fun getPrivateChannel(userId: String): Result<co.evlera.zenvarex.core.network.dto.PrivateChatChannelResponse>
    suspend fun getChannelMessages(channelId: String, limit: Int, before: String?, next: String?, around: String?): Result<co.evlera.zenvarex.core.network.dto.ChannelMessagesResponse>
    /**
     * Takes the same five paging arguments as getChannelMessages, in the same order, with the
     * search request last.
     */
    suspend fun searchMessage(
        channelId: String, limit: Int, before: String?, next: String?, around: String?, request: co.evlera.zenvarex.core.network.dto.request.SearchRequest,
    ): Result<co.evlera.zenvarex.core.network.dto.SearchMessagePagingResponse>
    suspend fun sendTextMessage(request: co.evlera.zenvarex.core.network.dto.request.SendTextMessageRequest): Result<co.evlera.zenvarex.core.network.dto.SendMessageResponse>
    /**
     * deleteMessage and translateMessage take messageId as a Long, while updateMessageReadTime
     * takes it as a String; the translation comes back as a bare String.
     */
    suspend fun deleteMessage(channelId: String, messageId: Long): Result<Unit>
    suspend fun translateMessage(messageId: Long, language: String): Result<String>
    suspend fun joinChannel(channelId: String): Result<Unit>
    suspend fun leaveChannel(channelId: String): Result<Unit>
    suspend fun updateChannelSettings(request: co.evlera.zenvarex.core.network.dto.request.UpdateChannelSettingsRequest): Result<Unit>
    suspend fun updateNotiStatus(request: co.evlera.zenvarex.core.network.dto.request.MessageNotiStatusRequest): Result<Unit>
    suspend fun updateChannelVisibility(request: co.evlera.zenvarex.core.network.dto.request.UpdateChannelVisibilityRequest): Result<Unit>
    suspend fun getChatAlbumMedias(channelId: String, limit: Int, before: String?, next: String?, around: String?): Result<co.evlera.zenvarex.core.network.dto.ChatMediasResponse>
    /**
     * Takes two String ids in a row, channelId then playbackId, so swapped arguments still
     * compile; named arguments keep them apart.
     */
    suspend fun fetchToken(channelId: String, playbackId: String): Result<String>
    // calendar: calendars, a month's events, an event, its comments and replies (cursor pages), the
    // actions on a comment, posting and deleting, translations (token = the language tag)
    suspend fun getCalendarList(): Result<List<CalendarResponse>>
    /**
     * The calendar id is an Int here but a Long in getCalendarActions and performCalendarAction.
     */
    suspend fun getCalendar(calendarId: Int): Result<CalendarResponse>
    /**
     * token comes first here and in performCalendarAction, getEventToken and translateEventDetail,
     * but last in translateComment; because token is a String and the ids are Longs, a swapped
     * call fails to compile.
     */
    suspend fun getCalendarActions(token: String, calenderId: Long): Result<List<PerformActionResponse>>
    suspend fun performCalendarAction(token: String, calendarId: Long, request: PerformCalendarActionRequest): Result<Unit>
    /**
     * Takes every calendar id at once plus a year and a month, so one call covers the events of
     * several calendars for that month.
     */
    suspend fun getEventList(calendarIds: List<Long>, year: Int, month: Int): Result<EventListResponse>
    suspend fun getEventToken(token: String, eventId: Long): Result<String>
    suspend fun getEventDetail(eventId: Long): Result<EventResponse>
    /**
     * Answers an EventResponse, the same type as getEventDetail, so a translated event can replace
     * the shown one directly.
     */
    suspend fun translateEventDetail(token: String, eventId: Long): Result<EventResponse>
    suspend fun getEventCommentList(eventId: Long, size: Int, cursor: String?, selectTypeV22: String): Result<EventCommentListResponse>
    /**
     * The parameter order differs from getEventCommentList, with size first and commentId third;
     * integer literals fit both Int and Long, so named arguments keep size and commentId from
     * being swapped.
     */
    suspend fun getEventCommentReply(size: Int, cursor: String?, commentId: Long, selectTypeV22: String): Result<EventCommentListResponse>
    suspend fun getEventComment(commentId: Long): Result<EventCommentResponse>
    /**
     * A posted comment comes back as MyEventCommentResponse, not the EventCommentResponse that
     * getEventComment returns.
     */
    suspend fun postComment(eventId: Long, request: CommentRequest): Result<MyEventCommentResponse>
    suspend fun unsubscribeEvent(eventId: Long): Result<Unit>
    suspend fun deleteComment(commentId: Long): Result<Unit>
    /**
     * The translated comment is answered as a bare String, not as a response DTO.
     */
    suspend fun translateComment(commentId: Long, token: String): Result<String>
}
