/*
 * Handles the play info result for a live call: on success it builds the stream info from the
 * returned URL and the call's path and cast info, and on failure it goes through reportError and
 * ends up as a mapped error in the detail state.
 */
package co.evlera.zenvarex.feature.live.calldetails

import core.Result
import domain.LiveCall
import domain.PlayInfo
import kotlinx.coroutines.flow.update
import player.info.StreamInfo

class PlayInfoResultHandler(
    private val model: CallDetailsViewModel,
    private val liveCall: LiveCall
) : (Result<PlayInfo>) -> Unit {
    override fun invoke(result: Result<PlayInfo>) {
        when (result) {
            is Result.Success -> {
                val data = result.data

                // Only streamInfo changes, so other fields such as error keep their values.
                model._detailState.update { state ->
                    state.copy(
                        streamInfo = StreamInfo(
                            playInfo = data.url(),
                            path = liveCall.path(),
                            castInfo = liveCall.castInfo()
                            )
                    )
                }
            }
            is Result.Failure -> {
                // Uses the same mapping as PlayInfoResultErrorHandler, written inline.
                model.reportError(result.error) { throwable ->
                    model._detailState.update { state ->
                        state.copy(error = model.mapError(throwable))
                    }
                }
            }
        }
    }
}
