/*
 * Builds the address of a notice page from the server-provided notice base URL, the caller's path
 * and a query carrying app id, current language code, platform and device id. The server settings,
 * language and device id are read one after another before the string is assembled.
 */
package app.config.usecase

import device.DeviceDataSource
import app.usecase.NoParams
import app.usecase.SuspendUseCase
import javax.inject.Inject
import kotlinx.coroutines.flow.first

class GetNoticeUrlUseCase @Inject constructor(
    private val deviceDataSource: DeviceDataSource,
    private val getCurrentLanguageUseCase: GetCurrentLanguageUseCase,
    private val serverSettingsUseCase: ObserveServerSettingsUseCase,
) : SuspendUseCase<String, String>() {
    override suspend fun invoke(params: String): String {
        // Takes only the first emitted settings value from the observed flow, suspending until one
        // arrives.
        val serverSettings = serverSettingsUseCase(NoParams).first()
        val baseUrl = serverSettings.noticeUrl
        val currentLanguage = getCurrentLanguageUseCase(NoParams).code
        val deviceId = deviceDataSource.getDeviceId()
        // params is placed between the base URL and the '?' with no separator or encoding added,
        // so the base and path must already join correctly.
        return baseUrl + params +
                "?appId=YOUR_APP_ID" +
                "&language=" + currentLanguage +
                "&platform=AOS" +
                "&device_id=" + deviceId
    }
}
