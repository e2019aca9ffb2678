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

    @POST("api/v1/users/me/push-tokens")
    suspend fun saveDeviceToken(@Body request: SaveDeviceTokenRequest)

    // user and settings
    @GET("api/v1/users/me")
    suspend fun getUserProfile(): NetworkResponse<UserResponse>

    @PUT("api/v1/users/me/nickname")
    suspend fun modifyNickname(@Body request: ModifyNickname)

    @GET("api/v1/users/me/notification-settings")
    suspend fun getNotificationSettings(): NetworkResponse<UserNotificationSettingResponse>

    @PUT("api/v1/users/me/notification-settings")
    suspend fun updateNotificationSettings(@Body request: UpdateNotificationSettingsRequest): NetworkResponse<UserNotificationSettingResponse>

    @PUT("api/v1/users/me/call-notification")
    suspend fun updateCallStatus(@Body request: CallNotiStatusRequest)

    @PUT("api/v1/users/me/count-type")
    suspend fun updateCountType(@Body request: CountTypeRequest)

    @GET("api/v1/users/me/unread-count")
    suspend fun getUnreadCount(): NetworkResponse<UnreadCountResponse>

    @GET("api/v1/settings/advertising-popup")
    suspend fun getAdvertisingPopup(): NetworkResponse<AdvertisingPopupResponse?>

    // subscription
    @GET("api/v1/users/me/subscription")
    suspend fun getSubscription(): NetworkResponse<SubscriptionResponse?>

    @GET("api/v1/subscriptions/products")
    suspend fun getAllSubscriptionProducts(): NetworkResponse<List<ProductResponse>>

    @POST("api/v1/subscriptions/purchases")
    suspend fun completePurchase(@Body request: CompletePurchaseRequest): NetworkResponse<CompletePurchaseResponse>

    @POST("api/v1/subscriptions/purchases/restore")
    suspend fun restorePurchase(@Body request: RestorePurchaseRequest): NetworkResponse<CompletePurchaseResponse>

    @GET("api/v1/subscriptions/{subscriptionId}/status")
    suspend fun getSubscriptionStatus(@Path("subscriptionId") subscriptionId: Long): NetworkResponse<String>

    // album
    @GET("api/v1/albums/sections")
    suspend fun getAllAlbumSections(): NetworkResponse<List<AlbumSectionResponse>>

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

    @POST("api/v1/medias/{mediaId}/like")
    suspend fun likeMedia(@Path("mediaId") mediaId: Long)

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

    // calendar
    @GET("api/v1/calendars")
    suspend fun getCalendarList(): NetworkResponse<List<CalendarResponse>>

    @GET("api/v1/calendars/{calendarId}")
    suspend fun getCalendar(@Path("calendarId") calendarId: Int): NetworkResponse<CalendarResponse>

    /** A month's events of the given calendars (all when none is given). */
    @GET("api/v1/calendars/events")
    suspend fun getEventList(
        @Query("calendarIds") calendarIds: String?,
        @Query("year") year: Int,
        @Query("month") month: Int,
    ): EventListResponse

    @GET("api/v1/calendars/events/{eventId}")
    suspend fun getEventDetail(@Path("eventId") eventId: Long): NetworkResponse<EventResponse>

    @GET("api/v1/calendars/events/{eventId}/token")
    suspend fun getEventToken(@Path("eventId") eventId: Long, @Query("lang") lang: String): NetworkResponse<String>

    /** The event with its summary and description translated into [lang]. */
    @GET("api/v1/calendars/events/{eventId}/translation")
    suspend fun translateEventDetail(@Path("eventId") eventId: Long, @Query("lang") lang: String): NetworkResponse<EventResponse>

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

    @POST("api/v1/calendars/events/{eventId}/comments")
    suspend fun postComment(@Path("eventId") eventId: Long, @Body request: CommentRequest): NetworkResponse<MyEventCommentResponse>

    @GET("api/v1/calendars/comments/{commentId}")
    suspend fun getEventComment(@Path("commentId") commentId: Long): NetworkResponse<EventCommentResponse>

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

    @POST("api/v1/calendars/comments/{commentId}/actions")
    suspend fun performCalendarAction(
        @Path("commentId") commentId: Long,
        @Query("lang") lang: String,
        @Body request: PerformCalendarActionRequest,
    )

    @GET("api/v1/calendars/comments/{commentId}/translation")
    suspend fun translateComment(@Path("commentId") commentId: Long, @Query("lang") lang: String): NetworkResponse<String>
}
