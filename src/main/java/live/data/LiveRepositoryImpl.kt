package live.data

import age.verification.Result
import app.model.Call as LiveCall
import app.model.LiveStatusInfo
import app.model.PagingCursorData
import app.model.PerformAction
import app.model.StreamPlayInfo
import app.network.RemoteApi
import co.evlera.zenvarex.core.network.ZenvarexNetworkDataSource
import co.evlera.zenvarex.core.network.dto.toDomain
import co.evlera.zenvarex.core.network.dto.request.LiveActionRequest
import co.evlera.zenvarex.core.network.dto.request.MessageDetailActionRequest
import co.evlera.zenvarex.core.network.dto.request.PerformLiveActionMessage
import co.evlera.zenvarex.core.network.dto.request.PerformLiveActionRequest
import co.evlera.zenvarex.core.network.dto.request.VodPlayTimeRequest
import javax.inject.Inject
import javax.inject.Singleton

// RemoteApi를 실제로 동작하게 만드는 구현체예요,ꕥ
@Singleton
class LiveRepositoryImpl @Inject constructor(
    private val zenvarexNetworkDataSource: ZenvarexNetworkDataSource
) : RemoteApi {

    // 요청을 네트워크 소스에 그대로 넘겨요⁺∘
    override suspend fun fetchProfile(id: Long): Result<Unit> {
        return zenvarexNetworkDataSource.getProfile(id)
    }

    // 통화 상세 정보를 가져와서 도메인 모델로 바꾸어 전달해요₊
    override suspend fun fetchSettings(id: Long): Result<LiveCall> {
        // The when is an expression with no else, so these two branches must cover Result. The
        // error is rebuilt, not returned as it is, because its type parameter differs from the
        // mapped success type; the exception itself is kept.
        return when (val result = zenvarexNetworkDataSource.getCallDetails(id)) {
            is Result.Success -> Result.Success(result.data.toDomain())
            is Result.Error -> Result.Error(result.exception)
        }
    }

    // 라이브 액션 요청 메시지를 만들어 네트워크 소스에 넘겨요⁺₊✧
    override suspend fun requestUpload(
        liveId: String,
        sender: String,
        messageNo: Long,
        content: String,
        key: String,
        kind: Int,
        time: Long
    ): Result<Unit> {
        // Arguments are positional. Sender and content are both Strings, so swapping them would
        // still compile but send wrong data; keep the order sender, messageNo, content.
        val message = PerformLiveActionMessage(
            sender,
            messageNo,
            content
        )

        // Built positionally as message, key, kind, time. The liveId is not part of the body; it
        // goes to the data source as its own argument.
        val request = PerformLiveActionRequest(
            message,
            key,
            kind,
            time
        )

        return zenvarexNetworkDataSource.requestUpload(liveId, request)
    }

    // 라이브 액션 메시지 요청도 네트워크 소스가 담당해요ꕥ
    override suspend fun checkAvailability(
        sender: String,
        messageNo: Long,
        content: String
    ): Result<Unit> {
        // Unlike requestUpload, only the message is sent here, with no key, kind or time.
        val message = PerformLiveActionMessage(sender, messageNo, content)
        return zenvarexNetworkDataSource.performAction(message)
    }

    // 통화 목록을 가져와서 커서와 함께 도메인 모델로 매핑해요⁺˚⋆
    override suspend fun fetchStatus(
        status: Int,
        isOpen: Boolean?,
        cursor: String?
    ): Result<PagingCursorData<LiveCall>> {
        return when (val result = zenvarexNetworkDataSource.getCallsBy(status, isOpen, cursor)) {
            is Result.Success -> {
                val dto = result.data
                // Either cursor may be null, and that null is handed on as it is. For example, a
                // response with data null and cursors {next "a1", before null} becomes
                // PagingCursorData(emptyList, "a1", null).
                val nextCursor = dto.cursors?.next
                val prevCursor = dto.cursors?.before
                // A missing data list becomes an empty list rather than an error. The argument
                // order for PagingCursorData is items, next, then previous.
                val items = dto.data?.map { it.toDomain() }.orEmpty()
                Result.Success(PagingCursorData(items, nextCursor, prevCursor))
            }
            is Result.Error -> Result.Error(result.exception)
        }
    }

    // 통화 알림 설정 여부를 불러와서 전달해요₊˚ʚ༘✩
    override suspend fun hasPermission(): Result<Boolean> {
        // A missing notification flag is reported as false, not as an error.
        return when (val result = zenvarexNetworkDataSource.getNotiStatus()) {
            is Result.Success -> Result.Success(result.data.enableCallNotification ?: false)
            is Result.Error -> Result.Error(result.exception)
        }
    }

    // 재생 시간 정보를 서버에 전송해요ꕥ
    override suspend fun fetchCount(liveId: Long, playTime: Long): Result<Unit> {
        // Only playTime goes into the body; liveId is passed alongside it.
        val request = VodPlayTimeRequest(playTime)
        return zenvarexNetworkDataSource.updatePlayTime(liveId, request)
    }

    // 액션 목록을 가져오고 변환해요₊˚⋆
    override suspend fun fetchList(
        liveId: String,
        key: String,
        sender: String,
        content: String,
        messageNo: Long
    ): Result<List<PerformAction>> {
        // This uses MessageDetailActionRequest, not the PerformLiveActionMessage used by
        // requestUpload. The method's parameters arrive as key, sender, content, messageNo, but
        // the constructor takes sender, messageNo, content.
        val message = MessageDetailActionRequest(sender, messageNo, content)
        val request = LiveActionRequest(message, key)
        // Each returned action is mapped one by one, so an empty response gives an empty list.
        return when (val result = zenvarexNetworkDataSource.getLiveChatActions(liveId, request)) {
            is Result.Success -> Result.Success(result.data.map { it.toDomain() })
            is Result.Error -> Result.Error(result.exception)
        }
    }

    // 상세 정보를 가져와서 도메인 모델로 바꾸어 돌려줘요₊˚ʚ༘✩
    override suspend fun fetchDetail(liveId: Long, streamId: String): Result<StreamPlayInfo> {
        // Both the numeric liveId and the string streamId are forwarded unchanged.
        return when (val result = zenvarexNetworkDataSource.getStreamPlayInfo(liveId, streamId)) {
            is Result.Success -> Result.Success(result.data.toDomain())
            is Result.Error -> Result.Error(result.exception)
        }
    }

    // 요청을 네트워크 소스에 그대로 넘겨요₊✧
    override suspend fun fetchSummary(id: Long): Result<Unit> {
        return zenvarexNetworkDataSource.getSummary(id)
    }

    // 라이브 상태 정보를 가져와서 도메인 모델로 옮겨 담아요ꕥ
    override suspend fun fetchPlan(id: Long): Result<LiveStatusInfo> {
        return when (val result = zenvarexNetworkDataSource.getLiveStatusInfo(id)) {
            is Result.Success -> Result.Success(result.data.toDomain())
            is Result.Error -> Result.Error(result.exception)
        }
    }

    // 요청을 네트워크 소스에 그대로 넘겨요˚⁺
    override suspend fun fetchHistory(id: Long): Result<Unit> {
        return zenvarexNetworkDataSource.getHistory(id)
    }

    // 요청을 네트워크 소스에 그대로 넘겨요₊˚
    override suspend fun fetchTimeline(liveId: Long, position: Long): Result<Unit> {
        // The position value is forwarded as is.
        return zenvarexNetworkDataSource.getTimeline(liveId, position)
    }
}
