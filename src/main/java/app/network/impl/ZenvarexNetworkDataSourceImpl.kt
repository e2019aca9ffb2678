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

    private suspend fun <T> call(block: suspend () -> T): Result<T> = try {
        Result.Success(block())
    } catch (e: CancellationException) {
        throw e
    } catch (e: HttpException) {
        Result.Error(e.toFailure())
    } catch (e: IOException) {
        Result.Error(NetworkError(e))
    }

    private fun HttpException.toFailure(): Throwable {
        if (code() == 401) return ThrowableUtils.logoutError
        val body = runCatching { Gson().fromJson(response()?.errorBody()?.charStream(), ErrorResponse::class.java) }.getOrNull()
        return BadRequest(body?.errorCode ?: "http_${code()}", body?.getFinalErrorMessage() ?: message())
    }

    // auth
    override suspend fun logIn(request: LoginRequest): Result<Unit> = call {
        tokenStore.tokens = noAuthZenvarexApi.logIn(request).data.toDomain()
    }

    override suspend fun logOut(request: LogoutRequest): Result<Unit> = call {
        zenvarexServiceApi.logOut(request)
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
    override suspend fun getMediasBy(albumId: Long?, isLiked: Boolean?, limit: Int, cursor: String?, order: String?) =
        call { zenvarexServiceApi.getMediasBy(albumId, isLiked, limit, cursor, order) }
    override suspend fun getMediaSummary(mediaId: Long) = call { zenvarexServiceApi.likeMedia(mediaId) }
    override suspend fun getMediaById(mediaId: Long) = call { zenvarexServiceApi.unlikeMedia(mediaId) }
    override suspend fun getMediaUrl(mediaId: String) = call { zenvarexServiceApi.getMediaUrl(mediaId).data }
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
    override suspend fun updateItemWithKey(seriesId: Long, cursor: String?, limit: Int, order: String) =
        call { zenvarexServiceApi.getPodcastEpisodesBySeries(seriesId, limit, cursor, order) }
    override suspend fun saveItems(tagIds: List<Long>, cursor: String?, limit: Int) =
        call { zenvarexServiceApi.getPodcastEpisodes(tagIds.joinToString(",").ifEmpty { null }, limit, cursor) }
    override suspend fun loadItemById(episodeId: Long) = call { zenvarexServiceApi.getPodcastEpisode(episodeId).data }
    override suspend fun getPodcastPlayback(episodeId: Long) = call { zenvarexServiceApi.getPodcastPlayback(episodeId).data }
    override suspend fun loadItemRecord(episodeId: Long) = call { zenvarexServiceApi.unlikePodcastEpisode(episodeId) }
    override suspend fun deleteItem(episodeId: Long) = call { zenvarexServiceApi.likePodcastEpisode(episodeId) }
    override suspend fun updatePlayTime(episodeId: Long, request: co.evlera.zenvarex.core.network.dto.request.PlayTimeRequest) =
        call { zenvarexServiceApi.updatePodcastPlayTime(episodeId, request) }
    override suspend fun saveItem(cursor: String?, limit: Int) = call { zenvarexServiceApi.getLikedPodcastEpisodes(limit, cursor) }
    override suspend fun saveItemByKey(cursor: String?, limit: Int) = call { zenvarexServiceApi.getPlayedPodcastEpisodes(limit, cursor) }
    override suspend fun searchEpisodes(cursor: String?, limit: Int, request: co.evlera.zenvarex.core.network.dto.request.SearchRequest) =
        call { zenvarexServiceApi.searchPodcastEpisodes(limit, cursor, request) }
}
