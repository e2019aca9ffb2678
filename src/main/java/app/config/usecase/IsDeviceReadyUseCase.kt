/*
 * Exposes the device data source's readiness check as a suspend use case with no parameters and no
 * added logic.
 */
package app.config.usecase

import device.DeviceDataSource
import app.usecase.NoParams
import app.usecase.SuspendUseCase
import javax.inject.Inject

class IsDeviceReadyUseCase @Inject constructor(
    private val deviceDataSource: DeviceDataSource
) : SuspendUseCase<NoParams, Boolean>() {
    override suspend fun invoke(params: NoParams): Boolean {
        return deviceDataSource.isReady()
    }
}
