/*
 * Sends live watching pings on a schedule driven by playback progress events. onProgress compares
 * the clock with triggerTime and submits a request to the executor, and the callPeriod in the
 * reply (in seconds) sets the next trigger. onInit arms the sender with a URI and onReset disarms
 * it and clears the counters. The atomics are shared between the thread calling the listener and
 * the executor threads. requestTime holds Long.MIN_VALUE + 1 while no request is in flight, so the
 * timeout check only applies between sending and finishing.
 */
package com.naver.prismplayer.live

import app.analytics2.AnalyticsListener
import analytics.EventSnippet
import com.naver.prismplayer.api.live.LiveWatchingResponse
import com.naver.prismplayer.api.parseJson
import com.naver.prismplayer.api.requestLiveWatching
import com.naver.prismplayer.api.toHmacUri
import app.logging.nelo2.Logger
import util.Clock
import util.DefaultClock
import app.util.PlaybackUriSet
import util.formatTime
import java.util.concurrent.Callable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong

/**
 * watchingUri를 호출해야할 시점에 따라 ping을 주기적으로 날리고
 * 서버에서 응답된 callPeriod값으로 다시 ping을 날린다.
 */
class LivePingSender(
    private val clock: Clock = DefaultClock(),
    private val executor: ExecutorService = ioExecutor
) : AnalyticsListener {

    companion object {
        private const val TAG = "LivePingSender"

        /**
         * Given to requestLiveWatching, and also used by onProgress to cancel a request still
         * running this many milliseconds after it was sent.
         */
        private const val TIMEOUT_MILLIS = 5000

        /**
         * Delay before retrying after a failed request: 10,000 ms.
         */
        private const val DEFAULT_PERIOD_MILLIS = 10 * 1000L

        /**
         * A single pool shared by every instance that uses the default executor; it is created on
         * first access.
         */
        private val ioExecutor: ExecutorService by lazy { Executors.newCachedThreadPool(LivePingThreadFactory()) }
    }

    @Volatile
    private var watchingUri: PlaybackUriSet? = null

    @Volatile
    private var watchingFuture: Future<LiveWatchingResponse?>? = null

    // 호출횟수
    private val pingCount = AtomicInteger(0)

    // 다음번 호출 시간
    private val triggerTime = AtomicLong(0)

    // 요청 전송 시간
    private val requestTime = AtomicLong(Long.MIN_VALUE + 1)

    /**
     * Set by onReset and cleared by onInit; it stops onProgress from triggering and is passed to
     * request.execute.
     */
    private val canceled = AtomicBoolean(false)

    /**
     * cancel(true) also interrupts the thread if the task has already started.
     */
    private fun Future<*>.cancelIfRunning() {
        if (!isDone) {
            cancel(true)
        }
    }

    /**
     * pingCount is not incremented here, so the next request is still sent as the first. Example:
     * a failure at elapsed 50,000 ms schedules the retry at 60,000 ms.
     */
    private fun onRequestFailure(
        cause: Throwable?,
        retryableMillis: Long = DEFAULT_PERIOD_MILLIS
    ) {
        Logger.logError(
            TAG, "[#${pingCount.get()}] Failed to send `watchingCp`."
                    + " scheduled @ ${formatTime(clock.currentTimeMillis() + retryableMillis)} (+$retryableMillis ms)",
            cause
        )
        triggerTime.set(clock.elapsedMillis() + retryableMillis)
        requestTime.set(Long.MIN_VALUE + 1)
    }

    /**
     * Example: callPeriod 30 arrives here as 30,000 ms, so a success at elapsed 100,000 ms
     * triggers the next ping at 130,000 ms.
     */
    private fun onRequestSuccess(retryableMillis: Long) {
        Logger.logInfo(
            TAG, "[#${pingCount.incrementAndGet()}]"
                    + " scheduled @ ${formatTime(clock.currentTimeMillis() + retryableMillis)} (+$retryableMillis ms)"
        )
        triggerTime.set(clock.elapsedMillis() + retryableMillis)
        requestTime.set(Long.MIN_VALUE + 1)
    }

    private fun sendWatchingCp(eventSnippet: EventSnippet): Future<LiveWatchingResponse?> {
        return executor.submit(Callable {
            // If reset has cleared the URI, the task returns null without sending anything or
            // rescheduling.
            val watchingUri = watchingUri ?: return@Callable null

            lateinit var result: LiveWatchingResponse
            try {
                // This stays true until a request succeeds, because only onRequestSuccess
                // increments pingCount.
                val flag = pingCount.get() == 0
                val format = eventSnippet.mediaFormat()?.name ?: ""
                val playerType =
                    eventSnippet.media()?.apiConfig()?.apiInfo()?.headers()?.get("playerType")

                val request = watchingUri.requestLiveWatching(
                    flag, format, playerType,
                    TIMEOUT_MILLIS
                )
                // The timeout window starts here, after the request is built and just before it is
                // executed.
                requestTime.set(clock.elapsedMillis())
                val call = request.execute(canceled)
                // A parse error is caught below and treated as a failure, just like a network
                // error.
                result = parseJson(call.body, LiveWatchingResponse::class.java)
            } catch (e: Throwable) {
                onRequestFailure(e)
                return@Callable null
            }

            onRequestSuccess(result.callPeriod * 1000)
            result
        })
    }

    override fun onProgress(eventSnippet: EventSnippet) {
        // No pings are sent during ads, while playback is not playing, or after a reset.
        if (eventSnippet.isAdPlaying || !eventSnippet.playbackState().isPlaying || canceled.get()) {
            return
        }

        val currentMillis = clock.elapsedMillis()

        // 요청이 timeout 상태이면,
        val lastRequestTime = requestTime.get()
        // The > 0 test excludes the idle sentinel. compareAndSet lets only one caller handle a
        // given timeout.
        if (lastRequestTime > 0L && currentMillis > lastRequestTime + TIMEOUT_MILLIS) {
            if (requestTime.compareAndSet(lastRequestTime, Long.MIN_VALUE + 1)) {
                Logger.logWarning(
                    TAG, "[#${pingCount.get()}] timeout! ${formatTime(clock.currentTimeMillis())}"
                )
                watchingFuture?.cancelIfRunning()
                watchingFuture = null
            }
        }

        // 다음 호출 시간이 되었으면,
        val lastTriggerTime = triggerTime.get()
        if (lastTriggerTime <= currentMillis) {
            // MAX_VALUE keeps it from triggering again until the next schedule
            triggerTime.compareAndSet(lastTriggerTime, Long.MAX_VALUE)
            Logger.logInfo(
                TAG, "[#${pingCount.get()}] trigger! ${formatTime(clock.currentTimeMillis())}"
            )
            // Any request still in flight is cancelled before the new one replaces it.
            watchingFuture?.cancelIfRunning()
            watchingFuture = sendWatchingCp(eventSnippet)
        }
    }

    override fun onInit(eventSnippet: EventSnippet) {
        Logger.logDebug(TAG, "onInit: watchingUri=${eventSnippet.media()?.apiConfig()?.apiInfo()?.uri()}")
        // The URI is set and canceled cleared only when toHmacUri returns a value; otherwise the
        // sender stays disarmed.
        eventSnippet.media()?.apiConfig()?.apiInfo()
            ?.toHmacUri()?.let {
                watchingUri = it
                canceled.set(false)
            }
    }

    override fun onReset(eventSnippet: EventSnippet) {
        Logger.logDebug(TAG, "onReset")
        watchingUri = null
        canceled.set(true)
        watchingFuture?.cancelIfRunning()
        watchingFuture = null
        // With the count at zero and triggerTime at 0, the first progress event after the next
        // onInit sends immediately, and that request counts as the first.
        pingCount.set(0)
        triggerTime.set(0)
    }

}
