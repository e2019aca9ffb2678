/*
 * Retrofit interface for the signed-in user's backend calls, each declared as a suspend function.
 * Single results come wrapped in NetworkResponse, and list endpoints return their own paging
 * types. Calls with no return type either complete or throw Retrofit's HTTP exception on a non-2xx
 * answer. Most paged lists take a limit and an opaque cursor, while chat lists take before, next
 * and around. Retrofit leaves any null query value out of the URL. Several endpoints take a
 * language code for the texts they return.
 */
package network.api

import co.evlera.zenvarex.core.network.dto.AdvertisingPopupResponse
import co.evlera.zenvarex.core.network.dto.AlbumResponse
import co.evlera.zenvarex.core.network.dto.AlbumSectionResponse
import co.evlera.zenvarex.core.network.dto.CalendarResponse
import co.evlera.zenvarex.core.network.dto.EventCommentListResponse
import co.evlera.zenvarex.core.network.dto.EventCommentResponse
import co.evlera.zenvarex.core.network.dto.EventListResponse
import co.evlera.zenvarex.core.network.dto.EventResponse
import co.evlera.zenvarex.core.network.dto.MyEventCommentResponse
import co.evlera.zenvarex.core.network.dto.PerformActionResponse
import co.evlera.zenvarex.core.network.dto.CompletePurchaseResponse
import co.evlera.zenvarex.core.network.dto.MediasResponse
import co.evlera.zenvarex.core.network.dto.NetworkResponse
import co.evlera.zenvarex.core.network.dto.NotificationPagingResponse
import co.evlera.zenvarex.core.network.dto.ProductResponse
import co.evlera.zenvarex.core.network.dto.SubscriptionResponse
import co.evlera.zenvarex.core.network.dto.UnreadCountResponse
import co.evlera.zenvarex.core.network.dto.UserNotificationSettingResponse
import co.evlera.zenvarex.core.network.dto.UserResponse
import co.evlera.zenvarex.core.network.dto.request.CallNotiStatusRequest
import co.evlera.zenvarex.core.network.dto.request.CommentRequest
import co.evlera.zenvarex.core.network.dto.request.PerformCalendarActionRequest
import co.evlera.zenvarex.core.network.dto.request.CompletePurchaseRequest
import co.evlera.zenvarex.core.network.dto.request.CountTypeRequest
import co.evlera.zenvarex.core.network.dto.request.LogoutRequest
import co.evlera.zenvarex.core.network.dto.request.MessageReadTimeRequest
import co.evlera.zenvarex.core.network.dto.request.ModifyNickname
import co.evlera.zenvarex.core.network.dto.request.RestorePurchaseRequest
import co.evlera.zenvarex.core.network.dto.request.SaveDeviceTokenRequest
import co.evlera.zenvarex.core.network.dto.request.UpdateNotificationSettingsRequest
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The backend's calls made for the signed-in user (bearer token, refreshed on 401). Every body is
 * the envelope `{data, cursors{before,next}, total?, pollingSec?}`; errors answer `{errorCode,
 * message}`. Grouped by area.
 */
interface FanApi {
    // auth
    @POST("api/v1/auth/logout")
    suspend fun logOut(@Body request: LogoutRequest)

    /**
     * Registers this device's push token for the user. Nothing is returned, so failure shows only
     * as a thrown exception.
     */
    @POST("api/v1/users/me/push-tokens")
    suspend fun saveDeviceToken(@Body request: SaveDeviceTokenRequest)

    // user and settings
    @GET("api/v1/users/me")
    suspend fun getUserProfile(): NetworkResponse<UserResponse>

    /**
     * Sends the new nickname as the body; the stored value can be read back with getUserProfile.
     */
    @PUT("api/v1/users/me/nickname")
    suspend fun modifyNickname(@Body request: ModifyNickname)

    /**
     * Pairs with updateNotificationSettings below, which answers the same settings type.
     */
    @GET("api/v1/users/me/notification-settings")
    suspend fun getNotificationSettings(): NetworkResponse<UserNotificationSettingResponse>

    /**
     * Answers the settings as stored after the change, so the caller can keep the server's copy
     * rather than its own request.
     */
    @PUT("api/v1/users/me/notification-settings")
    suspend fun updateNotificationSettings(@Body request: UpdateNotificationSettingsRequest): NetworkResponse<UserNotificationSettingResponse>

    /**
     * Call notifications are switched by their own request, separate from the general settings
     * update.
     */
    @PUT("api/v1/users/me/call-notification")
    suspend fun updateCallStatus(@Body request: CallNotiStatusRequest)

    /**
     * Sets the user's count type; there is no response body.
     */
    @PUT("api/v1/users/me/count-type")
    suspend fun updateCountType(@Body request: CountTypeRequest)

    /**
     * Unread count, wrapped in the envelope.
     */
    @GET("api/v1/users/me/unread-count")
    suspend fun getUnreadCount(): NetworkResponse<UnreadCountResponse>

    /**
     * The data is nullable, so callers must handle the case with no popup.
     */
    @GET("api/v1/settings/advertising-popup")
    suspend fun getAdvertisingPopup(): NetworkResponse<AdvertisingPopupResponse?>

    // subscription
    @GET("api/v1/users/me/subscription")
    suspend fun getSubscription(): NetworkResponse<SubscriptionResponse?>

    /**
     * The whole product list comes in one response, not in pages.
     */
    @GET("api/v1/subscriptions/products")
    suspend fun getAllSubscriptionProducts(): NetworkResponse<List<ProductResponse>>

    /**
     * Completes a store purchase; this call and restorePurchase both answer
     * CompletePurchaseResponse.
     */
    @POST("api/v1/subscriptions/purchases")
    suspend fun completePurchase(@Body request: CompletePurchaseRequest): NetworkResponse<CompletePurchaseResponse>

    /**
     * Restore takes its own request type but answers the same response as completePurchase.
     */
    @POST("api/v1/subscriptions/purchases/restore")
    suspend fun restorePurchase(@Body request: RestorePurchaseRequest): NetworkResponse<CompletePurchaseResponse>

    /**
     * The status comes back as a plain string inside the envelope.
     */
    @GET("api/v1/subscriptions/{subscriptionId}/status")
    suspend fun getSubscriptionStatus(@Path("subscriptionId") subscriptionId: Long): NetworkResponse<String>

    // album
    @GET("api/v1/albums/sections")
    suspend fun getAllAlbumSections(): NetworkResponse<List<AlbumSectionResponse>>

    /**
     * The {albumId} path segment is filled from the Long argument.
     */
    @GET("api/v1/albums/{albumId}")
    suspend fun getAlbumBy(@Path("albumId") albumId: Long): NetworkResponse<AlbumResponse>

    /** A page of media: of one album, or the liked ones; `cursors.next` asks for the next page. */
    @GET("api/v1/medias")
    suspend fun getMediasBy(
        @Query("albumId") albumId: Long?,
        @Query("liked") isLiked: Boolean?,
        @Query("limit") limit: Int,
        @Query("cursor") cursor: String?,
        @Query("order") order: String?,
    ): MediasResponse

    /**
     * Like and unlike use the same path and differ only by POST versus DELETE.
     */
    @POST("api/v1/medias/{mediaId}/like")
    suspend fun likeMedia(@Path("mediaId") mediaId: Long)

    /**
     * As with likeMedia, no body comes back.
     */
    @DELETE("api/v1/medias/{mediaId}/like")
    suspend fun unlikeMedia(@Path("mediaId") mediaId: Long)

    /** The playable address of a media. */
    @GET("api/v1/medias/{mediaId}/url")
    suspend fun getMediaUrl(@Path("mediaId") mediaId: String): NetworkResponse<String>

    // messages
    @PUT("api/v1/messages/{messageId}/read-time")
    suspend fun updateMessageReadTime(@Path("messageId") messageId: String, @Body request: MessageReadTimeRequest)

    // notifications
    @DELETE("api/v1/notifications/{notificationId}")
    suspend fun deleteNotification(@Path("notificationId") notificationId: Long)

    // podcasts: pages answer `{data, cursors}`; `cursors.next` asks for the next page
    @GET("api/v1/podcasts/tags")
    suspend fun getPodcastTags(): NetworkResponse<List<co.evlera.zenvarex.core.network.dto.PodcastTagResponse>>

    /**
     * Series pages take a limit and a cursor; a null cursor is dropped from the query string.
     */
    @GET("api/v1/podcasts/series")
    suspend fun getPodcastSeries(@Query("limit") limit: Int, @Query("cursor") cursor: String?): co.evlera.zenvarex.core.network.dto.PodcastSeriesPagingResponse

    /**
     * One series by id, in the envelope, unlike the page type above.
     */
    @GET("api/v1/podcasts/series/{seriesId}")
    suspend fun getPodcastSeriesById(@Path("seriesId") seriesId: Long): NetworkResponse<co.evlera.zenvarex.core.network.dto.PodcastSeriesResponse>

    /**
     * The episode count alone, as a Long.
     */
    @GET("api/v1/podcasts/series/{seriesId}/episode-count")
    suspend fun getPodcastEpisodeCount(@Path("seriesId") seriesId: Long): NetworkResponse<Long>

    /**
     * Only the series name, as a string.
     */
    @GET("api/v1/podcasts/series/{seriesId}/name")
    suspend fun getPodcastSeriesName(@Path("seriesId") seriesId: Long): NetworkResponse<String>

    /** A series' episodes, `order` DESC (newest first) or ASC. */
    @GET("api/v1/podcasts/series/{seriesId}/episodes")
    suspend fun getPodcastEpisodesBySeries(
        @Path("seriesId") seriesId: Long,
        @Query("limit") limit: Int,
        @Query("cursor") cursor: String?,
        @Query("order") order: String,
    ): co.evlera.zenvarex.core.network.dto.PodcastEpisodePagingResponse

    /** The newest episodes, of the artists `tagIds` (comma-separated) or of all. */
    @GET("api/v1/podcasts/episodes")
    suspend fun getPodcastEpisodes(
        @Query("tagIds") tagIds: String?,
        @Query("limit") limit: Int,
        @Query("cursor") cursor: String?,
    ): co.evlera.zenvarex.core.network.dto.PodcastEpisodePagingResponse

    /**
     * One episode by id, in the envelope.
     */
    @GET("api/v1/podcasts/episodes/{episodeId}")
    suspend fun getPodcastEpisode(@Path("episodeId") episodeId: Long): NetworkResponse<co.evlera.zenvarex.core.network.dto.PodcastEpisodeResponse>

    /** The playable address of an episode's audio. */
    @GET("api/v1/podcasts/episodes/{episodeId}/playback")
    suspend fun getPodcastPlayback(@Path("episodeId") episodeId: Long): NetworkResponse<String>

    /**
     * Same path as unlikePodcastEpisode; POST adds the like.
     */
    @POST("api/v1/podcasts/episodes/{episodeId}/like")
    suspend fun likePodcastEpisode(@Path("episodeId") episodeId: Long)

    /**
     * DELETE removes the like; nothing is returned.
     */
    @DELETE("api/v1/podcasts/episodes/{episodeId}/like")
    suspend fun unlikePodcastEpisode(@Path("episodeId") episodeId: Long)

    /** The position (s) reached in an episode: it joins the user's history. */
    @PUT("api/v1/podcasts/episodes/{episodeId}/play-time")
    suspend fun updatePodcastPlayTime(@Path("episodeId") episodeId: Long, @Body request: co.evlera.zenvarex.core.network.dto.request.PlayTimeRequest)

    /**
     * Liked episodes, paged like the other episode lists and answering the same page type.
     */
    @GET("api/v1/podcasts/episodes/liked")
    suspend fun getLikedPodcastEpisodes(@Query("limit") limit: Int, @Query("cursor") cursor: String?): co.evlera.zenvarex.core.network.dto.PodcastEpisodePagingResponse

    /** The episodes the user played, last played first, each with its position. */
    @GET("api/v1/podcasts/episodes/played")
    suspend fun getPlayedPodcastEpisodes(@Query("limit") limit: Int, @Query("cursor") cursor: String?): co.evlera.zenvarex.core.network.dto.PodcastEpisodePagingResponse

    /**
     * The search terms go in a POST body, while the paging values stay in the query string.
     */
    @POST("api/v1/podcasts/episodes/search")
    suspend fun searchPodcastEpisodes(
        @Query("limit") limit: Int,
        @Query("cursor") cursor: String?,
        @Body request: co.evlera.zenvarex.core.network.dto.request.SearchRequest,
    ): co.evlera.zenvarex.core.network.dto.PodcastEpisodePagingResponse
    // push and the notification list
    /** A page of the user's notifications, newest first, texts in [language]; `cursors.next` asks for the next page. */
    @GET("api/v1/notifications")
    suspend fun getNotificationList(@Query("limit") limit: Int, @Query("cursor") cursor: String?, @Query("language") language: String): NotificationPagingResponse

    /**
     * Marks every notification read, with no id and no body.
     */
    @PUT("api/v1/notifications/read-all")
    suspend fun readAllNotifications()
    // live calls (part: live); names fully qualified so the block stays in one place
    @GET("api/v1/calls")
    suspend fun getCallsBy(@Query("limit") limit: Int, @Query("isSeen") isSeen: Boolean?, @Query("cursor") cursor: String?): co.evlera.zenvarex.core.network.dto.CallsResponse

    /**
     * {liveId} is a Long here, as in every call endpoint in this block.
     */
    @GET("api/v1/calls/{liveId}")
    suspend fun getCallDetails(@Path("liveId") liveId: Long): NetworkResponse<co.evlera.zenvarex.core.network.dto.CallResponse>

    /**
     * deviceType is a non-null String, so it is always sent in the query.
     */
    @GET("api/v1/calls/{liveId}/play-info")
    suspend fun getStreamPlayInfo(@Path("liveId") liveId: Long, @Query("deviceType") deviceType: String): NetworkResponse<co.evlera.zenvarex.core.network.dto.StreamPlayInfoResponse>

    /**
     * The live status comes from its own endpoint, separate from getCallDetails.
     */
    @GET("api/v1/calls/{liveId}/status")
    suspend fun getLiveStatusInfo(@Path("liveId") liveId: Long): NetworkResponse<co.evlera.zenvarex.core.network.dto.LiveStatusInfoResponse>

    /**
     * A body-less POST; nothing is returned.
     */
    @POST("api/v1/calls/{liveId}/join")
    suspend fun joinCall(@Path("liveId") liveId: Long)

    /**
     * Also a body-less POST on the same call path.
     */
    @POST("api/v1/calls/{liveId}/vod-play")
    suspend fun playVod(@Path("liveId") liveId: Long)

    /**
     * count goes in the query, so one request can carry several likes.
     */
    @POST("api/v1/calls/{liveId}/likes")
    suspend fun likeCall(@Path("liveId") liveId: Long, @Query("count") count: Long)

    /**
     * Reports the recording's play time in a PUT body.
     */
    @PUT("api/v1/calls/{liveId}/playtime")
    suspend fun updatePlayTime(@Path("liveId") liveId: Long, @Body request: co.evlera.zenvarex.core.network.dto.request.VodPlayTimeRequest)

    /**
     * A POST because the request data travels in the body; language is a query value.
     */
    @POST("api/v1/live-chat/actions")
    suspend fun getLiveChatActions(@Query("language") language: String, @Body request: co.evlera.zenvarex.core.network.dto.request.LiveActionRequest): NetworkResponse<List<co.evlera.zenvarex.core.network.dto.PerformActionResponse>>

    /**
     * Performs the chosen action, again with language in the query and no response body.
     */
    @POST("api/v1/live-chat/actions/perform")
    suspend fun performLiveChatAction(@Query("language") language: String, @Body request: co.evlera.zenvarex.core.network.dto.request.PerformLiveActionRequest)

    /**
     * Deletion here is a POST to a delete path with the message in the body, not an HTTP DELETE.
     */
    @POST("api/v1/live-chat/messages/delete")
    suspend fun deleteLiveChatMessage(@Body request: co.evlera.zenvarex.core.network.dto.request.PerformLiveActionMessage)
    // messages part: chat channels, messages, media; pages by `before`/`next` cursors or
    // `around` a message id
    @GET("api/v1/users/{memberId}/chat/channels")
    suspend fun getChatChannels(@Path("memberId") memberId: String): co.evlera.zenvarex.core.network.dto.ChatChannelsResponse

    /**
     * Channel ids in this block are Strings, unlike the Long ids elsewhere.
     */
    @GET("api/v1/chat/channels/{channelId}")
    suspend fun getChannelDetail(@Path("channelId") channelId: String): NetworkResponse<co.evlera.zenvarex.core.network.dto.ChatChannelResponse>

    /**
     * The private channel with one user, looked up by that user's id.
     */
    @GET("api/v1/chat/users/{userId}/private-channel")
    suspend fun getPrivateChannel(@Path("userId") userId: String): NetworkResponse<co.evlera.zenvarex.core.network.dto.PrivateChatChannelResponse>

    /**
     * All three position cursors are nullable, and any that are null are left out of the URL.
     */
    @GET("api/v1/chat/channels/{channelId}/messages")
    suspend fun getChannelMessages(
        @Path("channelId") channelId: String,
        @Query("limit") limit: Int,
        @Query("before") before: String?,
        @Query("next") next: String?,
        @Query("around") around: String?,
    ): co.evlera.zenvarex.core.network.dto.ChannelMessagesResponse

    /**
     * Takes the same paging parameters as getChannelMessages, plus the search body.
     */
    @POST("api/v1/chat/channels/{channelId}/messages/search")
    suspend fun searchMessage(
        @Path("channelId") channelId: String,
        @Query("limit") limit: Int,
        @Query("before") before: String?,
        @Query("next") next: String?,
        @Query("around") around: String?,
        @Body request: co.evlera.zenvarex.core.network.dto.request.SearchRequest,
    ): co.evlera.zenvarex.core.network.dto.SearchMessagePagingResponse

    /**
     * No channel appears in the path; the answer is a SendMessageResponse in the envelope.
     */
    @POST("api/v1/chat/messages")
    suspend fun sendTextMessage(@Body request: co.evlera.zenvarex.core.network.dto.request.SendTextMessageRequest): NetworkResponse<co.evlera.zenvarex.core.network.dto.SendMessageResponse>

    /**
     * The message id is a Long, while the channel id is a String.
     */
    @DELETE("api/v1/chat/channels/{channelId}/messages/{messageId}")
    suspend fun deleteMessage(@Path("channelId") channelId: String, @Path("messageId") messageId: Long)

    /** The message's text in the language given by its code. */
    @GET("api/v1/chat/messages/{messageId}/translation")
    suspend fun translateMessage(@Path("messageId") messageId: Long, @Query("language") language: String): NetworkResponse<String>

    /**
     * Join and leave are body-less POSTs on the channel path.
     */
    @POST("api/v1/chat/channels/{channelId}/join")
    suspend fun joinChannel(@Path("channelId") channelId: String)

    /**
     * Mirrors joinChannel; nothing is returned.
     */
    @POST("api/v1/chat/channels/{channelId}/leave")
    suspend fun leaveChannel(@Path("channelId") channelId: String)

    /**
     * Channel settings are replaced by a PUT body.
     */
    @PUT("api/v1/chat/channels/{channelId}/settings")
    suspend fun updateChannelSettings(@Path("channelId") channelId: String, @Body request: co.evlera.zenvarex.core.network.dto.request.UpdateChannelSettingsRequest)

    /**
     * Push status for one channel, set by its own PUT.
     */
    @PUT("api/v1/chat/channels/{channelId}/push")
    suspend fun updateNotiStatus(@Path("channelId") channelId: String, @Body request: co.evlera.zenvarex.core.network.dto.request.MessageNotiStatusRequest)

    /**
     * Visibility has its own PUT, separate from the settings.
     */
    @PUT("api/v1/chat/channels/{channelId}/visibility")
    suspend fun updateChannelVisibility(@Path("channelId") channelId: String, @Body request: co.evlera.zenvarex.core.network.dto.request.UpdateChannelVisibilityRequest)

    /**
     * Chat media are paged with the same three cursors as messages.
     */
    @GET("api/v1/chat/channels/{channelId}/medias")
    suspend fun getChatAlbumMedias(
        @Path("channelId") channelId: String,
        @Query("limit") limit: Int,
        @Query("before") before: String?,
        @Query("next") next: String?,
        @Query("around") around: String?,
    ): co.evlera.zenvarex.core.network.dto.ChatMediasResponse

    /** The playable address of a chat video. */
    @GET("api/v1/chat/channels/{channelId}/playbacks/{playbackId}")
    suspend fun fetchToken(@Path("channelId") channelId: String, @Path("playbackId") playbackId: String): NetworkResponse<String>
    // calendar
    @GET("api/v1/calendars")
    suspend fun getCalendarList(): NetworkResponse<List<CalendarResponse>>

    /**
     * calendarId is an Int here, unlike the Long ids of events and comments.
     */
    @GET("api/v1/calendars/{calendarId}")
    suspend fun getCalendar(@Path("calendarId") calendarId: Int): NetworkResponse<CalendarResponse>

    /** A month's events of the given calendars (all when none is given). */
    @GET("api/v1/calendars/events")
    suspend fun getEventList(
        @Query("calendarIds") calendarIds: String?,
        @Query("year") year: Int,
        @Query("month") month: Int,
    ): EventListResponse

    /**
     * Event detail, in the envelope.
     */
    @GET("api/v1/calendars/events/{eventId}")
    suspend fun getEventDetail(@Path("eventId") eventId: Long): NetworkResponse<EventResponse>

    /**
     * A token for the event, as a string, with lang in the query.
     */
    @GET("api/v1/calendars/events/{eventId}/token")
    suspend fun getEventToken(@Path("eventId") eventId: Long, @Query("lang") lang: String): NetworkResponse<String>

    /** The event with its summary and description translated into [lang]. */
    @GET("api/v1/calendars/events/{eventId}/translation")
    suspend fun translateEventDetail(@Path("eventId") eventId: Long, @Query("lang") lang: String): NetworkResponse<EventResponse>

    /**
     * Removes the user's subscription to the event with a DELETE.
     */
    @DELETE("api/v1/calendars/events/{eventId}/subscription")
    suspend fun unsubscribeEvent(@Path("eventId") eventId: Long)

    /** A page of an event's comments of one kind (ARTIST, ME, FAN); `cursors.next` asks for the next page. */
    @GET("api/v1/calendars/events/{eventId}/comments")
    suspend fun getEventCommentList(
        @Path("eventId") eventId: Long,
        @Query("type") type: String,
        @Query("limit") limit: Int,
        @Query("cursor") cursor: String?,
    ): EventCommentListResponse

    /**
     * Posting answers the user's own comment type, MyEventCommentResponse, rather than
     * EventCommentResponse.
     */
    @POST("api/v1/calendars/events/{eventId}/comments")
    suspend fun postComment(@Path("eventId") eventId: Long, @Body request: CommentRequest): NetworkResponse<MyEventCommentResponse>

    /**
     * A single comment by id.
     */
    @GET("api/v1/calendars/comments/{commentId}")
    suspend fun getEventComment(@Path("commentId") commentId: Long): NetworkResponse<EventCommentResponse>

    /**
     * A DELETE with no body and no result.
     */
    @DELETE("api/v1/calendars/comments/{commentId}")
    suspend fun deleteComment(@Path("commentId") commentId: Long)

    /** A page of a comment's replies of one kind. */
    @GET("api/v1/calendars/comments/{commentId}/replies")
    suspend fun getEventCommentReply(
        @Path("commentId") commentId: Long,
        @Query("type") type: String,
        @Query("limit") limit: Int,
        @Query("cursor") cursor: String?,
    ): EventCommentListResponse

    /** The actions the user may take on a comment (like, hide, report), named in [lang]. */
    @GET("api/v1/calendars/comments/{commentId}/actions")
    suspend fun getCalendarActions(@Path("commentId") commentId: Long, @Query("lang") lang: String): NetworkResponse<List<PerformActionResponse>>

    /**
     * Performs the chosen action with lang in the query; nothing is returned.
     */
    @POST("api/v1/calendars/comments/{commentId}/actions")
    suspend fun performCalendarAction(
        @Path("commentId") commentId: Long,
        @Query("lang") lang: String,
        @Body request: PerformCalendarActionRequest,
    )

    /**
     * The comment's text translated into lang, as a string.
     */
    @GET("api/v1/calendars/comments/{commentId}/translation")
    suspend fun translateComment(@Path("commentId") commentId: Long, @Query("lang") lang: String): NetworkResponse<String>
}
