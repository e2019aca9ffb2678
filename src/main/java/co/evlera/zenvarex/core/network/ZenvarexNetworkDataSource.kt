package co.evlera.zenvarex.core.network

import age.verification.Result
import co.evlera.zenvarex.core.network.dto.AdvertisingPopupResponse
import co.evlera.zenvarex.core.network.dto.CompletePurchaseResponse
import co.evlera.zenvarex.core.network.dto.ProductResponse
import co.evlera.zenvarex.core.network.dto.AlbumResponse
import co.evlera.zenvarex.core.network.dto.AlbumSectionResponse
import co.evlera.zenvarex.core.network.dto.MediasResponse
import co.evlera.zenvarex.core.network.dto.ServerSettingsResponse
import co.evlera.zenvarex.core.network.dto.SubscriptionResponse
import co.evlera.zenvarex.core.network.dto.UnreadCountResponse
import co.evlera.zenvarex.core.network.dto.UserNotificationSettingResponse
import co.evlera.zenvarex.core.network.dto.UserResponse
import co.evlera.zenvarex.core.network.dto.request.CallNotiStatusRequest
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
    suspend fun logOut(request: LogoutRequest): Result<Unit>
    suspend fun saveDeviceToken(request: SaveDeviceTokenRequest): Result<Unit>

    // user and settings
    suspend fun getServerSettings(): Result<ServerSettingsResponse>
    suspend fun getUserProfile(): Result<UserResponse>
    suspend fun modifyNickname(request: ModifyNickname): Result<Unit>
    suspend fun getNotificationSettings(): Result<UserNotificationSettingResponse>
    suspend fun updateNotificationSettings(request: UpdateNotificationSettingsRequest): Result<UserNotificationSettingResponse>
    suspend fun updateCallStatus(request: CallNotiStatusRequest): Result<Unit>
    suspend fun updateCountType(request: CountTypeRequest): Result<Unit>
    suspend fun getUnreadCount(): Result<UnreadCountResponse>
    suspend fun getAdvertisingPopup(): Result<AdvertisingPopupResponse?>

    // subscription
    suspend fun getSubscription(): Result<SubscriptionResponse?>
    suspend fun getAllSubscriptionProducts(): Result<List<ProductResponse>>
    suspend fun completePurchase(request: CompletePurchaseRequest): Result<CompletePurchaseResponse>
    suspend fun restorePurchase(request: RestorePurchaseRequest): Result<CompletePurchaseResponse>
    suspend fun getSubscriptionStatus(subscriptionId: Long): Result<String>

    // album
    suspend fun getAllAlbumSections(): Result<List<AlbumSectionResponse>>
    suspend fun getAlbumBy(albumId: Long): Result<AlbumResponse>
    suspend fun getMediasBy(albumId: Long?, isLiked: Boolean?, limit: Int, cursor: String?, order: String?): Result<MediasResponse>
    suspend fun getMediaSummary(mediaId: Long): Result<Unit>
    suspend fun getMediaById(mediaId: Long): Result<Unit>
    suspend fun getMediaUrl(mediaId: String): Result<String>
    suspend fun getPhoto(url: String): Result<InputStream>
    suspend fun getVideo(url: String): Result<InputStream>
    suspend fun getChatVideo(url: String, fileName: String): Result<InputStream>

    // messages
    suspend fun updateMessageReadTime(messageId: String, request: MessageReadTimeRequest): Result<Unit>

    // notifications
    suspend fun deleteNotification(notificationId: Long): Result<Unit>

    // podcasts (tags, series, episodes in cursor pages, likes, history, play times, search)
    suspend fun loadAllItems(): Result<List<co.evlera.zenvarex.core.network.dto.PodcastTagResponse>>
    suspend fun loadItemsByType(limit: Int, cursor: String?): Result<co.evlera.zenvarex.core.network.dto.PodcastSeriesPagingResponse>
    suspend fun loadItemStatus(seriesId: Long): Result<co.evlera.zenvarex.core.network.dto.PodcastSeriesResponse>
    suspend fun getItemCount(seriesId: Long): Result<Long>
    suspend fun loadItemName(seriesId: Long): Result<String>
    suspend fun updateItemWithKey(seriesId: Long, cursor: String?, limit: Int, order: String): Result<co.evlera.zenvarex.core.network.dto.PodcastEpisodePagingResponse>
    suspend fun saveItems(tagIds: List<Long>, cursor: String?, limit: Int): Result<co.evlera.zenvarex.core.network.dto.PodcastEpisodePagingResponse>
    suspend fun loadItemById(episodeId: Long): Result<co.evlera.zenvarex.core.network.dto.PodcastEpisodeResponse>
    suspend fun getPodcastPlayback(episodeId: Long): Result<String>
    suspend fun loadItemRecord(episodeId: Long): Result<Unit>
    suspend fun deleteItem(episodeId: Long): Result<Unit>
    suspend fun updatePlayTime(episodeId: Long, request: co.evlera.zenvarex.core.network.dto.request.PlayTimeRequest): Result<Unit>
    suspend fun saveItem(cursor: String?, limit: Int): Result<co.evlera.zenvarex.core.network.dto.PodcastEpisodePagingResponse>
    suspend fun saveItemByKey(cursor: String?, limit: Int): Result<co.evlera.zenvarex.core.network.dto.PodcastEpisodePagingResponse>
    suspend fun searchEpisodes(cursor: String?, limit: Int, request: co.evlera.zenvarex.core.network.dto.request.SearchRequest): Result<co.evlera.zenvarex.core.network.dto.PodcastEpisodePagingResponse>
}
