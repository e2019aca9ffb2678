/*
 * Turns player callbacks into quality-of-experience log records and queues them for upload. Each
 * AnalyticsListener callback either refreshes the cached EventSnippet and per-session fields, or
 * appends a timestamped Event to eventList. sendQuality and sendError then build a LogData through
 * createLogData, which drains eventList, and pass it to QoeSender. A stat policy comes either from
 * the media's play info or from a policy API request, and it supplies the transaction id and the
 * quality time table that sets when records go out. Records start only after onReady sees playback
 * begin and, for live media, a live clock. How much state reset clears depends on its ResetReason.
 */
package com.naver.prismplayer.analytics.qoe

import ad.AdError
import ad.AdEvent
import ad.AdInfo
import ad.AdStatus
import ad.AdStreamMeta
import app.analytics2.AnalyticsListener
import analytics.EventSnippet
import analytics.PageType
import analytics.PendingJobRegistry
import analytics.PlayMode
import analytics.QualityMode
import analytics.ScreenMode
import app.analytics2.SegmentInfoSnapshot
import android.content.Context
import android.content.res.Configuration
import android.graphics.Point
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.Log
import android.view.WindowManager
import audio.LoudnessNormalizer
import com.naver.prismplayer.ApiConfig
import com.naver.prismplayer.Media
import com.naver.prismplayer.MediaGroup
import com.naver.prismplayer.StreamProtocol
import java.util.LinkedList
import java.util.concurrent.CopyOnWriteArrayList
import app.logging.nelo2.Logger
import media.DrmInfo
import app.media.DrmType
import media.MediaLoadEventInfo
import app.media.MediaMeta
import app.media.MultiTrack
import player.AnalyticsEvent
import ui.ErrorHandler
import player.Player2
import player.Player2.PlayerState
import ui.PlayerException
import player.selectClosestTrack
import service.ServiceType
import track.AudioTrack
import player.quality.MediaFormat
import player.quality.VideoTrack
import utils.MediaStreamSetUtils
import utils.NetworkTransport
import app.util.NetworkUtils2
import utils.PlaybackClock
import app.util.TaggedCompositeDisposable
import utils.addWithTag
import utils.appSystemService
import utils.appendQuery
import utils.build
import video.DisplayMode

/**
 * The constructor values feed the records directly. age and gender go into UserInfo when a login
 * or user id exists. stid overrides the media's own stid. sid wins over the media's service id
 * only when it differs from the global player service id. statPolicyApi overrides every other
 * policy URL. incrementalSnapshotCollector supplies qoeSnapshot, and without it an empty copy is
 * sent.
 */
@Suppress("unused")
class QoeAnalyticsImpl(
    private val context: Context,
    private val age: Int? = null,
    private val gender: String? = null,
    private val stid: String? = null,
    private val bCookie: String? = null,
    private val sid: Int = Player2.get().serviceId,
    apiStage: ApiConfig.ApiStage = ApiConfig.ApiStage.RELEASE,
    statPolicyApi: String? = null,
    private val incrementalSnapshotCollector: QoeSnapshotCollector? = null
) : AnalyticsListener {

    /**
     * Null when no statPolicyApi was given. getQoePolicyApiUrl also passes it through checkValid,
     * so a Uri.EMPTY result falls back to the play-info or default URL.
     */
    private val overridePolicyApiUri by lazy {
        if (statPolicyApi == null) null
        else Uri.parse(statPolicyApi)
    }

    /**
     * The last fallback for the policy URL, parsed from the apiStage string.
     */
    private val defaultPolicyApiUri by lazy {
        Uri.parse(apiStage.toString())
    }

    /**
     * Holds the policy request under the tag "policy". onReset clears it, which disposes a request
     * still in flight.
     */
    private val disposables = TaggedCompositeDisposable()

    /**
     * Set in onPrepared. Its tid is the key into PendingJobRegistry. While it is null (before
     * preparation or after a STOP reset), createLogData returns null and nothing is sent.
     */
    private var policy: Policy? = null

    /**
     * The first stat policy of the requested type whose event is "quality" and whose time table is
     * non-empty. While it is null, sendQuality returns at once.
     */
    private var qualityPolicy: StatPolicy? = null

    /**
     * The first stat policy of the requested type whose event is "error". sendError does nothing
     * without it.
     */
    private var errorPolicy: StatPolicy? = null

    /**
     * Turns true on the first PLAYING state. It is one of the two conditions onReady waits for.
     */
    private var playing = false

    /**
     * Set once per segment by onReady. It gates high-rate events, the schedule setup at watching
     * time 0, and the EOF flushes on timeline and stream-ad changes.
     */
    private var ready = false

    /**
     * Counts seeks that restart a finished VOD item and is sent as rw. Every reset reason except
     * REPLAY sets it back to zero.
     */
    private var replayCount = 0

    /**
     * Set by onSeekStarted and consumed by onSeekFinished, which performs the REPLAY reset.
     */
    private var maybeReplay = false

    /**
     * The status block attached to each record. createLogData creates it lazily, and send rebuilds
     * it after every record so the next record describes the state at its own start.
     */
    private var initialStatus: Status? = null

    /**
     * Events gathered since the last record. createLogData copies and clears the list, so each
     * event goes out in exactly one record.
     */
    internal var eventList: MutableList<Event> = mutableListOf()

    /**
     * The latest snippet from onUpdateSnapshot. Most helpers read from it rather than from the
     * callback argument.
     */
    private var eventSnapshot = EventSnippet()

    /**
     * Taken from adSchedulePhaseRoll on LOADED, as "PRE", "MID", "POST" or null. Used as
     * adPosition for ads that are not stream ads.
     */
    private var adType: String? = null

    private var adInfo: AdInfo? = null

    /**
     * True while a stream-inserted ad is current. For live media, onUpdateSnapshot forces the
     * snapshot's isAd to match this flag.
     */
    private var streamAdPlaying: Boolean = false

    private val logQueue = LinkedList<Pair<StatPolicy, LogData>>()

    /**
     * Built by initMediaInfo when ready, or on an error before ready. createLogData returns null
     * while it is missing. Codec, segment type and live shift fields are patched in place later.
     */
    private var mediaInfo: MediaInfo? = null

    /**
     * Media log counter for ad records. Content records use the registry's counter instead.
     */
    private var mediaLogOrder = 0

    /**
     * Start of the current log window. Set from initTime in onInit and to now() after each send.
     */
    private var logStartTime = 0L

    /**
     * Media time at the start of the current window. Set in onReady and after each send, and
     * forced to 0 for the first VOD media log.
     */
    private var mediaStartTime = 0L

    /**
     * Recorded on the first content timeline change. Must be non-zero for markInitialLoadingTime
     * to record an end.
     */
    private var initialLoadingStartTime: Long = 0L

    /**
     * Recorded once, on the first PLAYING or PAUSED before ready. Zero means the loading span is
     * still open.
     */
    private var initialLoadingEndTime: Long = 0L

    /**
     * Chosen per media in prepare. A STOP reset restores the global service id.
     */
    private var serviceId: Int = sid

    private var p2pActive = false

    /**
     * Set when the peer session toggles during active playback. It makes the next snapshot count
     * as p2p and lets onErrorRecovered force a send. createSnapshot clears it.
     */
    private var p2pLogForce = false

    /**
     * Fed by SessionCommand events. createSnapshot drains it only when the snippet counts as p2p.
     */
    private val downloadAccumulator = DownloadEventAccumulator()

    /**
     * Watching-time second of the last quality send. sendQuality ignores any wt at or below it. -1
     * after a reset so that wt 0 can be sent.
     */
    private var qualitySentWt: Long = -1

    /**
     * Cumulative send times in seconds. For example, a time table of [10, 30] gives [0, 10, 40].
     */
    private var qualitySchedule: LinkedList<Long> = LinkedList()

    /**
     * Memoized passthrough results, keyed "L_" or "N_" (low latency or not) plus the decoder track
     * id.
     */
    private val mappedPassthroughByInputFormatTrack = mutableMapOf<String, Boolean>()

    private val deviceWidth: Int

    private val deviceHeight: Int

    /**
     * Reads the device size from the window metrics bounds on API 30 and later. If that is
     * unavailable or either side is 0, it falls back to the default display's getSize. That
     * fallback runs inside runCatching, so a failure leaves 0 x 0.
     */
    init {
        var width = 0
        var height = 0

        // window metrics first (API 30+), then the default display as a fallback
        val bounds = if (Build.VERSION.SDK_INT >= 30) {
            context.appSystemService<WindowManager>()?.currentWindowMetrics?.bounds
        } else {
            null
        }
        if (bounds != null) {
            width = bounds.width()
            height = bounds.height()
        }
        if (width == 0 || height == 0) {
            runCatching {
                val defaultDisplay = context.appSystemService<WindowManager>()?.defaultDisplay
                if (defaultDisplay != null) {
                    val point = Point()
                    defaultDisplay.getSize(point)
                    width = point.x
                    height = point.y
                }
            }
        }
        deviceWidth = width
        deviceHeight = height
    }

    private val dpi: Int = context.resources.displayMetrics.densityDpi

    /**
     * Delayed actions. There is no timer: they run only when executePendingJobs is called from
     * onUpdateSnapshot.
     */
    private val pendingJobs = CopyOnWriteArrayList<PendingJob>()

    /**
     * Last decoder video bitrate. Null when the decoder reports a non-positive value. Sent as
     * vBitrate.
     */
    private var videoBitrate: Int? = 0

    private var videoMimeType: String? = null

    private var videoFrameRate: Int? = null

    private var videoTrackNumber: Int? = null

    /**
     * Protocol label such as "HLS", "LL-HLS", "DASH" or "PD". "PD" drops the segment fields from
     * the snapshot, and the label also feeds getAbr.
     */
    private var videoStreamingType: String? = null

    private var audioBitrate: Int? = 0

    private var audioMimeType: String? = null

    private var audioChannel: Int? = 0

    /**
     * Summed across records. Only TIMELINE_CHANGED and STOP resets clear it.
     */
    private var droppedFrames: Int = 0

    /**
     * Segment type of the current stream set. Copied into mediaInfo when it changes.
     */
    private var segmentType: String? = null

    /**
     * Counts completed adaptive media loads in the current window. Cleared after every snapshot.
     */
    private var segmentCount: Int = 0

    private var segmentSize: Long = 0

    private var segmentLoadDuration: Long = 0

    private var displayMode: DisplayMode = DisplayMode.NORMAL

    /**
     * Used only to emit bufferingEnd when the state moves on from BUFFERING.
     */
    private var lastState: PlayerState? = null

    /**
     * Lets playbackStatusEvent drop a repeat of the same status.
     */
    private var lastPlaybackStatus: String? = null

    private var subtitleLocale: String? = null

    private var subtitleType: String? = null

    /**
     * ABR flag last reported. onVideoTrackChanged emits an event only when the new value differs.
     */
    private var abr: Boolean? = null

    /**
     * Normalizer mode. nv, cv and tv in the snapshot are derived from it. Null and NONE both mean
     * no normalization.
     */
    private var loudnessMode: LoudnessNormalizer.Mode? = null

    private var targetLoudness: Long? = null

    /**
     * Passthrough state of the current content video track. Ad tracks leave it unchanged.
     */
    private var passthrough = false

    /**
     * Set from EnabledEvent. It selects which stream sets checkPassthroughInMultipleTracks
     * considers and is part of its memo key.
     */
    private var lowLatency = false

    private var loudnessPumpingValue: Long? = null

    private var integratedLoudness: Long? = null

    private var loudnessDifference: Long? = null

    /**
     * True after the first valid approximate live time. Only used to start the 1500 ms fallback
     * once.
     */
    private var liveApproximateTimeReady = false

    /**
     * For live content, media time and readiness both wait on this flag.
     */
    private var liveTimeReady = false

    /**
     * Treats both null and Uri.EMPTY as absent.
     */
    private fun checkValid(uri: Uri?) = uri != null && uri != Uri.EMPTY

    /**
     * Builds an Event stamped with the snapshot's media time and logTime, then lets the block fill
     * in or override fields. A high-rate event is dropped entirely before ready.
     */
    private fun event(highRate: Boolean = false, logTime: Long = now(), block: Event.() -> Unit) {
        if (highRate && !ready) {
            return
        }
        val event = Event(
            mediaTime = getMediaTimeMs(eventSnapshot),
            logTime = logTime
        ).apply(block)
        if (TRACE) {
            Logger.verbose(TAG, "event $event")
        }
        val eventName = event.name
        // For STATUS events named vh, vo, vw, vph or vpw, earlier events with the same name are
        // removed first. The list therefore keeps only the latest value of each.
        if (event.eventType == "STATUS" && eventName != null) {
            // keep only the latest size status of each kind
            if (eventName == "vh" || eventName == "vo" ||
                eventName == "vw" || eventName == "vph" ||
                eventName == "vpw"
            ) {
                runCatching { eventList.removeAll { it.name == event.name } }
            }
        }
        eventList += event
    }

    /**
     * Emits only on a change. For example, PLAYING, PLAYING, PAUSE yields two events.
     */
    private fun playbackStatusEvent(status: String) {
        if (lastPlaybackStatus == status) {
            return
        }
        lastPlaybackStatus = status
        event {
            playbackStatus(status)
        }
    }

    /**
     * Captures the state at the start of a log window. It also caches videoTrackNumber and abr, so
     * later track-change callbacks compare against what was reported here. suspended means IDLE,
     * and only PLAYING and PAUSED get a playStatus.
     */
    private fun createInitialStatus(caller: String): Status {
        if (DEBUG) {
            Logger.debug(TAG, "createInitialStatus: `$caller`")
        }
        val suspended = eventSnapshot.state == PlayerState.IDLE
        val playStatus = when (eventSnapshot.state) {
            PlayerState.PLAYING -> "PLAYING"
            PlayerState.PAUSED -> "PAUSE"
            else -> null
        }
        val drm = eventSnapshot.drm
        val drmType = eventSnapshot.drmType
        val videoTrackNumber = getVideoTrackNumber().also { this.videoTrackNumber = it }
        // Falls back to the default screen mode, then to NORMAL.
        val screenScale = eventSnapshot.screenMode?.value
            ?: (eventSnapshot.defaultScreenMode ?: ScreenMode.NORMAL).value
        val playMode = eventSnapshot.playMode?.value ?: PlayMode.NORMAL.value
        val playVr = (eventSnapshot.media?.isVr ?: false) && displayMode == DisplayMode.VR
        val frameRate = videoFrameRate
        val videoWidth = eventSnapshot.videoWidth
        val videoHeight = eventSnapshot.videoHeight
        val vw = eventSnapshot.viewportWidth
        val vh = eventSnapshot.viewportHeight
        val abr = getAbr(eventSnapshot).also { this.abr = it }
        // A player volume of 100 is reported as the device volume instead.
        val volume = if (eventSnapshot.volume == 100) eventSnapshot.deviceVolume
        else eventSnapshot.volume
        val subtitle = eventSnapshot.mediaText?.locale
        val subtitleType = eventSnapshot.mediaText?.type
        val rotation = context.resources.configuration.orientation.let {
            when (it) {
                Configuration.ORIENTATION_LANDSCAPE -> "LANDSCAPE"
                Configuration.ORIENTATION_PORTRAIT -> "PORTRAIT"
                else -> null
            }
        }
        val loudnessPumping = loudnessPumpingValue
        val integratedLoudness = this.integratedLoudness
        val loudnessDifference = this.loudnessDifference
        // The name of the selected multi-track, or of the enabled set's default or first track.
        val audioTrack = getMultiTrack(eventSnapshot)?.name
        return Status(
            suspended = suspended,
            playStatus = playStatus,
            drm = drm,
            drmType = drmType,
            videoTrackNumber = videoTrackNumber,
            audioTrackNumber = 0,
            screenScale = screenScale,
            playMode = playMode,
            playVr = playVr,
            frameRate = frameRate,
            videoWidth = videoWidth,
            videoHeight = videoHeight,
            vw = vw,
            vh = vh,
            abr = abr,
            volume = volume,
            subtitle = subtitle,
            subtitleType = subtitleType,
            rotation = rotation,
            loudnessPumping = loudnessPumping,
            integratedLoudness = integratedLoudness,
            loudnessDifference = loudnessDifference,
            audioTrack = audioTrack
        )
    }

    /**
     * Records the end of initial loading once, before ready, and only after a start was recorded.
     * The two events are skipped when the registry entry for this tid already has a non-zero
     * logOrder, meaning a record went out already. A missing policy or registry entry counts as
     * not logged.
     */
    private fun markInitialLoadingTime() {
        if (TRACE) {
            Logger.debug(TAG, "markInitialLoadingTime: ready=$ready")
        }
        if (!ready && initialLoadingStartTime > 0 && initialLoadingEndTime == 0L) {
            initialLoadingEndTime = now()
            val logged = policy?.tid?.let { PendingJobRegistry[it]?.logOrder != 0 } ?: false
            if (!logged) {
                // Both events carry mediaTime 0 and the recorded wall times, not the time at which
                // they are appended.
                event {
                    mediaTime = 0L
                    logTime = initialLoadingStartTime
                    initialLoading()
                }
                event {
                    mediaTime = 0L
                    logTime = initialLoadingEndTime
                    initialLoading(true)
                }
            }
        }
    }

    /**
     * Picks the URL in order: the constructor override, then the play info's statPolicyApiUri,
     * then the stage default. It then appends sid and live, and adds stp only for one service
     * type.
     */
    private fun getQoePolicyApiUrl(media: Media): String {
        val config = Player2.get()
        val policyApi = if (checkValid(overridePolicyApiUri)) {
            overridePolicyApiUri!!
        } else {
            val policyApi = media.source.playInfo?.statPolicyApiUri
            if (checkValid(policyApi)) {
                media.source.playInfo?.statPolicyApiUri!!
            } else {
                defaultPolicyApiUri
            }
        }
        val query = policyApi.build {
            appendQuery("sid" to serviceId)
            appendQuery("live" to media.isLive)
            if (ServiceType.of(context, config.serviceId) == ServiceType.LINETV) {
                appendQuery("stp" to "LINE")
            }
        }.toString()
        return query
    }

    /**
     * Uses the policy from play info directly, re-stamped with tid and tidgt. Otherwise it fetches
     * a "qoeLive" policy, but only for live or LIVE_REWIND media whose videoId is non-null and
     * differs from contentId. Every other case leaves policy null, so no quality or error records
     * are built.
     */
    private fun prepare(media: Media, tid: String?, tidgt: Long) {
        // The constructor sid wins only when it differs from the global service id. Otherwise the
        // media's own service id is used.
        serviceId = if (sid != Player2.get().serviceId) sid else media.meta.serviceId
        val policyFromPlayInfo = media.source.playInfo?.statPolicy as? Policy
        if (policyFromPlayInfo != null) {
            if (DEBUG) {
                Logger.debug(TAG, "QoE Policy from `PlayInfo`")
            }
            onPrepared(policyFromPlayInfo.copy(tid, tidgt))
            return
        }
        val mediaType =
            media.extras["prism.media.key_extras_live_media_type"] as? String
        val rewind = mediaType == "LIVE_REWIND"
        Logger.debug(TAG, "`stat-policy` is not provided, live=${media.isLive}, rewind=$rewind, hasVideoId=${media.meta.contentId != media.meta.videoId}")
        if ((rewind || media.isLive) && media.meta.videoId != null && media.meta.contentId != media.meta.videoId) {
            val url = getQoePolicyApiUrl(media)
            if (TRACE) {
                Logger.verbose(TAG, "request policy: $url")
            }
            // Tagged "policy" so that onReset can dispose the request. On error, a mock policy is
            // applied only when DEBUG logging is enabled.
            QoeApi.policy(tid, tidgt, url, "qoeLive")
                .subscribe(
                    { onPrepared(it!!, "qoeLive") },
                    { throwable ->
                        Logger.error(TAG, "policy error", throwable)
                        if (DEBUG) {
                            onPrepared(MOCK_POLICY)
                        }
                    }
                )
                .addWithTag("policy", disposables)
        }
    }

    /**
     * Selects the quality and error policies matching type, then calls sendQuality(0). That call
     * sets up the schedule only if already ready; otherwise onReady does it later. So the policy
     * may arrive before or after playback starts.
     */
    private fun onPrepared(policy: Policy, type: String = "qoe") {
        this.policy = policy
        if (DEBUG) {
            Logger.debug(TAG, "onPrepared: policy=$policy")
        }
        Logger.divider(TAG)
        Logger.info(TAG, "tid=${policy.tid}, tidgt=${policy.tidgt.toTimeString()}")
        for (statPolicy in policy.tracking.statPolicy) {
            Logger.divider(TAG)
            Logger.verbose(TAG, "${statPolicy.type}.${statPolicy.event} ${statPolicy.timeTable}")
        }
        this.qualityPolicy = policy.tracking.statPolicy.firstOrNull {
            it.type == type
                    && it.event == "quality"
                    && !it.timeTable.isNullOrEmpty()
        }
        this.errorPolicy = policy.tracking.statPolicy.firstOrNull {
            it.type == type
                    && it.event == "error"
        }
        sendQuality(0)
    }

    /**
     * Runs once per segment, after both the first PLAYING and media-time readiness. It fixes
     * mediaStartTime, builds mediaInfo, then calls sendQuality(0). With qualitySentWt at -1, that
     * builds the schedule and at once sends the record for second 0.
     */
    private fun onReady() {
        if (TRACE) {
            Logger.debug(TAG, "onReady: ready=$ready, playing=$playing, mediaTimeReady=${isMediaTimeReady()}")
        }
        if (ready) {
            return
        }
        if (!playing || !isMediaTimeReady()) {
            return
        }
        ready = true
        mediaStartTime = getMediaTimeMs(eventSnapshot)
        if (TRACE) {
            Logger.verbose(TAG, "onReady")
        }
        val media = eventSnapshot.media
        initMediaInfo()
        // Live events queued before the live clock was known carry mediaTime 0, so they are moved
        // to the start time.
        if (media?.isLive == true) {
            eventList.forEach {
                if (it.mediaTime == 0L) {
                    it.mediaTime = mediaStartTime
                }
            }
        }
        sendQuality(0)
    }

    /**
     * On a change, flushes an EOF record if ready. It then does a STREAM_AD_CHANGED reset, which
     * keeps playing, codecs, live clock and policy. Finally it flips the flag and the snapshot's
     * isAd and retries onReady, so the new segment can start logging at once.
     */
    private fun onStreamAdChanged(isAd: Boolean) {
        if (streamAdPlaying == isAd) {
            return
        }
        if (TRACE) {
            Logger.info(TAG, "onStreamAdChanged: isAd=$isAd")
        }
        if (ready) {
            Logger.debug(TAG, "flush cuz 'onStreamAdChanged'")
            sendQuality(EOF)
        }
        reset(ResetReason.STREAM_AD_CHANGED)
        streamAdPlaying = isAd
        eventSnapshot = eventSnapshot.copy(isAd = isAd)
        onReady()
    }

    /**
     * False without media. VOD is ready at once, and live waits for liveTimeReady.
     */
    private fun isMediaTimeReady(): Boolean {
        val media = eventSnapshot.media
        return if (media != null) {
            if (media.isLive) {
                liveTimeReady
            } else {
                true
            }
        } else {
            false
        }
    }

    /**
     * Live content uses liveTime once the live clock is ready, and 0 before. Ads and VOD use
     * currentPosition. Negative values are clamped to 0.
     */
    private fun getMediaTimeMs(t: EventSnippet): Long {
        val media = t.media
        return (if (!t.isAd && media?.isLive == true) {
            if (liveTimeReady) t.liveTime else 0L
        } else {
            t.currentPosition
        }).coerceAtLeast(0)
    }

    private fun createSnapshot(): Snapshot {
        // The system brightness (0 to 255) is scaled to a percent. For example, 128 gives 128 *
        // 100 / 255 = 50 in integer math. A read failure gives 0.
        val brightness = runCatching {
            context.contentResolver.let {
                Settings.System.getInt(it, Settings.System.SCREEN_BRIGHTNESS)
            }
        }.getOrNull() ?: 0
        val brightnessPercent = brightness
            .coerceIn(0, 255) * 100 / 255
        val v = eventSnapshot
        val segmentInfo = v.segmentInfo
        val media = v.media
        val isLive = media?.isLive == true
        val isRewind = media?.isRewind == true
        val p2pMeasured = v.p2p
        // Peer and regular download stats are drained only for p2p snapshots. Otherwise the NONE
        // pair is used and every p2p field is null.
        val stats = if (p2pMeasured) {
            downloadAccumulator.collect()
        } else {
            DownloadEventAccumulator.DownloadInfo.NONE to
                    DownloadEventAccumulator.DownloadInfo.NONE
        }
        val download = stats.first
        val p2pDownload = stats.second
        val page = if (v.pageType == PageType.FEED) "FEED" else "END"
        val w = deviceWidth
        val h = deviceHeight
        val vBitrate = videoBitrate
        val vStreamingType = videoStreamingType
        val vMimeType = videoMimeType
        val aBitrate = audioBitrate
        val aMimeType = audioMimeType
        val b = brightnessPercent
        val a = v.batteryLevel
        val c = v.isCharging
        // Wi-Fi and Ethernet both report "WIFI". Any other transport gives null.
        val network = when (NetworkUtils2.getActiveNetworkTransport(context)) {
            NetworkTransport.WIFI, NetworkTransport.ETHERNET -> "WIFI"
            NetworkTransport.CELLULAR -> "CELL"
            else -> null
        }
        // Progressive download has no segments, so g0 to g2 are null.
        val pd = videoStreamingType == "PD"
        return Snapshot(
            page = page,
            w = w,
            h = h,
            vBitrate = vBitrate,
            vStreamingType = vStreamingType,
            vMimeType = vMimeType,
            aBitrate = aBitrate,
            aMimeType = aMimeType,
            b = b,
            a = a,
            c = c,
            n = network,
            carrier = null,
            df = droppedFrames,
            g0 = if (pd) null else segmentCount,
            g1 = if (pd) null else segmentSize,
            g2 = if (pd) null else segmentLoadDuration,
            bl = (v.bufferedPosition - v.currentPosition).coerceAtLeast(0),
            bp = v.currentStream?.qualityName,
            bs = if (p2pMeasured) "localhost" else v.currentStream?.uri?.host,
            geo = v.media?.meta?.region,
            nv = loudnessMode != LoudnessNormalizer.Mode.NONE && loudnessMode != null,
            cv = loudnessMode == LoudnessNormalizer.Mode.CLIENT,
            tv = when (loudnessMode) {
                null, LoudnessNormalizer.Mode.NONE -> null
                else -> targetLoudness
            },
            rw = replayCount,
            mgr = segmentInfo?.gapRate?.takeIf { it > 0 },
            mpp = segmentInfo?.gapPeriod?.takeIf { it > 0 },
            ml = segmentInfo?.partTarget?.takeIf { it > 0 },
            mml = segmentInfo?.minLatency?.takeIf { it > 0 },
            p2p = p2pMeasured,
            lh = v.liveLatency.takeIf { it > 0 && (streamAdPlaying || (isLive && !isRewind)) },
            td = if (p2pMeasured) p2pDownload.count else null,
            tu = if (p2pMeasured) p2pDownload.bytes else null,
            ts = if (p2pMeasured) p2pDownload.bandwidth else null,
            d0 = if (p2pMeasured) download.count else null,
            d1 = if (p2pMeasured) download.bytes else null,
            d2 = if (p2pMeasured) download.bandwidth else null,
            iptv = if (p2pMeasured) v.p2pConnected else null,
            apsr = if (p2pMeasured) false else null,
            pt = passthrough
        ).also {
            // These counters cover exactly one log window, so they restart after each snapshot.
            // The forced p2p flag also applies to one record only.
            p2pLogForce = false
            segmentCount = 0
            segmentSize = 0
            segmentLoadDuration = 0
        }
    }

    /**
     * Returns null when dimension id, stid and tags are all empty. Tags are capped at the first
     * 10. The constructor stid overrides the media's.
     */
    private fun customInfoOf(t: MediaMeta): CustomInfo? {
        val dimid = t.dimensionId
        val stid = this.stid ?: t.stid
        val tags = t.tags
        if (dimid.isNullOrEmpty() && stid.isNullOrEmpty() && tags.isNullOrEmpty()) {
            return null
        }
        val mtag = tags?.take(10)
        return CustomInfo(dimid, mtag, stid)
    }

    /**
     * Returns null without a policy, media, mediaInfo, or a registry entry for the tid. In that
     * case eventList is left intact for a later record. Log order comes from the shared registry
     * and is post-incremented, so the first record is 0. Ad records take the media log order from
     * the local counter, and content records from the registry.
     */
    private fun createLogData(snippet: EventSnippet): LogData? {
        Logger.debug(TAG, "createLogData: policy=$policy, mediaInfo=$mediaInfo")
        val policy = policy ?: return null
        val media = snippet.media ?: return null
        val mediaInfo = mediaInfo ?: return null
        // The live time shift is updated only for stream ads or live playback that is not a
        // rewind.
        if (streamAdPlaying || (media.isLive && !media.isRewind)) {
            mediaInfo.liveTimeShift = snippet.liveTimeShift
        }
        mediaInfo.interleaving = snippet.interleaving
        val now = now()
        val initialStatus = initialStatus ?: createInitialStatus("maybe first log").also { this.initialStatus = it }
        val registry = PendingJobRegistry[policy.tid] ?: return null
        val logOrder = registry.logOrder++
        val mediaLogOrder = if (snippet.isAd) {
            this.mediaLogOrder++
        } else {
            registry.mediaLogOrder++
        }
        // The first VOD media record always starts at media time 0.
        if (!media.isLive && mediaLogOrder == 0) {
            mediaStartTime = 0
        }
        if (TRACE) {
            Logger.verbose(TAG, "logOrder=${logOrder}, mediaLogOrder=$mediaLogOrder, isAd=${snippet.isAd}")
        }
        val logInfo = LogInfo(
            logOrder = logOrder,
            logStartTime = logStartTime,
            logEndTime = now,
            mediaLogOrder = mediaLogOrder,
            mediaStartTime = mediaStartTime.coerceAtLeast(0),
            mediaEndTime = getMediaTimeMs(snippet)
        )
        val transactionInfo = TransactionInfo(
            policy.tid,
            policy.tidgt,
            serviceId,
            null,
            when (ServiceType.of(context, serviceId)) {
                ServiceType.LINETV -> "LINETV"
                ServiceType.NAVERTV -> "NAVERTV"
                else -> null
            }
        )
        val customInfo = customInfoOf(media.meta)
        val config = Player2.get()
        // Sent only when a login or user id exists. uid prefers userId.
        val userInfo = if (config.loginId != null || config.userId != null) {
            UserInfo(
                gdid = config.deviceId,
                uid = config.userId ?: config.loginId,
                pid = config.profileId,
                age = age,
                gender = gender
            )
        } else {
            null
        }
        val screenInfo = snippet.screenId?.let { ScreenInfo(it) }
        // From here on, the copied events belong to this record.
        val eventList = this.eventList.toList()
        this.eventList.clear()
        val playerInfo = PlayerInfo(
            snippet.qualityMode == QualityMode.AUTO,
            snippet.playerName
        )
        val clientInfo = ClientInfo(
            p2pVersion = if (snippet.p2p) {
                snippet.p2pVersion
            } else {
                null
            },
            devId = eventSnapshot.deviceId
        )
        val snapshot = createSnapshot()
        val qoeSnapshot = incrementalSnapshotCollector?.qoeSnapshot ?: QoeSnapshotCollector.EMPTY_SNAPSHOT.copy()
        return LogData(
            logInfo = logInfo,
            transactionInfo = transactionInfo,
            mediaInfo = mediaInfo,
            playerInfo = playerInfo,
            clientInfo = clientInfo,
            customInfo = customInfo,
            userInfo = userInfo,
            screenInfo = screenInfo,
            status = initialStatus,
            snapshot = snapshot,
            eventList = eventList,
            qoeSnapshot = qoeSnapshot
        )
    }

    /**
     * Queues the record, then opens the next window: start time now, current media time, and a
     * fresh initial status. If the player is still buffering and the sent events leave a buffering
     * span open, a running marker is added so the next record knows buffering continues.
     */
    private fun send(policy: StatPolicy, data: LogData, userData: QoeUserData? = null) {
        QoeSender.enqueue(policy, data, userData)
        logStartTime = now()
        mediaStartTime = getMediaTimeMs(eventSnapshot)
        initialStatus = createInitialStatus("log sent")
        if (eventSnapshot.state == PlayerState.BUFFERING) {
            data.eventList?.let {
                bufferingTimeRunningEvent(it, logStartTime)
            }
        }
    }

    /**
     * wt is watching time in seconds, or EOF. Normal calls send only when wt reaches the head of
     * the schedule, and consume that head. Forced and EOF calls bypass the schedule but still need
     * wt above qualitySentWt and a non-empty schedule. After EOF, nothing more is sent until a
     * reset sets qualitySentWt back to -1.
     */
    private fun sendQuality(wt: Long, force: Boolean = false, t: EventSnippet = eventSnapshot) {
        if (qualitySentWt >= wt) {
            return
        }
        val statPolicy = qualityPolicy
        if (statPolicy == null) {
            return
        }
        if (wt == 0L) {
            if (!ready) {
                return
            } else {
                if (TRACE) {
                    Logger.verbose(TAG, "sendQuality: setup schedule")
                }
                // The schedule is rebuilt from cumulative sums. For example, [10, 30] gives [0,
                // 10, 40].
                qualitySchedule.clear()
                qualitySchedule.add(0)
                var sum = 0
                statPolicy.timeTable!!.forEach {
                    sum += it
                    qualitySchedule += sum.toLong()
                }
            }
        }
        if (qualitySchedule.isEmpty()) {
            return
        }
        if (wt != EOF && !force && wt < qualitySchedule.first) {
            return
        }
        if (wt != EOF && !force && wt >= qualitySchedule.first) {
            val lastTime = qualitySchedule.poll()!!
            // When the schedule runs out, the last interval repeats. With [10, 30], sends happen
            // at 0, 10, 40, then 70, 100, and so on.
            if (qualitySchedule.isEmpty()) {
                statPolicy.timeTable?.lastOrNull()?.let { qualitySchedule += (lastTime + it) }
            }
        }
        if (DEBUG) {
            Logger.verbose(TAG, "quality @${if (wt == EOF) "EOF" else wt.toString()} force=$force")
        }
        // Set before createLogData, so a null result still blocks another attempt at the same
        // second.
        qualitySentWt = wt
        val data = createLogData(t)
        if (data != null) {
            val media = t.media
            val userData = media
                ?.userData
                ?.filterIsInstance<QoeUserData>()
                ?.firstOrNull()
            if (TRACE) {
                Logger.debug(TAG, "userData=$userData")
            }
            send(statPolicy, data, userData)
        }
    }

    /**
     * Needs the error policy. The error event is appended first so that it goes out in this
     * record. Before ready, mediaInfo is built here so the record is not dropped.
     */
    private fun sendError(error: PlayerException) {
        if (TRACE) {
            Logger.verbose(TAG, "error $error")
        }
        val eventPolicy = errorPolicy ?: return
        event {
            error(error)
        }
        if (!ready && mediaInfo == null) {
            initMediaInfo()
        }
        val userData = eventSnapshot.media
            ?.userData
            ?.filterIsInstance<QoeUserData>()
            ?.firstOrNull()
        val data = createLogData(eventSnapshot)
        if (data != null) {
            send(eventPolicy, data, userData)
        }
    }

    /**
     * Keeps the field and any existing mediaInfo in step.
     */
    private fun updateSegmentType(t: EventSnippet, id: String? = t.currentStream?.id) {
        val req = segmentTypeOf(t, id)
        segmentType = req
        mediaInfo?.segmentType = req
    }

    /**
     * Removes only the first job with that name.
     */
    private fun removePendingJob(name: String) {
        pendingJobs.indexOfFirst { it.name == name }.let {
            if (it >= 0) {
                pendingJobs.removeAt(it)
            }
        }
    }

    /**
     * A non-positive delay runs the action at once. Otherwise the job is due at the PlaybackClock
     * time plus the delay.
     */
    private fun executeAfter(name: String, delay: Long, action: () -> Unit) {
        if (delay <= 0L) {
            return action()
        }
        pendingJobs += PendingJob(name, PlaybackClock.nowMs() + delay, action)
    }

    private fun executePendingJobs() {
        val now = PlaybackClock.nowMs()
        val executableJobs = pendingJobs.filter {
            it.executionTime <= now
        }
        if (executableJobs.isEmpty()) {
            return
        }
        // Due jobs are removed before their actions run, so each runs at most once.
        pendingJobs.removeAll(executableJobs.toSet())
        executableJobs.forEach {
            if (TRACE) {
                Logger.verbose(TAG, "execute pending job `${it.name}`")
            }
            it.action()
        }
    }

    private fun mediaStreamSetOf(t: EventSnippet, id: String?): MediaGroup? {
        val media = t.media
        if (media != null) {
            if (id != null) {
                return MediaStreamSetUtils.find(media.mediaStreamSets, id)
            }
        }
        return null
    }

    private fun segmentTypeOf(t: EventSnippet, id: String?): String? {
        val mediaStreamSet = mediaStreamSetOf(t, id) ?: return null
        return representSegmentTypeOf(mediaStreamSet)
    }

    /**
     * Each stream overwrites the result, so the last stream's extra wins, even when it is null.
     */
    private fun representSegmentTypeOf(mediaStreamSet: MediaGroup): String? {
        var streamSegmentType: String? = null
        for (representSet in mediaStreamSet.streams) {
            val repr = representSet.track
            streamSegmentType = repr.extras["Track.extra_key_segment_type"] as? String
        }
        return streamSegmentType
    }

    /**
     * For live media, isAd is taken from streamAdPlaying, so ad state follows the ad metadata
     * rather than the snippet. QoeUserData carried by the snippet is put into the media's
     * userData: appended when none exists, otherwise each existing entry is replaced by the new
     * one. Due pending jobs then run.
     */
    override fun onUpdateSnapshot(eventSnippet: EventSnippet) {
        eventSnapshot = eventSnippet
        val media = eventSnippet.media
        if (media?.isLive == true) {
            val isAd = eventSnippet.isAd
            if (isAd != streamAdPlaying) {
                eventSnapshot = eventSnippet.copy(isAd = streamAdPlaying)
            }
        }
        val eventUserData = eventSnapshot.userData as? QoeUserData
        if (eventUserData != null) {
            val snapshotMedia = eventSnapshot.media
            eventSnapshot = eventSnapshot.copy(
                media = snapshotMedia?.let { current ->
                    val builder = current.buildUpon()
                    val currentUserData = current.userData
                    val existingQoeData = currentUserData.filterIsInstance<QoeUserData>()
                    builder.userData(if (existingQoeData.isEmpty()) {
                        currentUserData.toMutableList().apply {
                            add(eventUserData)
                        }
                    } else {
                        currentUserData.toMutableList().apply {
                            removeAll(existingQoeData)
                            addAll(existingQoeData.map { eventUserData })
                        }
                    }).build()
                }
            )
        }
        executePendingJobs()
    }

    /**
     * Opens the first window at the init time and records init and api events. prepare runs only
     * when media is present.
     */
    override fun onInit(eventSnippet: EventSnippet) {
        if (TRACE) {
            Logger.verbose(TAG, "onInit")
        }
        logStartTime = eventSnippet.initTime
        val isLive = eventSnippet.media?.isLive ?: false
        event { init(eventSnippet, isLive) }
        event { api(isLive) }
        val media = eventSnippet.media ?: return
        prepare(media, media.meta.tid, media.meta.tidgt)
    }

    /**
     * An exact live time readies the clock at once and cancels the fallback. If only the
     * approximate time is valid, a 1500 ms job accepts it instead. For example, with the
     * approximate time valid at t and no exact time, onReady is tried on the first snapshot update
     * at or after t + 1500 ms.
     */
    override fun onLiveTimeUpdated(eventSnippet: EventSnippet, realTimeMs: Long, approximateRealTimeMs: Long) {
        if (!liveApproximateTimeReady && approximateRealTimeMs != -9223372036854775807) {
            liveApproximateTimeReady = true
            if (DEBUG) {
                Logger.info(TAG, "onLiveTimeUpdated: approximateTimeReady! ${approximateRealTimeMs.toTimeString()}")
            }
            if (realTimeMs == -9223372036854775807) {
                executeAfter("ignoreRealTimeMs", 1500L) {
                    if (!liveTimeReady) {
                        liveTimeReady = true
                        onReady()
                    }
                }
            }
        }
        if (!liveTimeReady && realTimeMs != -9223372036854775807) {
            liveTimeReady = true
            if (DEBUG) {
                Logger.info(TAG, "onLiveTimeUpdated: realTimeMs! ${realTimeMs.toTimeString()}")
            }
            removePendingJob("ignoreRealTimeMs")
            onReady()
        }
    }

    override fun onAdEvent(eventSnippet: EventSnippet, adEvent: AdEvent) {
        if (TRACE) {
            Logger.verbose(TAG, "onAdEvent: type=${adEvent.type} data=${adEvent.data}")
        }
        when (adEvent.type) {
            AdEvent.Type.LOADED -> {
                // A LOADED event without adInfo is ignored. The loaded and start events are
                // emitted only when a request time exists, and they share one timestamp.
                val info = adEvent.adInfo ?: return
                if (info.requestTime > 0) {
                    val timeLine = now()
                    event {
                        adLoaded(timeLine, info)
                    }
                    event {
                        adStart(timeLine)
                    }
                }
                val adSchedulePhaseRoll = adEvent.data["adSchedulePhaseRoll"] as String?
                adType = when (adSchedulePhaseRoll) {
                    "pre" -> "PRE"
                    "mid" -> "MID"
                    "post" -> "POST"
                    else -> null
                }
                adInfo = info
            }
            AdEvent.Type.CLICKED -> {
                event {
                    adClicked()
                }
            }
            AdEvent.Type.SKIPPED -> {
                event {
                    adSkipped()
                }
                // The ad record is flushed with isAd forced true, so it counts against the ad log
                // order.
                sendQuality(EOF, t = eventSnippet.copy(isAd = true))
            }
            AdEvent.Type.COMPLETED -> {
                sendQuality(EOF, t = eventSnippet.copy(isAd = true))
            }
            AdEvent.Type.AD_META_LOADED -> {
                // Only one provider's metadata drives stream ads. Any status other than
                // SUCCESS_ADS counts as no ad.
                if (adEvent.adInfo?.provider == "ncast.advertisement") {
                    this.adInfo = adEvent.adInfo
                    val adStreamMeta = adEvent.adInfo?.extras?.get("EXTRA_STREAM_META_INFO_KEY") as? AdStreamMeta
                    onStreamAdChanged(adStreamMeta?.status == AdStatus.SUCCESS_ADS)
                }
            }
            else -> {
            }
        }
    }

    override fun onAdError(eventSnippet: EventSnippet, adError: AdError) {
        event {
            adError()
        }
    }

    /**
     * The final forced record must go out before the STOP reset, which clears the policy and
     * snapshot.
     */
    override fun onReset(eventSnippet: EventSnippet) {
        sendQuality(eventSnippet.watchingTime / 1000L, true)
        reset(ResetReason.STOP)
        disposables.clear()
    }

    /**
     * The final record is built from the old snippet, so it describes the timeline that ended.
     * TIMELINE_CHANGED keeps policy, eventList and mediaInfo. The initial loading start is taken
     * only on the first content timeline.
     */
    override fun onTimelineChanged(
        oldEventSnippet: EventSnippet,
        newEventSnippet: EventSnippet
    ) {
        if (TRACE) {
            Logger.info(TAG, "onTimelineChanged: isAd=${newEventSnippet.isAd} <- ${oldEventSnippet.isAd}(${oldEventSnippet.currentPosition})")
        }
        if (ready) {
            Logger.debug(TAG, "flush cuz 'onTimelineChanged'")
            sendQuality(EOF, false, oldEventSnippet)
        }
        reset(ResetReason.TIMELINE_CHANGED)
        updateSegmentType(newEventSnippet)
        if (!newEventSnippet.isAd && initialLoadingStartTime == 0L) {
            initialLoadingStartTime = now()
        }
    }

    override fun onErrorRecovered(
        eventSnippet: EventSnippet,
        error: Throwable,
        errorType: Int,
        errorCode: Long,
        interceptor: ErrorHandler
    ) {
        event {
            errorRecovered(error)
        }
        // Forces a record only when a p2p toggle is pending.
        if (p2pLogForce) {
            val wt = eventSnippet.watchingTime / 1000L
            sendQuality(wt, true)
        }
    }

    override fun onPlayerStateChanged(
        eventSnippet: EventSnippet,
        state: PlayerState,
        error: PlayerException?
    ) {
        if (TRACE) {
            Logger.verbose(TAG, "onPlayerStateChanged: state=${state}")
        }
        // Runs whenever the previous state was BUFFERING, before the new state is handled.
        if (lastState == PlayerState.BUFFERING) {
            event {
                bufferingEnd()
            }
        }
        lastState = state
        when (state) {
            // Only the first PLAYING updates segment type, closes initial loading and tries
            // onReady.
            PlayerState.PLAYING -> {
                playbackStatusEvent("PLAYING")
                if (!playing) {
                    if (TRACE) {
                        Logger.verbose(TAG, "onPlaying(first)")
                    }
                    updateSegmentType(eventSnippet)
                    playing = true
                    markInitialLoadingTime()
                    onReady()
                }
            }

            PlayerState.PAUSED -> {
                playbackStatusEvent("PAUSE")
                if (!playing) {
                    if (TRACE) {
                        Logger.verbose(TAG, "onPaused(first)")
                    }
                    markInitialLoadingTime()
                }
                // Every pause forces a record at the current watching second.
                val wt = eventSnippet.watchingTime / 1000L
                sendQuality(wt, true)
            }

            PlayerState.BUFFERING -> {
                event {
                    buffering()
                }
            }

            PlayerState.ERROR -> {
                error?.let { sendError(it) }
            }

            PlayerState.FINISHED -> {
                sendQuality(EOF)
            }

            else -> {
            }
        }
    }

    override fun onPlayModeChanged(eventSnippet: EventSnippet) {
        eventSnippet.playMode?.value?.let { mode ->
            event { playMode(mode) }
        }
    }

    override fun onSeekFinished(eventSnippet: EventSnippet, positionMs: Long) {
        if (TRACE) {
            Logger.verbose(TAG, "onSeekFinished: position=$positionMs")
        }
        event {
            seek(positionMs)
        }
        // A REPLAY reset clears only qualitySentWt, so the schedule, counters and replayCount
        // survive.
        if (maybeReplay) {
            maybeReplay = false
            if (eventSnippet.state.isActive) {
                reset(ResetReason.REPLAY)
            }
        }
    }

    override fun onSeekStarted(eventSnippet: EventSnippet, position: Long, fromPosition: Long) {
        if (TRACE) {
            Logger.verbose(TAG, "onSeekStarted: targetPosition=$position")
        }
        // Treated as a replay only when a finished VOD item is sought to a point before its end.
        if (position < eventSnippet.duration && eventSnippet.state == PlayerState.FINISHED) {
            val media = eventSnippet.media
            if (media != null && !media.isLive) {
                if (TRACE) {
                    Logger.info(TAG, "maybeReplay!")
                }
                maybeReplay = true
                ++replayCount
            }
        }
        event {
            seekStarted(fromPosition)
        }
    }

    override fun onProgress(eventSnippet: EventSnippet) {
        if (TRACE) {
            val timeline = if (eventSnippet.isAd) "AD" else "CONTENT"
            Logger.verbose(TAG, "onProgress: timeline=$timeline, watchingTime=${eventSnippet.watchingTime / 1000.0}")
        }
        // Whole seconds only. For example, 12.7 s of watching time becomes 12.
        sendQuality(eventSnippet.watchingTime / 1000L)
    }

    override fun onOrientationChanged(eventSnippet: EventSnippet) {
        context.resources.configuration.orientation.let {
            when (it) {
                Configuration.ORIENTATION_LANDSCAPE -> {
                    event {
                        landscape()
                    }
                }
                Configuration.ORIENTATION_PORTRAIT -> {
                    event {
                        portrait()
                    }
                }
                else -> null
            }
        }
    }

    override fun onVolumeChanged(eventSnippet: EventSnippet) {
        // The cached snapshot's volume is checked. At 100, the device volume from this snippet is
        // reported. High-rate, so it is dropped before ready.
        val level = if (eventSnapshot.volume == 100) eventSnippet.deviceVolume
        else eventSnapshot.volume
        event(true) {
            volume(level)
        }
    }

    override fun onScreenModeChanged(eventSnippet: EventSnippet) {
        (eventSnippet.screenMode?.value ?: eventSnippet.defaultScreenMode?.value)?.let { mode ->
            event { screenMode(mode) }
        }
    }

    override fun onDisplayModeChanged(eventSnippet: EventSnippet) {
        if (TRACE) {
            Logger.verbose(TAG, "onDisplayModeChanged: ${eventSnippet.displayMode}")
        }
        // Null display modes and repeats are ignored.
        if (eventSnippet.displayMode != null && displayMode != eventSnippet.displayMode) {
            displayMode = eventSnippet.displayMode!!
            event(true) {
                vr(this@QoeAnalyticsImpl.displayMode == DisplayMode.VR)
            }
        }
    }

    override fun onVideoTrackChanged(eventSnippet: EventSnippet) {
        // During active playback, a record is forced first so that it covers the old track. Track
        // number and ABR events are then emitted only when the value changed and is non-null.
        if (eventSnippet.isPrepared && eventSnippet.state.isActive) {
            sendQuality(eventSnippet.watchingTime / 1000L, true)
        }
        val streamSeq = eventSnippet.videoTrack?.id ?: eventSnippet.currentStream?.id
        updateSegmentType(eventSnippet, streamSeq)
        val videoTrackNumberNew = getVideoTrackNumber()
        if (videoTrackNumberNew != videoTrackNumber) {
            videoTrackNumber = videoTrackNumberNew
            if (videoTrackNumberNew != null) {
                event(true) {
                    videoTrackNumber(videoTrackNumberNew)
                }
            }
        }
        val abrNew = getAbr(eventSnippet)
        if (abrNew != abr) {
            abr = abrNew
            if (abrNew != null) {
                event(true) {
                    abr(abrNew)
                }
            }
        }
    }

    override fun onAudioTrackChanged(eventSnippet: EventSnippet) {
        val streamSeq = eventSnippet.audioTrack?.id ?: eventSnippet.currentStream?.id
        updateSegmentType(eventSnippet, streamSeq)
        // The event is emitted only when the selected audio id is found in its stream set.
        getAudioTrackNumber()?.let { track ->
            event(true) {
                audioTrackNumber(track)
            }
        }
    }

    override fun onMultiTrackChanged(eventSnippet: EventSnippet) {
        eventSnippet.multiTrack?.let { track ->
            event(true) {
                multiTrack(track)
            }
        }
    }

    override fun onPlaybackSpeedChanged(eventSnippet: EventSnippet) {
        event(true) {
            playbackSpeed(eventSnippet)
        }
    }

    override fun onMediaTextChanged(eventSnippet: EventSnippet) {
        // A change is detected by locale only. The type is emitted alongside.
        if (subtitleLocale != eventSnippet.mediaText?.locale) {
            subtitleLocale = eventSnippet.mediaText?.locale
            subtitleType = eventSnippet.mediaText?.type
            event(true) {
                subtitle(subtitleLocale)
            }
            event(true) {
                subtitleType(subtitleType)
            }
        }
    }

    override fun onUndeliveredAnalyticsEvent(
        eventSnippet: EventSnippet,
        event: AnalyticsEvent
    ) {
        // Low latency follows EnabledEvent. Peer playback is active when sessionId is non-empty,
        // and a toggle during active playback arms a forced record. Command codes containing "PE"
        // are not logged. Start and delay actions are logged at their own time. Session commands
        // feed the download totals.
        if (event is AnalyticsEvent.EnabledEvent) {
            lowLatency = event.isEnabled
        } else if (event is AnalyticsEvent.PeerNetwork.PlaybackChanged) {
            if (p2pActive != !event.sessionId.isNullOrEmpty()) {
                p2pActive = !event.sessionId.isNullOrEmpty()
                if (eventSnippet.state.isActive) {
                    p2pLogForce = true
                }
            }
        } else if (event is AnalyticsEvent.PeerNetwork.CodeCommand) {
            if (!event.code.contains("PE")) {
                this.event {
                    command(event)
                }
            }
        } else if (event is AnalyticsEvent.PeerNetwork.TimedAction) {
            when (event.action) {
                AnalyticsEvent.PeerNetwork.Action.StartAction, is AnalyticsEvent.PeerNetwork.Action.DelayAction -> {
                    this.event(logTime = event.time) {
                        timedAction(event)
                    }
                }
                is AnalyticsEvent.PeerNetwork.Action.StopAction -> {
                }
            }
        } else if (event is AnalyticsEvent.PeerNetwork.SessionCommand) {
            downloadAccumulator += event
        }
    }

    override fun onRenderedFirstFrame(eventSnippet: EventSnippet) {
        if (TRACE) {
            Logger.verbose(TAG, "onRenderedFirstFrame")
        }
    }

    override fun onVideoSizeChanged(eventSnippet: EventSnippet) {
        // During active prepared playback, only initialStatus is patched, and null sides keep
        // their previous value. Otherwise width and height events are emitted.
        if (eventSnippet.isPrepared && eventSnippet.state.isActive) {
            initialStatus = initialStatus?.copy(
                videoWidth = eventSnippet.videoWidth ?: initialStatus?.videoWidth,
                videoHeight = eventSnippet.videoHeight ?: initialStatus?.videoHeight
            )
            return
        }
        val videoWidth = eventSnippet.videoWidth
        val videoHeight = eventSnippet.videoHeight
        if (videoWidth != null) {
            event {
                width(videoWidth)
            }
        }
        if (videoHeight != null) {
            event {
                height(videoHeight)
            }
        }
    }

    override fun onViewportSizeChanged(eventSnippet: EventSnippet) {
        val vw = eventSnippet.viewportWidth
        if (vw != null) {
            event {
                viewportWidth(vw)
            }
        }
        val vh = eventSnippet.viewportHeight
        if (vh != null) {
            event {
                viewportHeight(vh)
            }
        }
    }

    override fun onDataLoadCompleted(
        eventSnippet: EventSnippet,
        canceled: Boolean,
        mediaLoadEventInfo: MediaLoadEventInfo
    ) {
        // Counts only uncancelled, completed loads whose dataType passes the isMedia check, on
        // adaptive protocols.
        if (!canceled) {
            val adaptive = eventSnippet.currentStream?.protocol?.isAdaptive == true
            val isMedia = mediaLoadEventInfo.dataType == 1
            val completed = mediaLoadEventInfo.completed
            if (adaptive && isMedia && completed) {
                segmentCount++
                segmentSize += mediaLoadEventInfo.bytesLoaded
                segmentLoadDuration += mediaLoadEventInfo.loadDurationMs
            }
        }
    }

    override fun onDroppedVideoFrames(eventSnippet: EventSnippet, droppedNum: Int, elapsedMs: Long) {
        if (TRACE) {
            Logger.verbose(TAG, "onDroppedVideoFrames: droppedFrames=$droppedNum")
        }
        // Accumulated, not replaced.
        droppedFrames += droppedNum
    }

    override fun onQualityChangeCompleted(eventSnippet: EventSnippet) {
        updateSegmentType(eventSnippet)
        // The protocol comes from the callback's stream, and the segment info from the cached
        // snapshot. HLS with a positive partTarget reports "LL-HLS".
        videoStreamingType = protocolValueOf(
            eventSnippet.currentStream?.protocol,
            eventSnapshot.segmentInfo
        )
    }

    override fun onDecoderInputFormatChanged(
        eventSnippet: EventSnippet,
        track: MediaFormat
    ) {
        if (TRACE) {
            Logger.verbose(TAG, "onDecoderInputFormatChanged: $track")
        }
        // A non-positive bitrate becomes null.
        val bitrate = track.bitrate.takeIf { it > 0 }
        // Takes the part after the slash: "video/avc" gives "avc". A value with no slash is kept
        // whole, and one with more than one slash gives null.
        val codec = track.mimeType?.let { codecString ->
            fun extractCodecName(original: String): String? {
                val parts = original.split('/')
                return when (parts.size) {
                    1 -> parts[0]
                    2 -> parts[1]
                    else -> null
                }
            }
            extractCodecName(codecString)
        }
        when (track) {
            is VideoTrack -> {
                videoBitrate = bitrate
                videoMimeType = codec
                mediaInfo?.videoCodec = videoMimeType
                // Truncated to an int, so 29.97 becomes 29. An event is emitted only when the rate
                // is positive and changed.
                val rate = track.frameRate.toInt()
                    .takeIf { it > 0 && it != videoFrameRate }
                if (rate != null) {
                    videoFrameRate = rate
                    event(true) {
                        frameRate(rate)
                    }
                }
                // ad tracks keep the previous passthrough state
                if (!eventSnapshot.isAd) {
                    val videoTrack = eventSnapshot.videoTrack
                    // A selected track that is not adaptive carries its own flag. Otherwise the
                    // decoder format is matched against the media's tracks.
                    passthrough = if (videoTrack != null && !videoTrack.isAdaptive) {
                        videoTrack.passthrough
                    } else {
                        checkPassthroughInMultipleTracks(track, eventSnippet.media, lowLatency)
                    }
                }
            }
            is AudioTrack -> {
                // With no selected video track, the video codec is cleared.
                if (eventSnapshot.videoTrack == null) {
                    videoMimeType = null
                    mediaInfo?.videoCodec = null
                }
                audioBitrate = bitrate
                audioMimeType = codec
                audioChannel = track.channelCount.takeIf { it > 0 }
                mediaInfo?.audioCodec = audioMimeType
                mediaInfo?.audioChannel = audioChannel?.toString()
            }
            else -> {

            }
        }
    }

    /**
     * Returns a memoized result when one exists. Otherwise it considers only stream sets whose
     * low-latency flag matches, picks the closest video track by selectClosestTrack, and returns
     * that track's flag. No matching sets or no candidate gives false, and only non-null results
     * are memoized.
     */
    private fun checkPassthroughInMultipleTracks(
        format: VideoTrack,
        media: Media?,
        lowLatency: Boolean
    ): Boolean {
        if (media == null) return false
        val key = "${if (lowLatency) "L" else "N"}_${format.id}"
        val memoizedResult = mappedPassthroughByInputFormatTrack[key]
        if (memoizedResult != null) {
            return memoizedResult
        }
        val mediaStreamSets = media.mediaStreamSets
            .filter { it.isLowLatency == lowLatency }
            .takeIf { it.isNotEmpty() }
            ?: return false
        val videoTrackCandidates = mediaStreamSets
            .flatMap { mediaStreamSet ->
                mediaStreamSet.streams
                    .map { it.track }
                    .filterIsInstance<VideoTrack>()
            }
        return videoTrackCandidates
            .selectClosestTrack(format) { it.id }
            ?.passthrough
            ?.let {
                mappedPassthroughByInputFormatTrack[key] = it
                it
            } ?: false
    }

    override fun onPumpingDetected(eventSnippet: EventSnippet, atTimeMs: Long, pumpingValue: Float) {
        if (TRACE) {
            Logger.verbose(TAG, "onPumpingDetected: position=$atTimeMs, pumpingValue=$pumpingValue")
        }
        // Truncated to a long for the status block. The event gets the raw float.
        loudnessPumpingValue = pumpingValue.toLong()
        event {
            pumping(pumpingValue)
        }
    }

    override fun onLoudnessMeasured(
        eventSnippet: EventSnippet,
        targetLoudness: Float,
        integratedLoudness: Float,
        loudnessDifference: Float
    ) {
        if (TRACE) {
            Logger.verbose(TAG, "onLoudnessMeasured: targetLoudness=$targetLoudness, integratedLoudness=$integratedLoudness, loudnessDifference=$loudnessDifference")
        }
        // Stored truncated for the next initial status. The event gets the raw floats.
        this.integratedLoudness = integratedLoudness.toLong()
        this.loudnessDifference = loudnessDifference.toLong()
        event {
            loudness(integratedLoudness, loudnessDifference)
        }
    }

    override fun onNormalizerConfigured(
        eventSnippet: EventSnippet,
        mode: LoudnessNormalizer.Mode,
        targetLoudness: Float
    ) {
        if (TRACE) {
            Logger.verbose(TAG, "onNormalizerConfigured: mode=$mode, targetLoudness=$targetLoudness")
        }
        this.loudnessMode = mode
        this.targetLoudness = targetLoudness.toLong()
        // onReady still needs playing and media-time readiness. It is retried here because
        // normalizer state can arrive after those.
        onReady()
    }

    /**
     * The reset is tiered. Every reason clears qualitySentWt, and REPLAY stops there.
     * STREAM_AD_CHANGED also clears the schedule, counters, ready state and initial status.
     * TIMELINE_CHANGED further clears per-stream codec, segment, loudness, live-clock and
     * passthrough state. STOP clears everything, including policy, snapshot, media and ad info,
     * loading times and p2p totals, and restores the global service id.
     */
    internal fun reset(reason: ResetReason) {
        qualitySentWt = -1
        if (reason != ResetReason.REPLAY) {
            qualitySchedule.clear()
            mediaLogOrder = 0
            mediaStartTime = 0
            ready = false
            maybeReplay = false
            replayCount = 0
            initialStatus = null
            if (reason == ResetReason.STREAM_AD_CHANGED) {
                return
            }
            streamAdPlaying = false
            playing = false
            videoBitrate = null
            videoMimeType = null
            videoFrameRate = null
            videoStreamingType = null
            audioBitrate = null
            audioMimeType = null
            audioChannel = null
            segmentType = null
            segmentCount = 0
            segmentSize = 0
            segmentLoadDuration = 0
            droppedFrames = 0
            displayMode = DisplayMode.NORMAL
            loudnessMode = null
            targetLoudness = null
            loudnessPumpingValue = null
            integratedLoudness = null
            loudnessDifference = null
            liveTimeReady = false
            liveApproximateTimeReady = false
            passthrough = false
            lowLatency = false
            mappedPassthroughByInputFormatTrack.clear()
            abr = null
            videoTrackNumber = null
            if (reason == ResetReason.TIMELINE_CHANGED) {
                return
            }
            eventList.clear()
            policy = null
            qualityPolicy = null
            errorPolicy = null
            eventSnapshot = EventSnippet()
            adType = null
            adInfo = null
            mediaInfo = null
            logStartTime = 0
            lastState = null
            lastPlaybackStatus = null
            subtitleLocale = null
            subtitleType = null
            logQueue.clear()
            initialLoadingStartTime = 0
            initialLoadingEndTime = 0
            serviceId = Player2.get().serviceId
            p2pActive = false
            p2pLogForce = false
            downloadAccumulator.clear()
        }
    }

    /**
     * Counts buffering timing events: START or RUNNING add one, END subtracts one. For example,
     * START, END, START leaves 1, so a running event is appended at logTime.
     */
    internal fun bufferingTimeRunningEvent(previousEvents: List<Event>, logTime: Long = System.currentTimeMillis()) {
        var status = 0

        previousEvents.forEach {
            if (it.eventType == "TIMING" && it.name == "bt") {
                when (it.value) {
                    "RUNNING", "START" -> ++status
                    "END" -> --status
                    else -> { }
                }
            }
        }
        if (status > 0) {
            event(logTime = logTime) {
                bufferingRunning()
            }
        }
    }

    /**
     * Selects how much state reset keeps. Each later-listed reason clears more.
     */
    enum class ResetReason {
        TIMELINE_CHANGED,
        STREAM_AD_CHANGED,
        REPLAY,
        STOP
    }

    /**
     * Known DRM types map to short codes. Any other type uses its value in upper case, and a null
     * type gives null.
     */
    private inline val DrmInfo.aka: String?
        get() = when (drmType) {
            DrmType.AES_128 -> "AES"
            DrmType.SECURE_VOD -> "SHLS"
            DrmType.SECURE_LIVE_SMP -> "SMP"
            DrmType.SECURE_LIVE_GDA -> "GDA"
            else -> drmType?.value?.uppercase()
        }

    /**
     * Missing or non-boolean extras count as no passthrough.
     */
    private inline val VideoTrack.passthrough: Boolean
        get() = extras["prism.track.key_extras_bypass"] as? Boolean ?: false

    /**
     * True when a forced p2p record is pending or the snippet reports p2p enabled.
     */
    private inline val EventSnippet.p2p: Boolean
        get() = p2pLogForce || p2pEnabled

    /**
     * Uses the explicit selection first, then the enabled set's default track, then its first
     * track.
     */
    private fun getMultiTrack(t: EventSnippet): MultiTrack? =
        t.multiTrack ?: t.media?.multiTrackSet?.takeIf { it.isEnabled }?.tracks?.let { tracks ->
            tracks.firstOrNull { it.isDefault } ?: tracks.firstOrNull()
        }

    /**
     * A selected video track decides by its adaptive flag. Otherwise "SS", "HLS" and "DASH" give
     * true, "PD" gives false, and any other value gives null.
     */
    private fun getAbr(t: EventSnippet): Boolean? {
        t.videoTrack?.let { track ->
            return track.isAdaptive
        }
        return when (videoStreamingType) {
            "SS", "HLS", "DASH" -> true
            "PD" -> false
            else -> null
        }
    }

    /**
     * Index among the audio tracks of the stream set containing the selected id. Null when the id
     * is missing or not found.
     */
    private fun getAudioTrackNumber(): Int? {
        val streamSeq = eventSnapshot.audioTrack?.id ?: return null
        val trackList = mediaStreamSetOf(eventSnapshot, streamSeq)
            ?.streams
            ?.map { it.track }
            ?.filterIsInstance<AudioTrack>() ?: return null
        val trackNumber = trackList.indexOfFirst {
            it.id == streamSeq
        }
        if (trackNumber < 0) {
            return null
        }
        return trackNumber
    }

    /**
     * Index among all streams of the set, not filtered by track type.
     */
    private fun getVideoTrackNumber(): Int? {
        val streamSeq = eventSnapshot.videoTrack?.id ?: return null
        val trackList = mediaStreamSetOf(eventSnapshot, streamSeq)
            ?.streams ?: return null
        val trackNumber = trackList.indexOfFirst {
            it.track.id == streamSeq
        }
        if (trackNumber < 0) {
            return null
        }
        return trackNumber
    }

    companion object {
        const val TAG = "QoE"

        /**
         * As a watching time it is larger than any real second, so it passes the qualitySentWt
         * check once and bypasses the schedule.
         */
        private const val EOF = Long.MAX_VALUE

        /**
         * Logging levels are read once, on first use.
         */
        private val TRACE by lazy { Log.isLoggable(TAG, Log.VERBOSE) }

        private val DEBUG by lazy { Log.isLoggable(TAG, Log.DEBUG) }
    }

    /**
     * Builds one of three shapes. A stream ad is "AD" at "MID" and live. Any other ad uses adType,
     * a positive skip offset, and the ad's own stream type as protocol. Content is "MAIN" or
     * "PREVIEW", with a "MOMENT" or "LIVE_REWIND" scene type. videoStreamingType is then
     * recomputed from the chosen protocol.
     */
    private fun initMediaInfo() {
        if (TRACE) {
            Logger.debug(TAG, "initMediaInfo:")
        }
        val media = eventSnapshot.media
        val stream = eventSnapshot.currentStream
        var streamProtocolValue = stream?.protocol

        val liveRewind = media?.extras
            ?.get("prism.media.key_extras_live_media_type") as? String == "LIVE_REWIND"

        if (eventSnapshot.isAd) {
            mediaInfo = if (streamAdPlaying) {
                MediaInfo(
                    type = "AD",
                    adPosition = "MID",
                    adProvider = adInfo?.provider,
                    videoId = media?.meta?.videoId,
                    live = true,
                    multiTrack = false,
                    group = if (media != null && (media.isLive || liveRewind)) {
                        media.meta.contentId
                    } else {
                        null
                    },
                    variantId = if (media?.isLive == true) {
                        media.source.playInfo?.parameters?.get("streamSeq")
                    } else {
                        null
                    },
                    videoCodec = videoMimeType,
                    audioCodec = audioMimeType,
                    audioChannel = audioChannel?.toString(),
                    drm = eventSnapshot.drmInfo?.aka
                )
            } else {
                streamProtocolValue = StreamProtocol.of(adInfo?.streamType)
                MediaInfo(
                    type = "AD",
                    adPosition = adType,
                    adProvider = media?.adConfig?.provider,
                    adSkipOffset = adInfo?.skipOffset?.takeIf { it > 0 },
                    videoId = null,
                    duration = adInfo?.duration,
                    videoCodec = videoMimeType,
                    audioCodec = audioMimeType,
                    audioChannel = audioChannel?.toString(),
                    drm = eventSnapshot.drmInfo?.aka
                )
            }
        } else {
            val preview = media?.meta?.isPreview == true
            val sceneType = when {
                !preview && eventSnapshot.originalMedia?.moments?.isNotEmpty() == true -> "MOMENT"
                liveRewind -> "LIVE_REWIND"
                else -> null
            }
            // Refreshes segmentType so that the MediaInfo built next carries it.
            updateSegmentType(eventSnapshot)
            mediaInfo = MediaInfo(
                type = if (!preview) "MAIN" else "PREVIEW",
                sceneType = sceneType,
                videoId = media?.meta?.videoId,
                duration = if (media?.isLive == true) {
                    null
                } else {
                    eventSnapshot.duration
                },
                live = media?.isLive ?: false,
                multiTrack = getMultiTrack(eventSnapshot) != null,
                group = if (media != null && (media.isLive || liveRewind)) {
                    media.meta.contentId
                } else {
                    null
                },
                variantId = if (media?.isLive == true) {
                    media.source.playInfo?.parameters?.get("streamSeq")
                } else {
                    null
                },
                videoCodec = videoMimeType,
                audioCodec = audioMimeType,
                audioChannel = audioChannel?.toString(),
                interleaving = eventSnapshot.interleaving,
                segmentType = segmentType,
                drm = eventSnapshot.drmInfo?.aka
            )
        }

        videoStreamingType = protocolValueOf(streamProtocolValue, eventSnapshot.segmentInfo)
        if (TRACE) {
            Logger.verbose(TAG, "videoStreamingType=${videoStreamingType}")
        }
    }

    /**
     * HLS becomes "LL-HLS" when partTarget is positive. Unknown or null protocols give null.
     */
    private fun protocolValueOf(
        protocol: StreamProtocol?,
        p: SegmentInfoSnapshot? = null
    ): String? = when (protocol) {
        StreamProtocol.HLS -> if ((p?.partTarget ?: 0L) > 0) "LL-HLS" else "HLS"
        StreamProtocol.DASH -> "DASH"
        StreamProtocol.PD -> "PD"
        else -> null
    }

    /**
     * executionTime is a PlaybackClock time in milliseconds. name lets removePendingJob cancel a
     * job.
     */
    class PendingJob(
        val name: String,
        val executionTime: Long = 0L,
        val action: () -> Unit
    )
}
