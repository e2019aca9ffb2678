package app.network

import age.verification.Result
import app.model.Call as LiveCall
import app.model.LiveStatusInfo
import app.model.PagingCursorData
import app.model.PerformAction
import app.model.StreamPlayInfo

/**
 * The live calls' data, as the use cases call it (the Kotlin form of the decompiled RemoteApi.java,
 * its members in order, their parameters named as the callers pass them).
 */
interface RemoteApi {
    suspend fun checkAvailability(channelId: String, messageTime: Long, userId: String): Result<Unit>

    suspend fun fetchCount(liveId: Long, playtime: Long): Result<Unit>

    suspend fun fetchDetail(id: Long, deviceType: String): Result<StreamPlayInfo>

    suspend fun fetchHistory(id: Long): Result<Unit>

    suspend fun fetchList(locale: String, content: String, channelId: String, userId: String, messageTime: Long): Result<List<PerformAction>>

    suspend fun fetchPlan(id: Long): Result<LiveStatusInfo>

    suspend fun fetchProfile(id: Long): Result<Unit>

    suspend fun fetchSettings(id: Long): Result<LiveCall>

    suspend fun fetchStatus(limit: Int, isSeen: Boolean?, cursor: String?): Result<PagingCursorData<LiveCall>>

    suspend fun fetchSummary(id: Long): Result<Unit>

    suspend fun fetchTimeline(videoId: Long, count: Long): Result<Unit>

    suspend fun hasPermission(): Result<Boolean>

    suspend fun requestUpload(
        language: String,
        channelId: String,
        messageTime: Long,
        userId: String,
        content: String,
        performActionId: Int,
        createAt: Long,
    ): Result<Unit>
}
