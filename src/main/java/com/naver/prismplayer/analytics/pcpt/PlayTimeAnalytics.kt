/*
 * Gathers playback statistics from player analytics callbacks into one PlayTimeData record per
 * media item and posts it as a form field holding JSON. setUp runs on init and builds the record
 * only when the media has a video id and a play-time API URI. Otherwise the record stays null and
 * every mark helper does nothing. During playback, QualityInfo segments collect watch time,
 * rebuffering and seek data and are moved into the record's quality list when the quality changes;
 * AdInfo entries move into the ad list when an ad is skipped or completes. sendPT runs on finish
 * or reset, flushes pending entries, checks several skip conditions, then sends a deep copy and
 * clears both lists.
 */
package com.naver.prismplayer.analytics.pcpt

import Tk.S_2
import ad.AdEvent
import app.analytics2.AnalyticsListener
import analytics.AnalyticsTracker
import analytics.EventSnippet
import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import com.naver.prismplayer.ApiConfig
import com.naver.prismplayer.StreamProtocol
import com.naver.prismplayer.analytics.pcpt.model.AdInfo
import com.naver.prismplayer.analytics.pcpt.model.PlayTime
import com.naver.prismplayer.analytics.pcpt.model.PlayTimeData
import com.naver.prismplayer.analytics.pcpt.model.QualityInfo
import com.naver.prismplayer.api.Http
import com.naver.prismplayer.api.addPop
import java.text.SimpleDateFormat
import java.util.Locale
import app.logging.nelo2.Logger
import player.Player2
import ui.PlayerException
import util.NetworkTransport
import app.util.NetworkUtils2
import util.ioToMain

/**
 * sid is the fallback service id; setUp compares it with the player-wide service id to choose the
 * value that is reported.
 */
class PlayTimeAnalytics(
    private val context: Context,
    private val sid: Int
) : AnalyticsListener {
    companion object {
        private const val TAG = "PlayTimeAnalytics"
    }

    /**
     * Source-only marker for Int parameters meant to hold one of the AdType constants; nothing in
     * this class checks it at runtime.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class AdTypeDef

    /**
     * Values stored in AdInfo by newAdStart, chosen from the "pre", "mid" and "post" ad schedule
     * phases.
     */
    object AdType {
        const val PRE_AD = 1
        const val MID_AD = 2
        const val POST_AD = 3
    }

    /**
     * Null means analytics are disabled for the current media, and each mark helper then returns
     * without effect.
     */
    private var playTimeData: PlayTimeData? = null // 플레이타임 데이터
    /**
     * Only the ad in progress; addAdInfo moves it into the record's ad list and sets this back to
     * null.
     */
    private var adInfo: AdInfo? = null // 광고 정보 (있을 수도 있고 없을 수도 있음)
    /**
     * The open quality segment; it is null after addQualityInfo submits it, until restartWatchTime
     * or a quality change creates a new one.
     */
    private var qualityInfo: QualityInfo? = null // 퀄리티 정보
    /**
     * Started in onQualityChangeStarted and read in onQualityChangeCompleted to measure how long a
     * switch took.
     */
    private val qualityStopWatch = StatStopWatch() // 품질 전환 체크용 stop watch
    private val bufferingStopWatch = StatStopWatch() // 버퍼링 체크용 stop watch
    /**
     * Fallback quality name for segments created without one, and for submitted segments whose
     * name is empty.
     */
    private var lastQualityName: String = ""

    private var videoId: String? = null
    /**
     * Reset to sid on each setUp and possibly replaced by the media's own service id.
     */
    private var serviceId: Int = sid
    private var apiInfo: ApiConfig.ApiInfo? = null

    /**
     * Set on the first PLAYING state; sendPT refuses to send media that never played. setUp clears
     * it.
     */
    private var started = false
    /**
     * Blocks a second send while one is pending; cleared on the threshold skip, the empty-data
     * skip, and when the request succeeds or fails.
     */
    private var sendingInProgress = false

    override fun onInit(eventSnippet: EventSnippet) {
        Logger.e(TAG, "onInit")
        setUp(eventSnippet)
    }

    override fun onReset(eventSnippet: EventSnippet) {
        Logger.e(TAG, "onReset")
        // A reset during an ad marks the ad as left, so sendPT's addAdInfo flushes it with that
        // flag.
        if (eventSnippet.isAd()) {
            adInfo?.adl = 1
        }

        sendPT(eventSnippet)
    }

    override fun onPlayerStateChanged(
        eventSnippet: EventSnippet,
        state: Player2.State,
        error: PlayerException?
    ) {
        // 큐가 끝났을 때 API 를 전송한다.
        Logger.e(TAG, "onPlayerStateChanged : $state, error : ${error?.errorCodeText}")

        // PLAYING restarts segment timing, FINISHED sends, and any other state accumulates the
        // watch time elapsed so far on the open segment.
        when (state) {
            Player2.State.PLAYING -> {
                if (!started) {
                    started = true
                }

                // 광고가 아닐 때만 restart watch time 을 해준다.
                // 광고 도중에는 시간을 측정하지 않음.
                if (eventSnippet.isAd()) {
                    // ad stream
                } else {
                    // Ads are never timed, so ad playback adds nothing to quality watch time.
                    restartWatchTime()
                }
            }
            // sendPT itself marks watch time and submits the open segment before sending.
            Player2.State.FINISHED -> {
                sendPT(eventSnippet)
            }
            else -> {
                markWatchTime()
            }
        }
    }

    override fun onQualityChangeStarted(eventSnippet: EventSnippet) {
        if (eventSnippet.isAd()) {
            Logger.e(TAG, "onQualityChangeStarted : ad stream. skip.")
            return
        }

        // With no current stream, only an error is logged.
        eventSnippet.currentStream()?.let { mediaStream ->
            playTimeData ?: return@let null

            // Timing starts here and ends in onQualityChangeCompleted.
            qualityStopWatch.tik()

            // 무조건 캡쳐
            markCdn(mediaStream.uri())
            markProtocol(mediaStream.protocol() == StreamProtocol.HLS)

            // 퀄리티 정보 마킹하고 리스트에 밀어넣음.
            // 똑같은 퀄리티로 전환하려는게 들어올 경우 그냥 처리함.
            val itemQualityName = mediaStream.track().qualityName()

            // A same-name switch (case ignored) keeps adding to the open segment. Otherwise the
            // old segment is submitted, with its watch time marked first, and a new one is opened.
            if (itemQualityName.equals(qualityInfo?.qualityName, ignoreCase = true)) {
                Logger.e(TAG, "onQualityChangeStarted : already exist. append to that.")
            } else {
                // 다른 퀄리티 도전하는 중이면 기존값 제출해주고
                addQualityInfo()
                Logger.e(TAG, "onQualityChangeStarted : $itemQualityName")
                qualityInfo = QualityInfo(itemQualityName)
            }

            lastQualityName = itemQualityName
        } ?: run {
            Logger.e(TAG, "onQualityChangeStarted : error!! empty stream!!")
        }
    }

    override fun onQualityChangeCompleted(eventSnippet: EventSnippet) {
        if (eventSnippet.isAd()) {
            Logger.e(TAG, "onQualityChangeCompleted : ad stream. skip.")
            return
        }

        playTimeData?.let {
            // Only a positive elapsed time is recorded, on the open segment.
            val qualitySwitchingTime = qualityStopWatch.tok()
            if (qualitySwitchingTime > 0) {
                qualityInfo?.markQualityChangedTime(qualitySwitchingTime)

                Logger.e(TAG, "onQualityChangeCompleted qit : $qualitySwitchingTime")
            }
        }
    }

    override fun onQualityChangeError(eventSnippet: EventSnippet, error: PlayerException?) {
        if (eventSnippet.isAd()) {
            Logger.e(TAG, "onQualityChangeError : ad stream. skip.")
            return
        }

        Logger.e(TAG, "onQualityChangeError : ${error?.errorCodeText}")
        // Error codes overwrite each other, so the last error wins; a null code is stored as "".
        markErrorCode(error?.errorCodeText)
    }

    override fun onLoadError(eventSnippet: EventSnippet, error: PlayerException?) {
        // Load errors are only logged and do not set the error code.
        Logger.e(TAG, "onLoadError : ${error?.errorCodeText}")
    }

    override fun onPlayerError(eventSnippet: EventSnippet, error: PlayerException?) {
        Logger.e(TAG, "onPlayerError")
        markErrorCode(error?.errorCodeText)
    }

    override fun onScreenModeChanged(eventSnippet: EventSnippet) {
        markScreenMode(eventSnippet)
    }

    override fun onRenderedFirstFrame(eventSnippet: EventSnippet) {
        if (eventSnippet.isAd()) {
            Logger.e(TAG, "onRenderedFirstFrame : ad stream. skip.")
            return
        }
        Logger.e(TAG, "onRenderedFirstFrame")
        // A positive duration at first frame replaces the one taken from the media item in setUp.
        if (eventSnippet.duration() > 0) {
            markDuration(eventSnippet.duration())
        }
    }

    override fun onSeekStarted(eventSnippet: EventSnippet, positionFrom: Long, positionTo: Long) {
        if (eventSnippet.isAd()) {
            Logger.e(TAG, "onSeekStarted : ad stream. skip.")
            return
        }
        Logger.e(TAG, "onSeekStarted")
    }

    override fun onSeekFinished(eventSnippet: EventSnippet, position: Long) {
        if (eventSnippet.isAd()) {
            Logger.e(TAG, "onSeekFinished : ad stream. skip.")
            return
        }
        Logger.e(TAG, "onSeekFinished")
        playTimeData?.let { ptd ->
            qualityInfo?.let { qi ->
                if (eventSnippet.currentPosition() > -1) {
                    // Position is in milliseconds and truncated to whole seconds; for example,
                    // 61500 becomes 61.
                    qi.markSeekingPoint((eventSnippet.currentPosition() / 1000).toInt())
                    Logger.e(TAG, "onSeekFinished seek point : ${qi.sp}")
                }
            }
        }
    }

    override fun onBufferingStarted(eventSnippet: EventSnippet, rebuffering: Boolean) {
        if (eventSnippet.isAd()) {
            Logger.e(TAG, "onBufferingStarted : ad stream. skip.")
            return
        }
        // Only rebuffering is counted. The count rises when buffering starts, and the time is
        // added when it completes.
        if (rebuffering) { // 버퍼링
            playTimeData?.let {
                qualityInfo?.let { qi ->
                    bufferingStopWatch.tik()
                    qi.markBufferingCount()
                    Logger.e(TAG, "onBufferingStarted buffering count : ${qi.bc}")
                }
            }
        } else {
            Logger.e(TAG, "onBufferingStarted : is not rebuffering. skip.")
        }
    }

    override fun onBufferingCompleted(eventSnippet: EventSnippet, rebuffering: Boolean) {
        if (eventSnippet.isAd()) {
            Logger.e(TAG, "onBufferingCompleted : ad stream. skip.")
            return
        }
        if (rebuffering) { // 버퍼링
            playTimeData?.let {
                qualityInfo?.let { qi ->
                    val bufferingTime = bufferingStopWatch.tok()
                    if (bufferingTime > 0) {
                        qi.markBufferingTime(bufferingTime)
                        Logger.e(TAG, "onBufferingCompleted total time : ${qi.bt}")
                    }
                }
            }
        } else {
            Logger.e(TAG, "onBufferingCompleted : is not rebuffering. skip.")
        }
    }

    override fun onBufferingError(
        eventSnippet: EventSnippet,
        rebuffering: Boolean,
        error: PlayerException?
    ) {
        if (eventSnippet.isAd()) {
            Logger.e(TAG, "onBufferingError : ad stream. skip.")
            return
        }

        if (rebuffering) { // 버퍼링
            Logger.e(TAG, "onBufferingError : ${error?.errorCodeText}")
        } else {
            Logger.e(TAG, "onBufferingError : ${error?.errorCodeText}")
        }
        // The error code is recorded for both rebuffering and initial buffering.
        markErrorCode(error?.errorCodeText)
    }

    override fun onAdEvent(
        eventSnippet: EventSnippet,
        adEvent: AdEvent
    ) {
        // LOADED opens an AdInfo for the schedule phase, SKIPPED flags it as skipped and submits
        // it, and COMPLETED submits it.
        when (adEvent.type()) {
            AdEvent.Type.SKIPPED -> {
                adInfo?.let {
                    it.ads = 1
                }
                addAdInfo()
            }

            AdEvent.Type.LOADED -> {
                // 광고 시작 변수 초기화
                val splitAdType = adEvent.params()["adSchedulePhaseRoll"]

                when (splitAdType) {
                    "pre" -> {
                        newAdStart(AdType.PRE_AD)
                    }

                    "mid" -> {
                        newAdStart(AdType.MID_AD)
                    }

                    "post" -> {
                        newAdStart(AdType.POST_AD)
                    }

                    else -> {

                    }
                }
            }

            AdEvent.Type.COMPLETED -> {
                addAdInfo()
            }

            else -> {
            }
        }
    }

    override fun onViewModeChanged(eventSnippet: EventSnippet) {
        markViewMode(eventSnippet)
    }

    /**
     * Clears per-media state and then derives ids, the API info and the initial record from the
     * current media item.
     */
    private fun setUp(handle: EventSnippet) {
        // 초기화 값으로 바꾸기
        // 아이템 있는지 체크하고 Sid, vid, Tid 업데이트 해서 pt 값과 광고, 화질 별 정보 넣음
        playTimeData = null
        adInfo = null
        qualityInfo = null
        lastQualityName = ""

        videoId = null
        apiInfo = null
        serviceId = sid
        started = false

        handle.media()?.let { mediaItem ->
            videoId = mediaItem.meta().videoId()
            // If the constructor sid differs from the player-wide service id, sid is kept; when
            // they match, the media's meta service id is used instead.
            serviceId =
                if (sid != Player2.get().serviceId()) {
                    sid
                } else {
                    mediaItem.meta().serviceId()
                }
            // 전송 uri 가 있는 경우에만 사용
            if (mediaItem.apiConfig().ptApiInfo()?.uri() != null) {
                apiInfo = mediaItem.apiConfig().ptApiInfo()
            }

            // Returning here leaves playTimeData null, which disables all later marking and
            // sending for this media.
            if (videoId.isNullOrEmpty() || apiInfo == null) {
                Logger.e(TAG, "setUp : disable PctAnalytics!!")
                return
            }

            val tid = mediaItem.meta().tid()
            // "moment" is reported when the root media has children; otherwise the media type is
            // empty.
            val mediaType = if (handle.rootMedia()?.children().isNullOrEmpty()) "" else "moment"

            // Counters start at zero and text fields start empty. The start time uses a
            // common-log-style pattern in the US locale, and the API info's params are passed
            // through.
            playTimeData = PlayTimeData(
                tid,
                videoId!!,
                serviceId,
                "",
                "",
                "",
                "",
                "",
                0,
                mediaType,
                0L,
                0L,
                SimpleDateFormat("dd/MMM/yyyy:HH:mm:ss Z", Locale.US).format(
                    System.currentTimeMillis()
                ),
                0,
                0,
                0,
                0,
                null,
                null,
                mediaItem.label() ?: "",
                0,
                null,
                null,
                null,
                null,
                null,
                null,
                apiInfo?.params()
            ).also {
                // Play API time is the milliseconds from the media load start until this setUp.
                it.markPlayApiTime(System.currentTimeMillis() - handle.mediaLoadStartTime())
            }

            markScreenMode(handle)
            markViewMode(handle)

            // If the S_2.L2 lookups yield a stream, the initial CDN, protocol and duration come
            // from it. Otherwise an exception is logged, but the record stays, so analytics remain
            // enabled.
            S_2.L2(mediaItem.streamSets())?.streams()
                ?.let { S_2.L2(it) }?.let { mediaStream ->
                    playTimeData?.let { ptd ->
                        markCdn(mediaStream.uri())
                        markProtocol(mediaStream.protocol() == StreamProtocol.HLS)
                        markDuration(mediaItem.durationMs())
                        Logger.e(
                            TAG,
                            "setUp : pc - ${mediaItem.apiConfig().pcApiInfo()} / pt - ${mediaItem.apiConfig().ptApiInfo()}"
                        )
                    }
                }
                ?: run { Logger.exception(TAG, "setUp : media has no mediastream", IllegalStateException("media has no mediastream")) }
        } ?: run {
            Logger.exception(
                TAG,
                "setUp : media is null. disable PctAnalytics",
                IllegalStateException("media is null. disable PctAnalytics")
            )
        }
    }

    /**
     * HLS is reported as 3 and any other protocol as 1.
     */
    private fun markProtocol(isProtocolHls: Boolean) {
        playTimeData?.let {
            val tempProtocol = when (isProtocolHls) {
                true -> 3
                false -> 1
            }
            it.prtc = tempProtocol
            Logger.e(TAG, "markProtocol : $tempProtocol")
        }
    }

    private fun markScreenMode(handle: EventSnippet) {
        playTimeData?.let {
            // Falls back to the default screen mode when no current mode is set.
            val sm = handle.screenMode()?.value() ?: handle.defaultScreenMode()?.value()
            it.sm = sm
            Logger.e(TAG, "markScreenMode : ${it.sm}")
        }
    }

    private fun markViewMode(handle: EventSnippet) {
        playTimeData?.let {
            val view = handle.viewMode()
            it.vm = view?.value()
            Logger.e(TAG, "markViewMode : ${it.vm}")
        }
    }

    private fun markCdn(uri: Uri) {
        playTimeData?.let {
            Logger.e(TAG, "markCdn : ${uri.host}")
            // A URI without a host is logged as an exception, and the CDN is stored as "".
            val host = uri.host ?: run {
                Logger.exception(TAG, "markCdn : Invalid Uri $uri", IllegalStateException("Invalid Uri $uri"))
                ""
            }

            it.cdn = host
        }
    }

    private fun markErrorCode(errorCode: String?) {
        playTimeData?.let {
            Logger.e(TAG, "markErrorCode : $errorCode")
            it.ec = errorCode ?: ""
        }
    }

    private fun markDuration(duration: Long) {
        playTimeData?.let {
            Logger.e(TAG, "markDuration : $duration")
            it.markDuration(duration)
        }
    }

    /**
     * 새로운 광고 데이터 시작
     */
    private fun newAdStart(@AdTypeDef adType: Int) {
        // Replaces any ad that was not submitted without adding it to the list.
        playTimeData?.let {
            Logger.e(TAG, "newAdStart type : $adType")
            adInfo = AdInfo(adType)
        }
    }

    /**
     * After it moves the ad, adInfo is null, so a second call does nothing.
     */
    private fun addAdInfo() {
        playTimeData?.let {
            adInfo?.let { adIf ->
                it.adli.add(adIf)

                Logger.e(TAG, "addAdInfo list : ${it.adli}")
                adInfo = null
            }
        }
    }

    /**
     * Watch time is marked first so the segment includes the last running span before it is
     * listed.
     */
    private fun addQualityInfo() {
        playTimeData?.let {
            qualityInfo?.let { quIf ->
                markWatchTime() // 제출하기 직전 current watch time에 한번 누적시킨다.
                if (quIf.qualityName.isEmpty()) { // quality name 이 없으면 최근에 갖고 있던 qualityName으로 제출
                    quIf.qualityName = lastQualityName
                }
                Logger.e(TAG, "addQualityInfo : $quIf")
                it.ql.add(quIf)
                Logger.e(TAG, "addQualityInfo total list : ${it.ql}")
                qualityInfo = null
            }
        }
    }

    // 현재 퀄리티의 시청 시간을 누적
    private fun markWatchTime() {
        // Does nothing while analytics are disabled or no segment is open.
        if (playTimeData == null) {
            return
        }

        qualityInfo?.let {
            it.markWatchTime()
            Logger.e(TAG, "markWatchTime total: ${it.wt}")
        }
    }

    // 시청 시간 측정 재시작
    private fun restartWatchTime() {
        if (playTimeData == null) {
            return
        }

        Logger.e(TAG, "restartWatchTime")
        // An open segment only restarts its timer; otherwise a new segment named lastQualityName
        // is created, for example after a send has submitted the previous one.
        qualityInfo?.let {
            it.restartWatchTime()
        } ?: run {
            qualityInfo = QualityInfo(lastQualityName).also {
                it.restartWatchTime()
            }
        }
    }

    /**
     * PT 서버로 PT 데이터를 제출한다.
     */
    @SuppressLint("CheckResult")
    private fun sendPT(handle: EventSnippet) {
        // Skip checks run in this order: no API info, no record, never played, missing tid,
        // session already sent, send pending.
        if (apiInfo == null) {
            Logger.e(TAG, "sendPT: playTimeUri is null..... skip.")
            return
        }

        if (playTimeData == null) {
            Logger.e(TAG, "sendPT: playTimeData is null..... skip.")
            return
        }

        if (!started) {
            Logger.e(TAG, "sendPT: video has never been played..... skip.")
            return
        }

        val tid = handle.media()?.meta()?.tid() ?: return

        // The shared session flag, set after a successful post, stops a second send for the same
        // tid.
        if (AnalyticsTracker.sessions[tid]?.isSent == true) {
            Logger.e(TAG, "sendPT: tid=$tid, isSent")
            return
        }
        if (sendingInProgress) return

        sendingInProgress = true

        // 여기서 애드인포랑 퀄리티를 제출해준다.
        addAdInfo()
        markWatchTime()
        lastQualityName = (handle.currentStream()?.playingTrack()?.qualityName() ?: lastQualityName)
        addQualityInfo()

        // 이제 PT 유알엘이랑, 제출해야할 데이터가 있는지 데이터를 검사한다.
        val url = apiInfo!!.uri()
        val ptd = playTimeData!!

        // wt 값 합쳐서 threshold 미만이면 submit 안하고 반환함
        var combinedWatchTime = 0L
        // Watch times of all listed segments are summed; for example, 4000 and 2500 give 6500,
        // which is below a 10000 threshold, so the lists are kept and nothing is sent.
        ptd.ql.forEach { combinedWatchTime += it.wt }

        if (combinedWatchTime < getPtThresholdMs()) {
            Logger.e(TAG, "sendPT wt less than threshold..... $combinedWatchTime < ${getPtThresholdMs()} skip.")
            sendingInProgress = false
            return
        }

        // Both lists can be empty here, for example with a zero threshold.
        if (ptd.adli.isEmpty() && ptd.ql.isEmpty()) {
            Logger.e(TAG, "sendPT data was sent..... skip.")
            sendingInProgress = false
            return
        }

        // 제출하기 바로 직전의 세트 데이터 업데이트
        Logger.e(TAG, "sendPT gogogo~~~~~!!")
        // Network type, user id and volume are captured at send time, not at setup.
        markPostSnapshot(ptd, handle)

        val toSend = PlayTime().apply {
            // A deep copy is sent so that clearing the lists below does not empty the payload.
            this.infos.add(ptd.deepCopy())
        }

        // 제출하고 나면 adli 와 ql 을 클리어시킨다.
        ptd.adli.clear()
        ptd.ql.clear()

        sendPT(url.toString(), toSend, tid)
    }

    private fun getPtThresholdMs(): Long {
        // A missing threshold means 0, so any total watch time passes.
        return apiInfo?.thresholdMs() ?: 0
    }

    // POST로 submit 하기 전 snapShot
    private fun markPostSnapshot(playTimeData: PlayTimeData, handle: EventSnippet) {
        // WIFI is reported as 2, CELLULAR as 1 and ETHERNET as 3; any other transport or none is
        // 0.
        playTimeData.ns = when (NetworkUtils2.getActiveNetworkTransport(context)) {
            NetworkTransport.WIFI -> 2
            NetworkTransport.CELLULAR -> 1
            NetworkTransport.ETHERNET -> 3
            else -> 0
        }
        playTimeData.u = Player2.get().userId()
        val volume = handle.volume()
        // A player volume of exactly 100 is replaced by the system volume.
        playTimeData.vo = if (volume == 100) handle.systemVolume() else volume
    }

    @SuppressLint("CheckResult")
    private fun sendPT(url: String, playTime: PlayTime, tid: String) {
        val playTimeBodyString = playTime.toJson().toString()
        // The whole PlayTime JSON is sent as the single form field "p" to the URL returned by
        // addPop.
        val pair = "p" to playTimeBodyString
        val completedUrl = addPop(url)
        val headers = Http.headers(Player2.get().userAgent(), "application/x-www-form-urlencoded")

        Http.post(completedUrl, headers, Http.formBody(pair), tag = TAG)
            .executeAsSingle()
            .retry(3)
            .ioToMain()
            .subscribe({ response ->
                sendingInProgress = false

                // Only a successful post marks the session as sent; a failure just clears the
                // in-progress flag.
                if (tid.isNotEmpty()) {
                    AnalyticsTracker.sessions[tid]?.isSent = true
                }

                Logger.e(TAG, "sendPT success")
            }, { e ->
                sendingInProgress = false
                Logger.exception(TAG, "sendPT error : ${e.message}", e)
            })
    }
}
