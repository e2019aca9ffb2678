/*
 * Runs at most one wall-clock countdown coroutine and publishes its two remaining-second values
 * through one eagerly started StateFlow. startTimer cancels the previous countdown, waits for it
 * to end, then recomputes both values about once a second. When the OTP value reaches zero, it
 * emits a one-shot event.
 */
package co.evlera.account.domain.usecase

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * OTP 전송 후 1초 단위로 resend, OTP 타이머가 카운트다운되는 UseCase
 */
internal class WACombinedOtpTimerUseCase(private val coroutineScope: CoroutineScope) {

    private var timerJob: Job? = null
    private val resendTimeoutFlow = MutableStateFlow(0)
    private val otpTimeoutFlow = MutableStateFlow(0)

    private val timeoutEventChannel = MutableSharedFlow<Unit>(
        extraBufferCapacity = 1,
    )
    val otpTimeoutEvent = timeoutEventChannel.asSharedFlow() // OTP 타이머 만료 이벤트

    /**
     * Combined timer state (resend 타이머 + OTP 타이머)
     */
    val combinedTimerState = combine(
        resendTimeoutFlow,
        otpTimeoutFlow
    ) { resend, otp ->
        WACombinedOtpTimerState(resend, otp)
    }.stateIn(coroutineScope, SharingStarted.Eagerly, WACombinedOtpTimerState())

    /**
     * OTP 전송 후 타이머 시작
     * @param resendTimeoutSec resend 타이머 (기본 30초)
     * @param otpTimeoutSec OTP 유효시간
     */
    fun startTimer(
        resendTimeoutSec: Int = 30,
        otpTimeoutSec: Int
    ) {
        // The old job is cancelled here but joined inside the new coroutine. Its finally block,
        // which zeroes both flows, therefore runs before the new countdown writes; otherwise that
        // late reset could wipe the fresh values.
        val previousJob = timerJob
        previousJob?.cancel()

        timerJob = coroutineScope.launch(Dispatchers.Default) {
            // Wait for the cancelled countdown to finish its cleanup before writing the flows.
            previousJob?.join()
            try {
                // End times are fixed once, so late delays never accumulate drift; each tick
                // derives the remaining time from the clock.
                val otpEndTimeMs = System.currentTimeMillis() + otpTimeoutSec * 1000L
                val resendEndTimeMs = System.currentTimeMillis() + resendTimeoutSec * 1000L

                while (true) {
                    if (!isActive) break

                    val currentTimeMs = System.currentTimeMillis()
                    // Integer division truncates: 2,500 ms left gives 2 and -500 ms gives 0; maxOf
                    // clamps larger negatives to 0.
                    val otpRemaining = ((otpEndTimeMs - currentTimeMs) / 1000).toInt()
                    val resendRemaining = ((resendEndTimeMs - currentTimeMs) / 1000).toInt()

                    otpTimeoutFlow.value = maxOf(0, otpRemaining)
                    resendTimeoutFlow.value = maxOf(0, resendRemaining)

                    // Only the OTP value ends the loop; an otpTimeoutSec of 0 or less fires on the
                    // first pass. The flow has no replay, so the event is lost if nothing is
                    // collecting.
                    if (otpTimeoutFlow.value <= 0) {
                        timeoutEventChannel.emit(Unit)
                        break
                    }

                    // 다음 초 경계까지 대기
                    val currentSecond = currentTimeMs / 1000
                    // Waits until the next whole epoch second, e.g. now 12,345 ms gives 13,000 and
                    // a 655 ms delay.
                    val nextSecondMs = (currentSecond + 1) * 1000
                    val delayMs = nextSecondMs - currentTimeMs
                    if (delayMs > 0) {
                        delay(delayMs)
                    }
                }
            } finally {
                // This runs on timeout, cancellation or error, so a stopped timer always reads
                // zero.
                otpTimeoutFlow.value = 0
                resendTimeoutFlow.value = 0
            }
        }
    }

    /**
     * Cancellation is asynchronous; the zero reset follows once the coroutine stops.
     */
    fun stopTimer() {
        timerJob?.cancel()
    }
}
