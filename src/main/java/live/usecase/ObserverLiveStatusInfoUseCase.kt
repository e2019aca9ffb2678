/*
 * Turns a one-shot remote call into a polling flow. It fetches with the Long argument, emits each
 * successful value, and waits between requests for the period carried by the latest success.
 * Failed responses are skipped without emitting. Polling never ends by itself, so it stops only
 * when the collector's coroutine is cancelled.
 */
package live.usecase

import age.verification.Result
import app.model.LiveStatusInfo
import app.network.RemoteApi
import app.usecase.ObservableUseCase
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class ObserveLiveStatusInfoUseCase @Inject constructor(
    private val liveRepository: RemoteApi
) : ObservableUseCase<Long, LiveStatusInfo>() {

    override fun buildObservable(arg: Long): Flow<LiveStatusInfo> {
        return flow {
            // The first request runs as soon as collection starts, with no delay before it.
            var response: Result<LiveStatusInfo> = liveRepository.fetchPlan(arg)
            // Polls forever, waiting the period given by the last successful response (or the default) between requests.
            while (true) {
                if (response is Result.Success) {
                    emit(response.value)
                }
                // For example, a success with callPeriodMilliSecond 3000 waits 3 s; a failure, or
                // a missing period, waits 10000 ms.
                val delayMS = (response as? Result.Success)?.value?.callPeriodMilliSecond
                    ?: DEFAULT_DELAY_MS

                delay(delayMS)
                response = liveRepository.fetchPlan(arg)
            }
        }
    }

    companion object {
        const val DEFAULT_DELAY_MS = 10000L
    }
}
