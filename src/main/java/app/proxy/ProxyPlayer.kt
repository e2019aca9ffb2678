/*
 * Wraps another Player and passes almost every call straight to it, but for HLS sources it first
 * serves the upstream stream through a local ProxyServer and then hands the wrapped player a copy
 * of the source whose URIs point at that proxy. Non-HLS sources go to the wrapped player
 * unchanged. State changes from the wrapped player pass through this class's own state setter, and
 * every other event is forwarded to the listener. resetProxy stops the server and clears the
 * stored sources and bandwidth meter, and it runs on stop, on release and on prepare with
 * playWhenReady.
 */
package app.proxy

import android.content.Context
import android.view.Surface
import app.bandwidth.BandwidthMeter
import app.datasource.createFromMediaStream
import app.media.DrmType
import ui.Action
import ui.HttpInterceptor
import app.player.MediaStreamSource
import ui.PlaybackEvent
import app.player.PlaybackParams
import app.player.Player
import app.player.PlayerEvent
import app.track.TrackInfo
import app.upstream.DataSource
import app.util.mapEntries
import app.util.toUri
import com.naver.prismplayer.MediaEntry
import com.naver.prismplayer.StreamProtocol
import tellano.BandwidthMeters

/**
 * The domain is only used to build the ProxyServer, and extraStreams is only passed on to
 * createFromMediaStream.
 */
open class ProxyPlayer(
    private val context: Context,
    val player: Player,
    domain: String = "127.0.0.1",
    val extraStreams: List<HttpInterceptor>? = null
) : Player {
    /**
     * Receives the events forwarded from the wrapped player and the StateChanged events raised by
     * the state setter.
     */
    private var eventListener: ((PlayerEvent) -> Unit)? = null

    /**
     * Set in prepare before the proxy starts, so currentSource() returns the caller's original
     * source rather than the rewritten proxy copy.
     */
    private var currentSource: MediaStreamSource? = null
    /**
     * Holds the source that is actually handed to the wrapped player: the proxy-rewritten copy for
     * HLS, or the original source otherwise.
     */
    private var fallbackSource: MediaStreamSource? = null
    /**
     * Created on the first HLS prepare and reused by later prepares until resetProxy clears it.
     */
    private var bandwidthMeter: BandwidthMeter? = null

    init {
        // State events are not forwarded directly but go through the setter, so a repeated state
        // from the wrapped player raises no event.
        player.setEventListener { event ->
            if (event is PlayerEvent.StateChanged) {
                state = event.state
            } else {
                eventListener()?.invoke(event)
            }
        }
    }

    /**
     * Emits only on a real change: IDLE to PREPARING notifies once, and a second PREPARING from
     * the wrapped player is dropped.
     */
    override var state: Player.State = Player.State.IDLE
        set(value) {
            if (field != value) {
                field = value
                eventListener()?.invoke(PlayerEvent.StateChanged(value))
            }
        }

    /**
     * One server for the lifetime of this object; serve is called on each HLS prepare and stop on
     * each resetProxy.
     */
    private val proxy = ProxyServer(domain)

    override val duration
        get() = player.duration

    override fun currentPosition(): Long = player.currentPosition()

    override fun volume(): Float = player.volume()

    override fun setTracks(tracks: Set<TrackInfo>?) {
        player.setTracks(tracks)
    }

    override fun setTrackEnabled(index: Int, enabled: Boolean) {
        player.setTrackEnabled(index, enabled)
    }

    override fun setSurface(surface: Surface?) {
        player.setSurface(surface)
    }

    override fun stream(): MediaEntry? = player.stream()

    override fun hasTrack(index: Int): Boolean = player.hasTrack(index)

    override fun currentTrackIndex(): Int? = player.currentTrackIndex()

    override fun tracks(): Set<TrackInfo>? = player.tracks()

    override fun currentSource(): MediaStreamSource? = currentSource

    override fun bufferedPosition(): Long = player.bufferedPosition()

    override fun selectTrack(type: Int, index: String?) {
        player.selectTrack(type, index)
    }

    override fun currentQuality(): Int? = player.currentQuality()

    override fun setMuted(muted: Boolean) {
        player.setMuted(muted)
    }

    override fun setPlaybackParams(playbackParams: PlaybackParams) {
        player.setPlaybackParams(playbackParams)
    }

    override fun surface(): Surface? = player.surface()

    override fun setPlayerFactory(value: Player.Factory?) {
        player.setPlayerFactory(value)
    }

    override fun seekTo(position: Long) {
        player.seekTo(position)
    }

    override fun playbackParams(): PlaybackParams = player.playbackParams()

    /**
     * Releases the wrapped player before stopping the proxy that feeds it.
     */
    override fun release() {
        player.release()
        resetProxy()
    }

    override val timeShift: Long
        get() = player.timeShift

    override fun setVolume(volume: Float) {
        player.setVolume(volume)
    }

    override fun error(): Throwable? = player.error()

    override fun setPlaybackSpeed(speed: Float) {
        player.setPlaybackSpeed(speed)
    }

    override fun playbackSpeed(): Float = player.playbackSpeed()

    override fun eventListener(): ((PlayerEvent) -> Unit)? = eventListener

    /**
     * Open so subclasses can supply their own factory. The default uses cacheId, or the title when
     * cacheId is null, and a lambda that reads key 3 of trackIds() each time it runs, so it sees
     * the wrapped player's current tracks.
     */
    open fun createProxyDataSourceFactory(
        context: Context,
        mediaStreamSource: MediaStreamSource,
        playbackParams: PlaybackParams,
        bandwidthMeter: BandwidthMeter,
        selectedStream: MediaEntry,
        cacheKey: String?,
        multiTrackId: () -> String?,
        requireThread: Boolean = false
    ): DataSource.Factory {
        return createFromMediaStream(
            context,
            mediaStreamSource,
            playbackParams,
            bandwidthMeter,
            selectedStream,
            playbackParams.cacheId ?: mediaStreamSource.title,
            { trackIds()[3] },
            extraStreams
        )
    }


    override fun prepare(
        mediaStreamSource: MediaStreamSource,
        playbackParams: PlaybackParams,
        playWhenReady: Boolean
    ) {
        // Without a trackSource it returns before any reset, state change or source update.
        val upstreamEntry = mediaStreamSource.trackSource ?: return

        // With playWhenReady false the previous proxy is not stopped and the state is left as it
        // was.
        if (playWhenReady) {
            resetProxy()
            state = Player.State.PREPARING
        }

        currentSource = mediaStreamSource

        when (upstreamEntry.protocol) {
            StreamProtocol.HLS -> {
                val secureDrm = upstreamEntry.contentProtections?.find { it.type == DrmType.SECURE_VOD }

                val upstreamEntryForProxy = if (secureDrm != null &&
                    StreamProtocol.fromUri(upstreamEntry.uri) == StreamProtocol.FILE
                ) {
                    // reset to normal hls playback
                    val localUri = upstreamEntry.uri.path.let { "https:/${it ?: ""}" }
                        .replace(".zip", ".m3u8", true).toUri()
                    upstreamEntry.copy(
                        uri = localUri,
                        protocol = StreamProtocol.HLS
                    )
                } else upstreamEntry

                // Reuses the stored meter, or creates one and stores it for later prepares.
                val bandwidthMeter = bandwidthMeter ?: BandwidthMeters.create(context).also {
                    this.bandwidthMeter = it
                }
                val dataSourceFactory = createProxyDataSourceFactory(context, mediaStreamSource, playbackParams,
                    bandwidthMeter, upstreamEntryForProxy, cacheKey = playbackParams.cacheId ?: mediaStreamSource.title,
                    multiTrackId = { trackIds()[3] })
                // On error only an ErrorEvent is sent; the wrapped player is not prepared, and a
                // PREPARING state set above stays as it is.
                proxy.serve(upstreamEntryForProxy.uri, dataSourceFactory) { proxyUrl, error ->
                    if (error != null) {
                        eventListener()?.invoke(PlayerEvent.ErrorEvent(error))
                    } else {
                        // Point every stream at the local proxy and drop SECURE_VOD protections
                        val mappedEntries = mediaStreamSource.sources.mapEntries {
                            // Keeps path and query and swaps in the proxy URL's scheme and
                            // authority.
                            val altUri = it.uri.buildUpon().scheme(proxyUrl.scheme).encodedAuthority(proxyUrl.authority).build()
                            // Only protections other than SECURE_VOD remain, and the isEncrypted
                            // and isCached flags are cleared.
                            it.copy(uri = altUri, contentProtections = it.contentProtections?.filter { drm -> drm.type != DrmType.SECURE_VOD },
                                isEncrypted = null, isCached = null)
                        }
                        // Built from the original trackSource, so it keeps the original path
                        // rather than the .zip-to-.m3u8 rewrite made above.
                        val mappedTrackSource = mediaStreamSource.trackSource?.let {
                            val altUri = it.uri.buildUpon().scheme(proxyUrl.scheme).encodedAuthority(proxyUrl.authority).build()
                            it.copy(uri = altUri, contentProtections = it.contentProtections?.filter { drm -> drm.type != DrmType.SECURE_VOD },
                                isEncrypted = null, isCached = null)
                        }
                        // protectionInfo is dropped for the whole proxied source.
                        val proxySource = mediaStreamSource.copy(sources = mappedEntries, trackSource = mappedTrackSource,
                            protectionInfo = null)
                        fallbackSource = proxySource

                        playProxySource(proxySource, playbackParams, playWhenReady)
                    }
                }
            }
            else -> {
                // Non-HLS protocols skip the proxy entirely and play the original source.
                fallbackSource = mediaStreamSource
                playProxySource(mediaStreamSource, playbackParams, playWhenReady)
            }
        }
    }

    override fun isPlaying(): Boolean = player.isPlaying()

    /**
     * Open hook for subclasses; by default it only prepares the wrapped player.
     */
    open fun playProxySource(proxyStreamSource: MediaStreamSource, playbackParams: PlaybackParams, playWhenReady: Boolean) {
        player.prepare(proxyStreamSource, playbackParams, playWhenReady)
    }

    /**
     * Stops the server before clearing the sources and meter, so the next HLS prepare creates a
     * fresh meter.
     */
    open fun resetProxy() {
        proxy.stop()

        currentSource = null
        fallbackSource = null

        bandwidthMeter = null
    }

    override fun extra(key: String): Any? = player.extra(key)

    override fun setStream(stream: MediaEntry?) {
        player.setStream(stream)
    }

    override fun sendAction(action: Action) {
        player.sendAction(action)
    }

    override fun setPlayWhenReady(playWhenReady: Boolean) {
        player.setPlayWhenReady(playWhenReady)
    }

    override fun isReady(): Boolean = player.isReady()

    /**
     * Stops the wrapped player first, then tears down the proxy.
     */
    override fun stop() {
        player.stop()
        resetProxy()
    }

    override fun setPlaybackEventListener(handler: ((PlaybackEvent) -> Unit)?) {
        player.setPlaybackEventListener(handler)
    }

    override fun bufferedDuration(): Long = player.bufferedDuration()

    override fun liveEdge(): Long = player.liveEdge()

    override fun playbackEventListener(): ((PlaybackEvent) -> Unit)? = player.playbackEventListener()

    /**
     * Read lazily by the track-id lambdas given to the data source factory.
     */
    override fun trackIds(): Map<Int, String> = player.trackIds()

    override fun setError(error: Throwable?) {
        player.setError(error)
    }

    override fun maxPosition(): Long = player.maxPosition()

    override fun isAdPlaying(): Boolean = player.isAdPlaying()

    /**
     * Only stores the handler; the wrapped player keeps the listener set in init, which forwards
     * events to this one.
     */
    override fun setEventListener(handler: ((PlayerEvent) -> Unit)?) {
        eventListener = handler
    }
}
