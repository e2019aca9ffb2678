// STAND-IN for the player SDK's core: the base of its live providers (the copy's Debug, Mutable and
// LiveCloud providers extend it). It keeps the current live status and extra, hands them to the
// subscribed observers, and runs the subclass's hooks as the provider starts, pauses, resumes and
// stops.
package com.naver.prismplayer.live

import app.util.Disposable
import com.naver.prismplayer.Media
import java.util.concurrent.CopyOnWriteArrayList

abstract class BaseLiveProvider : LiveProvider {
    private val observers = CopyOnWriteArrayList<LiveProvider.Observer>()
    private var started = false

    var currentStatus: LiveStatus? = null
        protected set
    var currentExtra: Any? = null
        protected set

    override var paused: Boolean = false
        set(value) {
            if (field == value) return
            field = value
            if (started) if (value) onPause() else onResume()
        }

    protected abstract fun onStart(media: Media)
    protected open fun onPause() {}
    protected open fun onResume() {}

    override fun start(media: Media) {
        started = true
        onStart(media)
        if (!paused) onResume()
    }

    override fun stop(shutdown: Boolean) {
        if (!started) return
        if (!paused) onPause()
        started = false
    }

    override fun subscribe(observer: LiveProvider.Observer): Disposable {
        observers += observer
        return object : Disposable {
            override fun cancel() {
                observers -= observer
            }
        }
    }

    /** Keeps [status] and [extra] as the current ones and tells every observer (nothing while no status is known). */
    protected fun publish(status: LiveStatus? = currentStatus, extra: Any? = currentExtra) {
        currentStatus = status
        currentExtra = extra
        if (status != null) observers.forEach { it.onLiveStatusUpdated(status, extra) }
    }
}
