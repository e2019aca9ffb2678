/*
 * Wraps another Player2 and passes every call straight to it. Each override calls the same method
 * on player with the same arguments and returns its result unchanged, and the latencyMode property
 * reads and writes through in the same way. The wrapper keeps no state beyond that reference, so
 * state, listeners, errors and playback position all live in the inner player, and any call order
 * it requires still applies here. Because the class is final, changing one behavior means editing
 * the matching override or wrapping this object in turn.
 */
package ui

import android.content.Context
import android.view.Surface
import app.analytics2.AnalyticsListener
import app.analytics2.PlayerProperties
import app.media.MediaLoaderFactory
import app.media.MediaText
import app.media.MultiTrack
import app.metadata.Metadata
import app.metadata.MetadataProvider
import ads.AdContainer
import ads.AdEventListener
import ads.AdInfo
import ads.AdRenderSetting
import ads.StreamAdContainer
import cast.CastSession
import com.naver.prismplayer.DrmSupport
import com.naver.prismplayer.LoadConfig
import com.naver.prismplayer.LoadOption
import com.naver.prismplayer.Media
import com.naver.prismplayer.MediaSource
import com.naver.prismplayer.SourceLoad
import com.naver.prismplayer.live.LiveProvider
import com.naver.prismplayer.live.LiveStatus
import player.quality.AudioTrack
import player.quality.LegacyVideoTrack
import player.quality.VideoTrack
import track.RendererGroup.Renderer
import track.TrackInfo

/**
 * Implementation of [Player2] that simply forwards its methods to another player.
 *
 * 플레이어 프록시로 사용될 수 있습니다.
 */
class ForwardingPlayer(@JvmField val player: Player2) : Player2 {

    /**
     * Without an argument, the wrapper builds its own DefaultPlayer and forwards to that, so the
     * caller reaches that inner instance only through the player field.
     */
    constructor() : this(DefaultPlayer())

    /**
     * Queries such as getState and getError are read from the inner player on each call rather
     * than cached, so they reflect its state at the moment of the call.
     */
    override fun getState(): Player2.PlayerState = player.getState()
    override fun getContext(): Context = player.getContext()
    override fun getError(): PlayerException? = player.getError()
    override fun isReleased(): Boolean  = player.isReleased()
    override fun getExtra(key: String): Any? = player.getExtra(key)
    override fun getExtras(): Map<String, Any> = player.getExtras()

    override fun getDrmSupport(): DrmSupport? = player.getDrmSupport()

    override fun setDrmSupport(drm: DrmSupport?) {
        player.setDrmSupport(drm)
    }

    override fun setMedia(media: Media) {
        player.setMedia(media)
    }

    override fun getMedia(): Media? = player.getMedia()
    override fun getSource(): MediaSource? = player.getSource()

    override fun isLive(): Boolean = player.isLive()

    override fun getLiveStatus(): LiveStatus? = player.getLiveStatus()

    override fun getTimeShift(): Long = player.getTimeShift()


    override fun setFrameSink(frameSink: FrameSink?) {
        player.setFrameSink(frameSink)
    }


    override fun getFrameSink(): FrameSink? = player.getFrameSink()

    override fun setRenderers(renderers: Array<out Renderer>?) {
        player.setRenderers(renderers)
    }

    override fun getRenderers(): Array<out Renderer>? = player.getRenderers()

    override fun setTrackEnabled(rendererIndex: Int, enabled: Boolean) {
        player.setTrackEnabled(rendererIndex, enabled)
    }

    override fun isTrackEnabled(index: Int): Boolean = player.isTrackEnabled(index)

    override fun setRendererIndex(index: Int) {
        player.setRendererIndex(index)
    }


    /**
     * Listeners go to the inner player, and its Boolean result is returned as is; the wrapper
     * keeps no listener list of its own.
     */
    override fun addListener(listener: PlayerListener): Boolean = player.addListener(listener)

    override fun removeListener(listener: PlayerListener): Boolean = player.removeListener(listener)

    override fun setPlaybackListener(listener: PlaybackListener?) {
        player.setPlaybackListener(listener)
    }

    override fun getPlaybackListener() = player.getPlaybackListener()


    override fun addAnalyticsListener(analyticsListener: AnalyticsListener): Boolean = player.addAnalyticsListener(analyticsListener)

    override fun removeAnalyticsListener(analyticsListener: AnalyticsListener): Boolean = player.removeAnalyticsListener(analyticsListener)

    /**
     * prepare and load both hand the source to the inner player untouched. A null config in load
     * is passed on as null and is not replaced by a default.
     */
    override fun prepare(source: MediaSource) {
        player.prepare(source)
    }

    override fun load(source: MediaSource, config: LoadConfig?) {
        player.load(source, config)
    }

    /**
     * The snapshot comes from the inner player, and restore hands it back there. A snapshot taken
     * through the wrapper is therefore the same call's result as one taken directly from the inner
     * player.
     */
    override fun getSnapshot() = player.getSnapshot()

    override fun restore(snapshot: PlayerSnapshot?): Boolean = player.restore(snapshot)


    override fun reload(position: Long): Boolean = player.reload(position)

    override fun isReady(): Boolean = player.isReady()

    override fun isPrepared(): Boolean = player.isPrepared()

    override fun isPlaying(): Boolean = player.isPlaying()

    override fun getProperties(): PlayerProperties = player.getProperties()


    /**
     * The override lambda is not invoked here but passed on, so the inner player decides when and
     * whether it runs on the SourceLoad.
     */
    override fun loadWith(source: MediaSource, override: (SourceLoad) -> Unit) {
        player.loadWith(source, override)
    }

    override fun prepareSource(source: MediaSource): SourceLoad = player.prepareSource(source)

    override fun seekTo(position: Long): Boolean = player.seekTo(position)

    override fun setSeekStart(seekStart: Long) {
        player.setSeekStart(seekStart)
    }

    override fun getSeekStart(): Long  = player.getSeekStart()

    override fun setPlaybackParams(params: PlaybackParams?) {
        player.setPlaybackParams(params)
    }

    override fun getPlaybackParams(): PlaybackParams? = player.getPlaybackParams()


    /**
     * The wrapper does no range check, so any volume value reaches the inner player exactly as
     * given.
     */
    override fun setVolume(volume: Float) {
        player.setVolume(volume)
    }

    override fun getVolume(): Float = player.getVolume()


    override fun isSpeedAdjustable(): Boolean = player.isSpeedAdjustable()


    override fun setAdEventListener(listener: AdEventListener?) {
        player.setAdEventListener(listener)
    }

    override fun getAdEventListener(): AdEventListener? = player.getAdEventListener()

    override fun getAdInfo(): AdInfo? = player.getAdInfo()


    override fun setAdRenderSetting(setting: AdRenderSetting?) {
        player.setAdRenderSetting(setting)
    }

    override fun getAdRenderSetting(): AdRenderSetting? = player.getAdRenderSetting()

    override fun setMetadataProvider(provider: MetadataProvider?) {
        player.setMetadataProvider(provider)
    }


    override fun getMetadataProvider() = player.getMetadataProvider()

    override fun getMetadata(): List<Metadata> = player.getMetadata()


    override fun setLiveProvider(provider: LiveProvider?) {
        player.setLiveProvider(provider)
    }

    override fun getLiveProvider(): LiveProvider? = player.getLiveProvider()


    /**
     * A null effects set, like the other nullable setters here, is forwarded as null rather than
     * skipped.
     */
    override fun setEffects(effects: Set<TrackInfo>?) {
        player.setEffects(effects)
    }

    override fun getEffectsList() = player.getEffectsList()

    override fun getMediaTexts(): List<MediaText> = player.getMediaTexts()

    override fun setTextTrack(textTrack: MediaText?) {
        player.setTextTrack(textTrack)
    }

    override fun getTextTrack() = player.getTextTrack()

    override fun getMultiTracks(): List<MultiTrack> = player.getMultiTracks()

    override fun setMultiTrack(multiTrack: MultiTrack?) {
        player.setMultiTrack(multiTrack)
    }

    override fun getMultiTrack() = player.getMultiTrack()


    override fun setAudioTrack(audioTrack: AudioTrack?) {
        player.setAudioTrack(audioTrack)
    }

    override fun getAudioTrack(): AudioTrack? = player.getAudioTrack()

    override fun getAudioTrackGroups() = player.getAudioTrackGroups()


    override fun setVideoTrack(videoTrack: VideoTrack?) {
        player.setVideoTrack(videoTrack)
    }

    override fun getVideoTrack(): VideoTrack? = player.getVideoTrack()

    override fun getVideoTrackGroups() = player.getVideoTrackGroups()


    override fun setVideoTrackInfo(videoTrackInfo: LegacyVideoTrack?) {
        player.setVideoTrackInfo(videoTrackInfo)
    }

    override fun getVideoTracks() = player.getVideoTracks()

    override fun getVideoTrackInfo(): LegacyVideoTrack?= player.getVideoTrackInfo()


    override fun setStreamAdContainer(container: StreamAdContainer?) {
        player.setStreamAdContainer(container)
    }

    override fun getAdContainer(): AdContainer? = player.getAdContainer()

    override fun setAdContainer(container: AdContainer?) {
        player.setAdContainer(container)
    }

    override fun getStreamAdContainer(): StreamAdContainer? = player.getStreamAdContainer()

    override fun addInterceptor(interceptor: HttpInterceptor) {
        player.addInterceptor(interceptor)
    }

    override fun removeInterceptor(interceptor: HttpInterceptor) {
        player.removeInterceptor(interceptor)
    }

    /**
     * The property has no backing field. Both get and set go to the inner player, so a value
     * written here is read back from it.
     */
    override var latencyMode: LiveLatencyMode
        get() = player.latencyMode
        set(value) {
            player.latencyMode = value
        }

    override fun isEnded(): Boolean = player.isEnded()

    override fun isContentFinished(): Boolean = player.isContentFinished()

    override fun getDuration(): Long  = player.getDuration()

    override fun getPosition(): Long = player.getPosition()

    override fun getLatestPosition(): Long = player.getLatestPosition()

    override fun getBufferedPosition(): Long  = player.getBufferedPosition()

    override fun getBufferPercent(): Int = player.getBufferPercent()

    override fun getBufferedDuration(): Long  = player.getBufferedDuration()

    override fun getBufferedPercent(): Int? = player.getBufferedPercent()

    /**
     * stop, release and reset add no cleanup of their own. After release, isReleased reports
     * whatever the inner player reports.
     */
    override fun stop() {
        player.stop()
    }

    override fun release() {
        player.release()
    }

    override fun reset() {
        player.reset()
    }

    /**
     * setSurface passes the surface unchanged, null included, and getActiveSurface reads it back
     * from the inner player.
     */
    override fun setSurface(surface: Surface?) {
        player.setSurface(surface)
    }


    override fun getActiveSurface(): Surface? = player.getActiveSurface()

    override fun setMediaLoaderFactory(mediaLoader: MediaLoaderFactory) {
        player.setMediaLoaderFactory(mediaLoader)
    }

    override fun setScheduler(scheduler: Scheduler?) {
        player.setScheduler(scheduler)
    }

    override fun getScheduler(): Scheduler? = player.getScheduler()

    override fun getMediaCapabilities(): Set<LoadOption>? = player.getMediaCapabilities()

    /**
     * The name, the value and the temporary flag all go to the inner player together. Nothing here
     * records the option.
     */
    override fun setEngineOption(name: String, value: Any?, temporary: Boolean) {
        player.setEngineOption(name, value, temporary)
    }

    override fun getCurrentPosition(): Long  = player.getCurrentPosition()

    override fun getCurrentBitrate(): Int?  = player.getCurrentBitrate()

    /**
     * putExtra keeps nothing in the wrapper; getExtra and getExtras are answered by the same inner
     * player that received the value.
     */
    override fun putExtra(name: String, value: Any?) {
        player.putExtra(name, value)
    }

    /**
     * Retry policies are added to and removed from the inner player with the same handler object
     * passed straight through.
     */
    override fun addRetryPolicy(interceptor: ErrorHandler) {
        player.addRetryPolicy(interceptor)
    }

    override fun removeRetryPolicy(interceptor: ErrorHandler) {
        player.removeRetryPolicy(interceptor)
    }

    override fun getCastListener(): CastSession.CastListener? = player.getCastListener()

    override fun isPlayWhenReady(): Boolean = player.isPlayWhenReady()

    /**
     * reportError passes the Throwable on without wrapping or logging it.
     */
    override fun reportError(cause: Throwable) {
        player.reportError(cause)
    }
}
