/*
 * Writes a confirmed time for one channel into PhoningPreferencesDataSource. Unlike the other use
 * cases here, it calls no API.
 */
package app.message.usecase

import preferences.PhoningPreferencesDataSource
import javax.inject.Inject
import app.usecase.SuspendUseCase

class SetProfileConfirmedTimeUseCase @Inject constructor(
  private val zenvarexPreferencesDataSource: PhoningPreferencesDataSource,
) : SuspendUseCase<SetProfileConfirmedTimeUseCase.Params, Unit>() {
  /**
   * Returns Unit rather than a Result, so callers get no success or failure value back from this
   * call.
   */
  override suspend fun invoke(params: Params) {
    zenvarexPreferencesDataSource.setProfileConfirmedTime(params.channelId, params.confirmedTime)
  }

  data class Params(
    val channelId: String,
    val confirmedTime: Long,
  )
}
