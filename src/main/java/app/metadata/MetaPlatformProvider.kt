package app.metadata

import app.logging.nelo2.Logger
import app.player.EventListener
import app.player.Player2
import app.util.PausableStopwatch
import app.util.ioToMain
import app.util.normalized
import app.util.plusAssign
import com.naver.prismplayer.Media
import com.naver.prismplayer.api.httpGet
import com.naver.prismplayer.metadata.MetaPolicy
import fk.Observable
import fk.Single
import ik.AndroidSchedulers
import kk.CompositeDisposable
import kk.Disposable
import org.json.JSONObject
import java.util.concurrent.TimeUnit

/**
 * 1. Player에서 세팅한 Media로부터 MetaPolicy로 META URL을 얻어와서
 * 2. 해당 URL로 METADATA를 조회한다.
 * 3. METADATA로부터 하나의 TRACK을 추려내고, 이 트랙으로부터 COMPONENT를 추려내어 주어진 COMPONENT 타입과 일치하는 Metadata를 추려낸다.
 */
@Suppress("unused")
class MetaPlatformProvider(
    private val componentTypes: List<String>,
    private val intervalMillis: Long = 250,
    private val trimOutOfRange: Boolean = true
) : MetadataProvider {

    companion object {
        const val TAG = "MetaPlatform"

        /**
         * Fallback component used when no loaded track has a component of the requested type;
         * applyMetadata copies it with the request's type and an empty event list, so the observer
         * still gets one entry per loaded request.
         */
        val EMPTY_METADATA = MetaComponent("", "", "", "", false, null, emptyList())

        /**
         * refreshMetadata does nothing unless the player is in one of these states.
         */
        private val READY_STATES = setOf(
            Player2.State.LOADED, Player2.State.INITIAL_BUFFERING, Player2.State.PLAYING, Player2.State.PAUSED
        )
    }

    constructor(vararg componentTypes: String) : this(componentTypes.toList())

    /**
     * Both are set in start and nulled in stop; a non-null player is what hasPlayerAttached treats
     * as running.
     */
    private var observer: ((List<Metadata>) -> Unit)? = null
    private var player: Player2? = null

    private val playerListener = PlayerEventListener()
    private val disposables = CompositeDisposable()
    /**
     * Non-null while a batch of META fetches is in flight; requestMetadata starts no new batch
     * until it is cleared, so at most one batch runs at a time.
     */
    private var metadataJob: Disposable? = null

    /**
     * Measures watch time: it runs only while PLAYING outside a timeline change, and its elapsed
     * value is matched against "watchtime" events.
     */
    private val throttle = PausableStopwatch()
    /**
     * Last list handed to the observer; it is compared with each new result to skip repeated
     * notifications.
     */
    private val metadataList = ArrayList<MetaPlatformMetadata>()

    private val requests = ArrayList<MetaRequest>()

    private var timelineChanging: Boolean = false

    /**
     * tracks stays empty until a fetch stores results, and an empty list marks the request for
     * another fetch on the next refresh.
     */
    class MetaRequest(
        val type: String,
        val time: LongRange,
        val url: String
    ) {
        val tracks: MutableList<MetaTrack> = ArrayList()
    }

    /**
     * 재생 중일 때만 WATCHTIME 스톱워치를 진행시키고, SEEK 시에는 META를 갱신한다.
     */
    private inner class PlayerEventListener : EventListener {

        /**
         * Refreshes at once on seek instead of waiting for the next interval tick.
         */
        override fun onSeekStarted(from: Long, to: Long, byUser: Boolean) {
            refreshMetadata()
        }

        override fun onStateChanged(state: Player2.State) {
            if (state == Player2.State.PLAYING && !timelineChanging) {
                throttle.start()
            } else {
                throttle.pause()
            }
        }

        /**
         * Keeps the flag in step with the player and resumes the stopwatch after a change only if
         * playback is already PLAYING.
         */
        override fun onTimelineChanged(changing: Boolean) {
            timelineChanging = changing
            if (changing) {
                throttle.pause()
            } else {
                if (player?.state == Player2.State.PLAYING) {
                    throttle.start()
                }
            }
        }

    }

    /**
     * Called on every interval tick and on seek: it first applies cached tracks, then fetches
     * missing ones and applies again with the position read after loading.
     */
    fun refreshMetadata() {
        val p = player
        if (!hasPlayerAttached()) return

        if (p == null || p.isTimelineChanging) return
        if (p.state !in READY_STATES) return

        // One position feeds both the apply and the fetch; the callback re-reads it because
        // playback moves during the request.
        val position = p.currentPosition
        applyMetadata(position)
        requestMetadata(position) {
            applyMetadata(p.currentPosition)
        }
    }

    private fun applyMetadata(position: Long) {
        // With the flag false, tracks of requests whose range excludes the position are dropped,
        // so they are fetched again when the position re-enters it.
        if (!trimOutOfRange) {
            val outOfRange = requests.filterNot { position in it.time }
            for (it in outOfRange) {
                it.tracks.clear()
            }
        }
        val watchTime = throttle.elapsed

        // Requests not covering the position or without loaded tracks produce no entry at all.
        val inRanges = requests.filter {
            position in it.time && it.tracks.isNotEmpty()
        }
        val metadataList = inRanges.map { request ->
            val component = request.tracks.asSequence()
                .map { track ->
                    track.components.firstOrNull {
                        it.type == request.type
                    }
                }.firstOrNull { it != null }

            // 이벤트는 미디어 시간 또는 재생 중에만 흐르는 시청 시간을 기준으로 고른다.
            val list = component?.events?.filter {
                val timeStamp = when (it.type.normalized()) {
                    "mediatime" -> position
                    "watchtime" -> watchTime
                    else -> Long.MIN_VALUE
                }
                timeStamp in it.timeRange
            } ?: emptyList()
            val metaComponent = component ?: EMPTY_METADATA
            MetaPlatformMetadata(metaComponent.copy(type = request.type, events = list))
        }
        // Skips notifying when the sizes match and every new entry has a current entry with the
        // same qualifiedName and equal events; two empty lists also count as unchanged.
        if (this.metadataList.size == metadataList.size
            && (metadataList.isEmpty()
            || metadataList.all { meta ->
                val current = this.metadataList.firstOrNull {
                    it.qualifiedName == meta.qualifiedName
                }
                current != null && current.events == meta.events
            })
        ) return

        // Contents are replaced in place, so the observer always receives this same list instance.
        this.metadataList.clear()
        this.metadataList.addAll(metadataList)

        if (Logger.isVerboseEnabled()) {
            this.metadataList.forEach { meta ->
                Logger.verbose(TAG, "metadata changed: `${meta.componentType}`: ${meta.events.joinToString(", ") { it.name }}")
            }
        }
        observer?.invoke(this.metadataList)
    }

    /**
     * Requests accumulate from matching MetaPolicy entries; if none match, the method returns
     * before attaching, and stop and refreshMetadata stay no-ops.
     */
    override fun start(player: Player2, media: Media, observer: (List<Metadata>) -> Unit) {
        Logger.info(TAG, "start...")

        val typeString = StringBuilder()
        media.meta.policies?.forEach { metadata ->
            if (metadata is MetaPolicy && metadata.componentType in componentTypes) {
                typeString.append('`').append(metadata.componentType).append("` ")
                // This range covers every position except Long.MAX_VALUE, because until excludes
                // its end.
                requests += MetaRequest(metadata.componentType, Long.MIN_VALUE until Long.MAX_VALUE, metadata.url)
            }
        }

        if (requests.isEmpty()) {
            Logger.info(TAG, "start...fail: No such allowed MetaPolicy.")
            return
        }

        Logger.info(TAG, "start: $typeString")

        this.player = player
        this.observer = observer

        this.timelineChanging = player.isTimelineChanging

        player.addEventListener(playerListener)

        // An initial delay of 0 runs the first refresh right away, then every intervalMillis on
        // the main thread.
        disposables += Observable.interval(0, intervalMillis, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .subscribe {
                refreshMetadata()
            }
    }

    private fun hasPlayerAttached() = player != null

    private fun requestMetadata(position: Long, onUpdated: () -> Unit) {
        if (metadataJob == null) {
            val jobList = ArrayList<Single<Pair<Int, List<MetaTrack>>>>()
            requests.forEachIndexed { i, request ->
                val job = if (position in request.time && request.tracks.isEmpty()) {
                    Logger.debug(TAG, "should request metadata @$position #$i")
                    request.url.httpGet(tag = TAG)
                        .executeAsSingle()
                        .map { response ->
                            JSONObject(response.body).getJSONArray("tracks").toMetaTracks()
                        }.onErrorReturn {
                            // A failed fetch becomes an empty list so the zip still succeeds, and
                            // the request stays marked for another fetch.
                            emptyList()
                        }.map { tuple ->
                            i to tuple
                        }
                } else {
                    null
                }
                job?.let { jobList += it }
            }
            if (jobList.isNotEmpty()) {
                // The zip emits only after every fetch in the batch completes.
                val job = Single.zip(jobList) { array -> array }
                metadataJob = job.ioToMain()
                    .subscribe({ array ->
                        metadataJob = null
                        if (hasPlayerAttached()) {
                            array.mapNotNull { it as? Pair<Int, List<MetaTrack>> }.forEach { (i, tracks) ->
                                requests.getOrNull(i)?.let { request ->
                                    request.tracks.clear()
                                    request.tracks += tracks
                                    Logger.verbose(TAG, "META updated: `${request.type}` ${request.url}, #$i tracks: ${request.tracks.size}")
                                }
                            }
                            onUpdated()
                        }
                    }, {
                        metadataJob = null
                        Logger.warn(TAG, "Failed to update META")
                    })
            }
        }
    }

    /**
     * Does nothing if start never attached a player.
     */
    override fun stop() {
        if (player == null) {
            return
        }

        Logger.info(TAG, "stop")

        metadataList.clear()

        throttle.reset()
        // clear, unlike dispose, leaves the composite usable for a later start.
        disposables.clear()

        metadataJob?.dispose()
        metadataJob = null

        player?.removeEventListener(playerListener)

        observer = null
        requests.clear()

        player = null

        timelineChanging = false
    }

}
