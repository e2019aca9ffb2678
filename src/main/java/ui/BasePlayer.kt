/*
 * Abstract base for players that keeps the shared, engine-independent parts of the Player
 * contract. It stores listener, analytics and interceptor registrations in copy-on-write
 * collections, so they can change while being iterated. It serves track, text and metadata views
 * derived from the current media, with empty lists as fallbacks. Subclasses change `state` through
 * an internal setter that reports only real transitions to `onStateChanged`, and they reach
 * registered listeners through `applyToDispatcher`.
 */
package ui

import app.analytics2.AnalyticsListener
import android.content.Context
import com.naver.prismplayer.DrmSupport
import com.naver.prismplayer.live.LiveProvider
import com.naver.prismplayer.live.LiveStatus
import app.media.MediaText
import media.MediaTrack
import app.metadata.Metadata
import app.metadata.MetadataProvider
import playback.AnalyticsCollector
import playback.DataSource
import playback.EventListener
import playback.Renderer
import player.quality.LegacyVideoTrack
import ui.Player.PlayerState
import util.legacyVideoTracks
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CopyOnWriteArraySet

abstract class BasePlayer : Player {

    override val context: Context = Player.application.context
    override val properties: MutableMap<String, Any> = HashMap()

    /**
     * Fan-out point for PlayerListener callbacks: `addListener` and `removeListener` register
     * listeners on it, `sendPrivateEvent` forwards to it, and `applyToDispatcher` passes it to
     * subclasses as a single PlayerListener.
     */
    private val eventDispatcher = PlayerListener.Dispatcher()

    /**
     * As a set it ignores duplicates, so `addAnalyticsListener` returns false when the listener is
     * already registered.
     */
    internal val analyticsListeners = CopyOnWriteArraySet<AnalyticsListener>()

    /**
     * A list keeps registration order; `addInterceptor` checks `contains` first so the same
     * handler is not stored twice.
     */
    internal val interceptors = CopyOnWriteArrayList<ErrorHandler>()

    internal val eventInterceptors = CopyOnWriteArrayList<HttpInterceptor>()

    override var runHandler: Handler? = null

    override var drmSupport: DrmSupport? = null

    override var state: PlayerState = PlayerState.IDLE
        /**
         * Setting a value equal to the current one returns early, so `onStateChanged` runs only on
         * real transitions; the old value is captured before the field is overwritten.
         */
        internal set(newValue) {
            val oldValue = field
            if (oldValue == newValue) {
                return
            }
            field = newValue
            onStateChanged(newValue, oldValue)
        }

    override val multiTracks: List<MediaTrack>
        get() = media?.multiTrack?.tracks ?: emptyList()

    /**
     * Only the first track group is converted; with no groups the result is an empty list.
     */
    override val videoTracks: List<LegacyVideoTrack>
        get() = trackGroups.firstOrNull()?.let { legacyVideoTracks(it) } ?: emptyList()

    override val mediaTexts: List<MediaText>
        get() = media?.mediaTexts ?: emptyList()

    /**
     * Starts at -1 until a subclass assigns a position.
     */
    override var position: Long = -1L

    override var playbackParams: PlaybackParams? = null

    /**
     * Scales the abstract 0..1 `volume`, truncating toward zero: a volume of 0.756 reads as 75,
     * and writing 50 stores 0.5. No clamping is applied in either direction.
     */
    override var volumePercent: Int
        get() = (volume * 100).toInt()
        set(value) {
            volume = value / 100F
        }

    abstract var volume: Float

    override var frameSink: FrameSink? = null

    override var eventListener: EventListener? = null

    override var analyticsCollector: AnalyticsCollector? = null

    override var dataSource: DataSource? = null

    override var renderer: Renderer? = null

    override var viewport: PlayerException? = null

    override var liveProvider: LiveProvider? = null

    override var liveStatus: LiveStatus? = null

    override var mediaInfo: MetadataProvider? = null

    override val metadata: MutableList<Metadata> = mutableListOf()

    override fun addAnalyticsListener(analyticsListener: AnalyticsListener): Boolean {
        return analyticsListeners.add(analyticsListener)
    }

    override fun removeAnalyticsListener(analyticsListener: AnalyticsListener): Boolean {
        return analyticsListeners.remove(analyticsListener)
    }

    override fun addInterceptor(interceptor: ErrorHandler) {
        if (!interceptors.contains(interceptor)) {
            interceptors += interceptor
        }
    }

    override fun removeInterceptor(interceptor: ErrorHandler) {
        interceptors -= interceptor
    }

    override fun addEventInterceptor(interceptor: HttpInterceptor) {
        if (!eventInterceptors.contains(interceptor)) {
            eventInterceptors += interceptor
        }
    }

    override fun removeEventInterceptor(interceptor: HttpInterceptor) {
        eventInterceptors -= interceptor
    }

    override fun addListener(listener: PlayerListener): Boolean {
        return eventDispatcher.add(listener)
    }

    override fun removeListener(listener: PlayerListener): Boolean {
        return eventDispatcher.remove(listener)
    }

    override fun sendPrivateEvent(name: String, arg: Any?) {
        eventDispatcher.onPrivateEvent(name, arg)
    }

    override var transition: Scheduler? = null

    /**
     * Hook for subclasses, called after the field has been updated, with the new state first and
     * the previous state second.
     */
    open fun onStateChanged(newState: PlayerState, oldState: PlayerState) {
    }

    /**
     * Lets subclasses fire events to every registered listener through the dispatcher without
     * exposing the private field.
     */
    fun applyToDispatcher(task: (PlayerListener) -> Unit) {
        task(eventDispatcher)
    }
}
