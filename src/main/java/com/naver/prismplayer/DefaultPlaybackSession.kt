/*
 * Equips a player with per-media collaborators when media loads, and undoes the tracked
 * registrations when the player is released. onMediaLoaded attaches analytics listeners, then
 * fills playback params, transform, live provider, playback listener and audio processors only
 * where the player still has none, and adds error interceptors on every load. The Player2
 * extension helpers record each listener or interceptor they attach in one of four session-owned
 * lists, and onReleased walks those lists to detach and clear them. Anything attached to the
 * player without these helpers is not recorded and so is not detached on release.
 */
package com.naver.prismplayer

import app.analytics2.AnalyticsListener
import analytics.AnalyticsListenerGroup
import app.analytics2.ClippingAnalytics
import analytics.ConcatenatedClippingAnalytics
import analytics.MediaTransformAnalytics
import android.content.Context
import audio.AudioProcessor
import com.naver.prismplayer.live.LiveProvider
import media.createAudioProcessorFactory
import media.createPeerNetworkErrorInterceptor
import transform.CombinedTransform
import transform.MediaTransform
import ui.DecoderErrorInterceptor
import ui.DefaultAudioFocusHandler
import ui.ErrorHandler
import ui.HttpInterceptor
import ui.LiveWindowErrorPolicy
import ui.PlaybackListener
import ui.PlaybackParams
import ui.Player2
import ui.PlayerListener
import ui.PlaylistStuckErrorPolicy
import ui.PrismPlayerCache
import ui.ProgressiveSubtitleErrorInterceptor
import ui.StuckBufferRetryPolicy

/**
 * Default [ObservePlaybackPolicyUseCase] implementation that attaches the built-in
 * collaborators (analytics listeners, transforms, playback params, live provider,
 * error interceptors and audio processor factories) to a player when media is loaded.
 *
 * Subclasses override the individual `create*` hooks. Listeners and interceptors
 * registered through the helper extensions (for example [addAnalyticsListener] or
 * [addInterceptor]) are tracked and detached again in [onReleased].
 */
open class DefaultPlaybackSession : ObservePlaybackPolicyUseCase {

    /** Shared application context resolved lazily on first access. */
    val applicationContext: Context by lazy { Player2.Instance.component.application }

    /** Optional shared media loader returned for every source. */
    private val sharedLoader: MediaLoader? = Player2.Instance.component.sharedLoader

    /** Whether the default cache state listener is added to the player. */
    open val useDefaultInterceptors: Boolean = true

    /**
     * These four lists are the session's record of what it attached; onReleased detaches exactly
     * what they hold.
     */
    private val eventListeners: MutableList<PlayerListener> = mutableListOf()

    private val analyticsListeners: MutableList<AnalyticsListener> = mutableListOf()

    private val interceptors: MutableList<ErrorHandler> = mutableListOf()

    private val baseInterceptors: MutableList<HttpInterceptor> = mutableListOf()

    /**
     * The same loader, possibly null, is returned for every source; player and source are ignored.
     */
    override fun getMediaLoader(player: Player2, source: MediaSource): MediaLoader? {
        return sharedLoader
    }

    override fun onMediaLoaded(player: Player2, media: Media) {
        // Concatenated media get a single wrapper that builds an AnalyticsListenerGroup from
        // createAnalyticsListeners for each concatenated item it is handed.
        if (!media.concatenatedMedia.isNullOrEmpty()) {
            player.addAnalyticsListener(ConcatenatedClippingAnalytics(applicationContext, media) { _, concatenatedMedia ->
                AnalyticsListenerGroup(createAnalyticsListeners(concatenatedMedia))
            })
        } else {
            val analyticsListeners = createAnalyticsListeners(media)
            // With a clip, all listeners are wrapped in one ClippingAnalytics, so only that
            // wrapper is tracked; without a clip each listener is attached and tracked on its own,
            // and an empty list attaches nothing.
            media.clip?.let {
                player.addAnalyticsListener(ClippingAnalytics(AnalyticsListenerGroup(analyticsListeners), it))
            } ?: player.addAnalyticsListeners(analyticsListeners)
        }
        // Values already on the player are kept; each create hook runs only for a null slot, so a
        // later load on the same player does not replace them.
        if (player.playbackParams == null) {
            player.playbackParams = createPlaybackParams(media)
        }
        if (player.transform == null) {
            // MediaTransformAnalytics is added only when a new transform is created here, so a
            // preset transform gets no such listener.
            player.transform = createTransform(media)?.also {
                player.addAnalyticsListener(MediaTransformAnalytics(it))
            }
        }
        if (player.liveProvider == null) {
            player.liveProvider = createLiveProvider(media)
        }

        if (player.playbackListener == null) {
            player.playbackListener = createPlaybackListener(media)
        }

        // This flag gates only the cache state listener; the error interceptors below are added
        // whatever its value.
        if (useDefaultInterceptors) {
            player.addEventListener(PrismPlayerCache.CacheStateListener())
        }
        // Unlike the slots above, interceptors are added on every load and tracked for onReleased.
        createInterceptors(media).forEach {
            player.addInterceptor(it)
        }
        if (player.audioProcessors == null) {
            player.audioProcessors = createAudioProcessors(media)
        }
    }

    /**
     * Each list is cleared after detaching, so a second release on the same session detaches
     * nothing.
     */
    override fun onReleased(player: Player2) {
        eventListeners.forEach { player.detachEventListener(it) }
        eventListeners.clear()
        analyticsListeners.forEach { player.detachAnalyticsListener(it) }
        analyticsListeners.clear()
        interceptors.forEach { player.detachInterceptor(it) }
        interceptors.clear()
        baseInterceptors.forEach { player.detachBaseInterceptor(it) }
        baseInterceptors.clear()
    }

    fun Player2.hasAnalyticsListener(analyticsListener: AnalyticsListener): Boolean =
        analyticsListener in analyticsListeners

    /**
     * Removing from the tracking list as well keeps onReleased from detaching this listener a
     * second time.
     */
    fun Player2.removeAnalyticsListener(analyticsListener: AnalyticsListener) {
        analyticsListeners -= analyticsListener
        detachAnalyticsListener(analyticsListener)
    }

    open fun createPlaybackParams(media: Media): PlaybackParams? =
        PrismPlayerFactory.createPlayer(applicationContext, media)

    /**
     * Example: primary P carrying flag 256 with no secondary gives CombinedTransform(P, P);
     * without the flag it gives CombinedTransform(P, null); both hooks null gives null.
     */
    open fun createTransform(media: Media): MediaTransform? {
        val primary = createPrimaryDrmSession(media)
        val secondary = createSecondaryDrmSession(media)
        if (primary == null && secondary == null) {
            return null
        }
        // Without a secondary transform, the primary one is reused when it carries flag 256.
        return CombinedTransform(
            primary,
            secondary ?: if (primary != null && primary.hasFlag(256)) primary else null
        )
    }

    open fun createPlaybackListener(media: Media): PlaybackListener? =
        DefaultAudioFocusHandler()

    open fun createPrimaryDrmSession(media: Media): MediaTransform? = null

    open fun createSecondaryDrmSession(media: Media): MediaTransform? = null

    open fun createAnalyticsListeners(media: Media): List<AnalyticsListener> = emptyList()

    open fun createLiveProvider(media: Media): LiveProvider? = null

    /**
     * Provides the built-in error interceptors. Returns an empty list unless
     * [LoadOption.DEFAULT_ERROR_INTERCEPTOR] is set; live media get additional policies.
     */
    open fun createInterceptors(media: Media): List<ErrorHandler> {
        // Example: live, peer-eligible media with both options yields subtitle, decoder,
        // live-window, playlist-stuck, peer (when the factory returns one) and stuck-buffer
        // entries, six in all; the capacity of 5 is only an initial size.
        if (!media.loadOptions.contains(LoadOption.DEFAULT_ERROR_INTERCEPTOR)) return emptyList()
        return buildList<ErrorHandler>(5) {
            if (media.loadOptions.contains(LoadOption.PROGRESSIVE_SUBTITLE)) {
                add(ProgressiveSubtitleErrorInterceptor())
            }
            add(DecoderErrorInterceptor())
            if (media.isLive) {
                add(LiveWindowErrorPolicy())
                add(PlaylistStuckErrorPolicy())
                if (MediaChecks.isPeerEligible(media)) {
                    createPeerNetworkErrorInterceptor()?.let { add(it) }
                }
                add(StuckBufferRetryPolicy(1000L, timeoutMs = 15000L))
            }
        }
    }

    /**
     * When the factory function returns null the player's processor slot stays null, so this hook
     * is called again on the next load.
     */
    open fun createAudioProcessors(media: Media): Array<AudioProcessor.Factory>? =
        createAudioProcessorFactory()?.let { arrayOf(it) }

    /**
     * Each helper records before attaching; a MutableList keeps repeats, so an item added twice is
     * also detached twice on release.
     */
    fun Player2.addEventListener(eventListener: PlayerListener) {
        eventListeners += eventListener
        attachEventListener(eventListener)
    }

    /**
     * The parameter shadows the analyticsListeners field, yet addAnalyticsListener inside still
     * records into the field.
     */
    fun Player2.addAnalyticsListeners(analyticsListeners: List<AnalyticsListener>) =
        analyticsListeners.forEach { addAnalyticsListener(it) }

    fun Player2.addAnalyticsListener(analyticsListener: AnalyticsListener) {
        analyticsListeners += analyticsListener
        attachAnalyticsListener(analyticsListener)
    }

    fun Player2.addInterceptor(interceptor: ErrorHandler) {
        interceptors += interceptor
        attachInterceptor(interceptor)
    }

    /**
     * This class never calls this helper itself; the base interceptor list fills only through
     * callers such as subclasses.
     */
    fun Player2.addBaseInterceptor(interceptor: HttpInterceptor) {
        baseInterceptors += interceptor
        attachBaseInterceptor(interceptor)
    }
}
