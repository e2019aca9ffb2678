package network.api

import co.evlera.zenvarex.core.network.dto.AdvertisingPopupResponse
import co.evlera.zenvarex.core.network.dto.AlbumResponse
import co.evlera.zenvarex.core.network.dto.AlbumSectionResponse
import co.evlera.zenvarex.core.network.dto.CompletePurchaseResponse
import co.evlera.zenvarex.core.network.dto.MediasResponse
import co.evlera.zenvarex.core.network.dto.NetworkResponse
import co.evlera.zenvarex.core.network.dto.ProductResponse
import co.evlera.zenvarex.core.network.dto.SubscriptionResponse
import co.evlera.zenvarex.core.network.dto.UnreadCountResponse
import co.evlera.zenvarex.core.network.dto.UserNotificationSettingResponse
import co.evlera.zenvarex.core.network.dto.UserResponse
import co.evlera.zenvarex.core.network.dto.request.CallNotiStatusRequest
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

    // podcasts: pages answer `{data, cursors}`; `cursors.next` asks for the next page
    @GET("api/v1/podcasts/tags")
    suspend fun getPodcastTags(): NetworkResponse<List<co.evlera.zenvarex.core.network.dto.PodcastTagResponse>>

    @GET("api/v1/podcasts/series")
    suspend fun getPodcastSeries(@Query("limit") limit: Int, @Query("cursor") cursor: String?): co.evlera.zenvarex.core.network.dto.PodcastSeriesPagingResponse

    @GET("api/v1/podcasts/series/{seriesId}")
    suspend fun getPodcastSeriesById(@Path("seriesId") seriesId: Long): NetworkResponse<co.evlera.zenvarex.core.network.dto.PodcastSeriesResponse>

    @GET("api/v1/podcasts/series/{seriesId}/episode-count")
    suspend fun getPodcastEpisodeCount(@Path("seriesId") seriesId: Long): NetworkResponse<Long>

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

    @GET("api/v1/podcasts/episodes/{episodeId}")
    suspend fun getPodcastEpisode(@Path("episodeId") episodeId: Long): NetworkResponse<co.evlera.zenvarex.core.network.dto.PodcastEpisodeResponse>

    /** The playable address of an episode's audio. */
    @GET("api/v1/podcasts/episodes/{episodeId}/playback")
    suspend fun getPodcastPlayback(@Path("episodeId") episodeId: Long): NetworkResponse<String>

    @POST("api/v1/podcasts/episodes/{episodeId}/like")
    suspend fun likePodcastEpisode(@Path("episodeId") episodeId: Long)

    @DELETE("api/v1/podcasts/episodes/{episodeId}/like")
    suspend fun unlikePodcastEpisode(@Path("episodeId") episodeId: Long)

    /** The position (s) reached in an episode: it joins the user's history. */
    @PUT("api/v1/podcasts/episodes/{episodeId}/play-time")
    suspend fun updatePodcastPlayTime(@Path("episodeId") episodeId: Long, @Body request: co.evlera.zenvarex.core.network.dto.request.PlayTimeRequest)

    @GET("api/v1/podcasts/episodes/liked")
    suspend fun getLikedPodcastEpisodes(@Query("limit") limit: Int, @Query("cursor") cursor: String?): co.evlera.zenvarex.core.network.dto.PodcastEpisodePagingResponse

    /** The episodes the user played, last played first, each with its position. */
    @GET("api/v1/podcasts/episodes/played")
    suspend fun getPlayedPodcastEpisodes(@Query("limit") limit: Int, @Query("cursor") cursor: String?): co.evlera.zenvarex.core.network.dto.PodcastEpisodePagingResponse

    @POST("api/v1/podcasts/episodes/search")
    suspend fun searchPodcastEpisodes(
        @Query("limit") limit: Int,
        @Query("cursor") cursor: String?,
        @Body request: co.evlera.zenvarex.core.network.dto.request.SearchRequest,
    ): co.evlera.zenvarex.core.network.dto.PodcastEpisodePagingResponse
}
