/*
 * Plays a scripted sequence of live statuses. onStart records the start time. While resumed, a
 * main-thread timer ticks every 500 ms and publishes the first entry whose cumulative end time has
 * not yet passed, or ENDED once every entry is over. onPause clears the timer, and onResume starts
 * a new one without resetting the start time, so time spent paused still counts toward the
 * schedule.
 */
package com.naver.prismplayer.live

import com.naver.prismplayer.Media
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.util.LinkedList
import java.util.concurrent.TimeUnit

/**
 * Publishes the statuses of the given list one after another, each for its given duration.
 */
class DebugLiveProvider(preferredStatusList: List<Pair<LiveStatus, Long /*millisecond*/>>) : BaseLiveProvider() {
    private val preferredStatusList = LinkedList(preferredStatusList)
    private var startTime = 0L

    private val disposeOnPause = CompositeDisposable()

    /**
     * Falls back to the first scheduled status before anything is current, so an empty list makes
     * this throw.
     */
    val lastLiveStatus: LiveStatus
        get() = currentStatus ?: preferredStatusList[0].first

    override fun onPause() {
        disposeOnPause.clear()
    }

    override fun onResume() {
        disposeOnPause.add(Observable.interval(0, 500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .subscribe {
                val passed = System.currentTimeMillis() - startTime
                // Offsets accumulate the durations: with (BOOKED, 3000) and (STARTED, 5000), a
                // passed time of 4000 skips BOOKED (offset 3000 < 4000) and picks STARTED (offset
                // 8000 >= 4000).
                var offset = 0L
                for ((status, period) in preferredStatusList) {
                    offset += period
                    if (offset >= passed) {
                        publish(status)
                        return@subscribe
                    }
                }

                // 모든 스케줄들이 종료될 때 까지 `Status`가 `ENDED`가 아니라면 명시적으로 `ENDED`라고 전송한다.
                publish(LiveStatus.ENDED)
            })
    }

    override fun onStart(media: Media) {
        startTime = System.currentTimeMillis()
    }

    override fun update() {
        publish()
    }
}
