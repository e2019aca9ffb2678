/*
 * Fetches server settings from the account repository and, on success, adds two derived values to
 * the same settings object. One is whether the current time lies inside the maintenance window.
 * The other is which update state fits the installed app version. Both checks run as sibling
 * coroutines, and a repository error is passed on with its exception.
 */
package app.config.usecase

import age.verification.Result
import age.verification.Utils
import device.DeviceDataSource
import app.data.repository.AccountRepository
import app.model.ServerSettings
import app.model.ServerState
import app.usecase.NoParams
import app.usecase.SuspendUseCase
import javax.inject.Inject
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import java.util.Calendar
import java.util.Date

class GetServerSettingsUseCase @Inject constructor(
    private val userSettingsRepository: AccountRepository,
    private val deviceDataSource: DeviceDataSource
) : SuspendUseCase<NoParams, Result<ServerSettings>>() {
    override suspend fun invoke(
        params: NoParams
    ): Result<ServerSettings> {
        return when (val result = userSettingsRepository.getServerSettings()) {
            is Result.Success -> {
                val settings = result.data
                // Maintenance window and update type are resolved concurrently.
                coroutineScope {
                    val isMaintenanceDeferred = async {
                        val updateDate = Calendar.getInstance().time
                        isWithinWindow(
                            startAt = settings.maintenanceStartAt,
                            endAt = settings.maintenanceEndAt,
                            checkDate = updateDate
                        )
                    }
                    val updateTypeDeferred = async {
                        determineUpdateType(
                            minVer = settings.minAppVersion,
                            latestVer = settings.latestAppVersion,
                            currentVer = deviceDataSource.getAppVersion()
                        )
                    }
                    // The maintenance-window result is what gets stored in isLoaded.
                    settings.isLoaded = isMaintenanceDeferred.await()
                    settings.state = updateTypeDeferred.await()
                }

                Result.Success(settings)
            }

            is Result.Error -> {
                // Builds a new Error around the same exception rather than returning the original
                // result.
                Result.Error(exception = result.exception)
            }
        }
    }

    private fun isWithinWindow(
        startAt: Date?,
        endAt: Date?,
        checkDate: Date
    ): Boolean {
        // If either bound is missing, there is no window, and maintenance is reported as false.
        if (startAt == null || endAt == null) return false
        // Both bounds are exclusive, so a check exactly at startAt or endAt counts as outside.
        return checkDate.after(startAt) && checkDate.before(endAt)
    }

    private fun determineUpdateType(
        minVer: String,
        latestVer: String,
        currentVer: String
    ): ServerState {
        return when {
            // The minimum-version check comes first, so a version failing both checks gets
            // FORCE_UPDATE rather than RECOMMEND_UPDATE.
            Utils.isVersionLower(currentVer, minVer) -> ServerState.FORCE_UPDATE
            Utils.isVersionLower(currentVer, latestVer) -> ServerState.RECOMMEND_UPDATE
            else -> ServerState.NONE
        }
    }

}
