/*
 * Builds stream play info for an ID. For LIVE streams it first calls fetchProfile, then requests
 * details with the device platform name upper-cased.
 */
package live.usecase

import age.verification.Result
import device.DeviceDataSource
import app.model.CallType
import app.model.StreamPlayInfo
import app.network.RemoteApi
import app.usecase.SuspendUseCase
import javax.inject.Inject

class GetStreamPlayInfoUseCase @Inject constructor(
    private val liveRepository: RemoteApi,
    private val deviceDataSource: DeviceDataSource
) : SuspendUseCase<GetStreamPlayInfoUseCase.Params, Result<StreamPlayInfo>>() {

    override suspend fun execute(params: Params): Result<StreamPlayInfo> {
        if (params.streamType == CallType.LIVE)
            // This result is not checked, so fetchDetail runs afterwards even if this call fails.
            liveRepository.fetchProfile(params.id)

        return liveRepository.fetchDetail(
            id = params.id,
            deviceType = deviceDataSource.platform().uppercase()
        )
    }

    data class Params(val id: Long, val streamType: CallType)
}
