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

    // calendar
    override suspend fun getCalendarList() = call { zenvarexServiceApi.getCalendarList().data }
    override suspend fun getCalendar(calendarId: Int) = call { zenvarexServiceApi.getCalendar(calendarId).data }
    override suspend fun getCalendarActions(token: String, calenderId: Long) =
        call { zenvarexServiceApi.getCalendarActions(calenderId, token).data }
    override suspend fun performCalendarAction(token: String, calendarId: Long, request: PerformCalendarActionRequest) =
        call { zenvarexServiceApi.performCalendarAction(calendarId, token, request) }
    override suspend fun getEventList(calendarIds: List<Long>, year: Int, month: Int) =
        call { zenvarexServiceApi.getEventList(calendarIds.takeIf { it.isNotEmpty() }?.joinToString(","), year, month) }
    override suspend fun getEventToken(token: String, eventId: Long) = call { zenvarexServiceApi.getEventToken(eventId, token).data }
    override suspend fun getEventDetail(eventId: Long) = call { zenvarexServiceApi.getEventDetail(eventId).data }
    override suspend fun translateEventDetail(token: String, eventId: Long) =
        call { zenvarexServiceApi.translateEventDetail(eventId, token).data }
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
