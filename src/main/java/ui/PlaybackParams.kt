package ui

import com.naver.prismplayer.Media
import player.quality.TrackQualityMapper

/**
 * The initial fields use -1 for unset; only values above zero are taken by
 * resolvedInitialResolution.
 */
data class PlaybackParams(
    /** 초기 비트레이트 (bps) */
    var initialBitrate: Long = -1L,

    /** 초기 resolution height (e.g. 480, 720, 1080) */
    var initialResolution: Int = -1,

    /** resolution height starting point. */
    var defaultResolution: Int = 720,

    /** Max resolution height for adaptive streaming */
    var maxResolution: Int = 1080,

    /** Min resolution height for adaptive streaming */
    var minResolution: Int = 0,

    /** Max video bitrate */
    var maxBitrate: Long = 0L,

    /** Min video bitrate */
    var minBitrate: Long = 0L,

    /**
     * 플레이어가 보유하고 있는 buffering data의 최소 timestamp (ms)
     **/
    var minBufferMs: Int = 25_000,

    /**
     * 플레이어가 보유하고 있는 buffering data의 최대 timestamp (ms)
     **/
    var maxBufferMs: Int = 30_000,

    /**
     * Buffer 용량이 아래 설정 값 이상이면 재생 시작
     **/
    var bufferForPlaybackMs: Int = 2500,

    /**
     * Rebuffering 후 buffer 용량이 아래 설정 값 이상이면 재생 시작
     **/
    var bufferForPlaybackAfterRebufferMs: Int = 5000,

    /**
     * Buffered data가 아래 설정 값 이상이면 quality를 증가시킴
     **/
    var minDurationForQualityIncreaseMs: Int = 10000,

    /**
     * Buffered data가 아래 설정 값 이상이면 quality를 감소시킴.
     **/
    var maxDurationForQualityDecreaseMs: Int = 25_000,

    /**
     * Track decrease시 buffer clear operation을 수행하지 않는 최소 buffered data 용량
     **/
    var minDurationToRetainAfterDiscardMs: Int = 25_000,

    var maxDurationForCatchUpLiveLatency: Int = 2500,

    /**
     * Available bandwidth에 대해 사용하고자 하는 bitrate의 비율 (0.0~1.0)
     */
    var bandwidthFraction: Float = 0.75f,

    /**
     * live edge 기준으로 quality를 증가시키기 위한 buffering threshold 비율
     */
    var bufferedFractionToLiveEdgeForQualityIncrease: Float = 0.5f,

    /**
     * 연속된 두 buffer re-evaluation 사이의 최소 간격 (ms)
     */
    var minTimeBetweenBufferReevaluationMs: Long = 2000L,

    var allowedVideoJoiningTimeMs: Long = 15000L,

    /**
     * SimpleCache로 사용할 멀티미디어 cache 사용 전략
     *
     * default: CacheStrategy.NONE
     */
    var cacheStrategy: CacheStrategy = CacheStrategy.NONE,

    /**
     * SimpleCache로 사용할 멀티미디어 cache ID
     */
    var cacheId: String? = null,

    /**
     * 멀티미디어 streaming providing을 위한 ABR algorithm 선택
     *
     * default: AbrStrategy.BANDWIDTH
     */
    var abrStrategy: AbrStrategy = AbrStrategy.BANDWIDTH,

    /**
     * fixed stream quality provision을 위한 passive adaptation 사용 여부
     */
    var passiveAdaptation : Boolean = false,

    /**
     * fit to viewport
     */
    var fitToViewport: Boolean = true,

    /**
     * 고품질의 stream으로 전환을 하기 위한 steady state duration? (기본값 15sec)
     *
     * 낮으면 낮을수록 빠르게 high quality로 전환
     */
    var minDurationForSwitchToSteadyState: Long = 15000L,

    /**
     * true면 데이터 사용량을 줄이도록 동작
     */
    var reduceDataUsage: Boolean = true,

    /**
     * Network connection timeout
     */
    var connectionTimeoutMs: Int = 8000,

    /**
     * network read timeout
     */
    var readTimeoutMs: Int = 8000,

    /**
     * seek 시 option과 tolerance 사용 설정
     */
    var seekParams: SeekParams = SeekParams.default,

    /**
     * preferred video mime types
     */
    var preferredVideoMimeTypes: Set<String> = emptySet(),

    /**
     * low latency live configuration
     *
     * default: LowLatencyLiveConfiguration.default
     */
    var lowLatencyLiveConfiguration: LowLatencyLiveConfiguration = LowLatencyLiveConfiguration.default,

    /**
     *  true to enable audio offload
     */
    var audioOffload: Boolean = false,
    var p2pConfiguration: PeerNetworkConfiguration = PeerNetworkConfiguration.default,

    /**
     * 미디어 재생시 ABR 전략에 따라 bitrate가 조정됨을 다룬다.
     * 이 값은 초기값으로 처음부터 이 값이 적용된다.
     */
    var startAdaptiveStream: Boolean = true,

    /**
     * true 면 H/W 코덱의 성능을 넘어서는 화질도 모두 탐색한다.
     */
    var allowExceedsCapabilities: Boolean = false,
) {
    // Declared outside the constructor, so equals, hashCode, toString and copy ignore it; copy()
    // always yields false here.
    var trackingEnabled: Boolean = false

    // Picks the first usable value: initialResolution if above zero, else the height mapped from
    // initialBitrate if above zero, else DEFAULT's initialResolution. With both at -1, this
    // returns -1 unless DEFAULT was changed.
    val resolvedInitialResolution: Int
        get() = when {
            initialResolution > 0 -> initialResolution
            initialBitrate > 0 -> TrackQualityMapper.resolutionForBitrate(initialBitrate)
            else -> DEFAULT.initialResolution
        }

    companion object {
        @JvmField
        val DEFAULT = PlaybackParams()

        /**
         * These are in microseconds, unlike the millisecond buffer fields: 750_000 us is 0.75 s
         * and 1_000_000 us is 1 s.
         */
        const val LOW_WATERMARK_US = 750_000L
        const val HIGH_WATERMARK_US = 1_000_000L
        /**
         * An Int, while the bitrate fields are Long: 128_000 bps is 128 kbps.
         */
        const val DEFAULT_BITRATE_BPS = 128_000
    }

    // Builds the params for a given Media, so settings can differ per item.
    interface ParamsFactory {
        fun create(media: Media): PlaybackParams
    }

}
