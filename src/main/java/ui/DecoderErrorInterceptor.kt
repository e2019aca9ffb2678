/*
 * Decides whether a playback error should be retried with changed decoder settings, returning an
 * ErrorHandler.ErrorResult or null to pass the error on. onError first asks isDecoderError, which
 * searches the error's cause chain, then tries three remedies in a fixed order. The first turns
 * off allowExceedsCapabilities for a video mime type, the second caps the resolution at 480 after
 * an insufficient-output-protection crypto error, and the third reloads with chunkless preparation
 * and a hardware decoder option. The attempt number indexes delayList, so the list's length is the
 * retry budget.
 */
package ui

import Eh.O_2
import Eh.T1_2
import Ph.B_2
import android.media.MediaCodec
import com.naver.prismplayer.LoadOption
import di.d_2

/**
 * 디코더 오류가 발생하면 디코더 관련 옵션을 바꿔 재시도하도록 합니다.
 */
class DecoderErrorInterceptor @JvmOverloads constructor(
    @JvmField val delayList: List<Long> = listOf(0, 0, 0)
) : ErrorHandler {
    companion object {
        // region 파라메터
        const val DECODER_ERROR_REASON = "DECODER_ERROR"
        // endregion
    }

    /**
     * Every result built here has stopped set to true, tags exObject with DECODER_ERROR_REASON and
     * sets sight to 2 when isLive, else 1. Once a decoder error passes the attempt check, one of
     * the later branches returns, so null comes only from a non-decoder error or a used-up budget.
     */
    override fun onError(
        error: Throwable,
        attempt: Int,
        position: Long,
        player: Player
    ): ErrorHandler.ErrorResult? {
        if (isDecoderError(error)) {
            // With the default three zero delays, attempts 0, 1 and 2 are retried at once and
            // attempt 3 returns null.
            if (attempt < delayList.size) {
                val delay = delayList[attempt]
                val mediaSource = player.mediaSource
                val isAd = mediaSource?.isAd() ?: false
                val isVod = player.timeShift == 0L
                val isLive = isAd && isVod

                (findCauseMatching(error) { it is O_2 } as? O_2)?.let { e ->
                    val mimeType = e.w3
                    val isVideoMimetype = T1_2.o(mimeType, true)
                    val isUnknownMimetype = T1_2.o(mimeType, false)

                    // This applies only while the setting is still enabled; otherwise control
                    // falls through to the crypto check and the decoder options.
                    if (isVideoMimetype && !isUnknownMimetype && player.settings.allowExceedsCapabilities) {
                        return ErrorHandler.ErrorResult(
                            sight = if (isLive) 2 else 1,
                            retryDelayed = delay,
                            stopped = true,
                            exObject = mapOf(
                                "EI_EXTRA_REASON" to DECODER_ERROR_REASON,
                                "ALLOW_EXCEEDS_CAPABILITIES" to false
                            )
                        )
                    }
                }

                // 출력 보호 수준이 부족한 크립토 에러 발생시 : 해상도를 강제로 낮춘다.
                (findCauseMatching(error) { it is MediaCodec.CryptoException } as? MediaCodec.CryptoException)?.let { cryptoExp ->
                    if (cryptoExp.errorCode == MediaCodec.CryptoException.ERROR_INSUFFICIENT_OUTPUT_PROTECTION) {
                        // Takes the shorter side and treats a missing dimension as 0. For example,
                        // 1920x1080 gives 1080, which exceeds 480 and triggers the cap, while
                        // 640x360 gives 360 and falls through to the decoder options.
                        val res = when {
                            (player.videoWidth ?: 0) > (player.videoHeight ?: 0) -> player.videoHeight ?: 0
                            else -> player.videoWidth ?: 0
                        }
                        if (res > 480) {
                            val noHld = mapOf(
                                "EI_EXTRA_REASON" to DECODER_ERROR_REASON,
                                "DOWNGRADE_MAX_RESOLUTION" to 480
                            )
                            return ErrorHandler.ErrorResult(
                                sight = if (isLive) 2 else 1,
                                retryDelayed = delay,
                                stopped = true,
                                exObject = noHld
                            )
                        }
                    }
                }

                player.media?.let {
                    // Audio-only media gets the audio hardware decoder option; other media, and
                    // the no-media case below, get the video one.
                    return if (it.isAudioOnly) {
                        // 오디오 트랙
                        val hld = mapOf(
                            "EI_EXTRA_REASON" to DECODER_ERROR_REASON
                        )
                        ErrorHandler.ErrorResult(
                            sight = if (isLive) 2 else 1,
                            retryDelayed = delay,
                            stopped = true,
                            option = setOf(LoadOption.CHUNKLESS_PREPARATION, LoadOption.AUDIO_HW_DECODER),
                            exObject = hld
                        )
                    } else {
                        val hld = mapOf(
                            "EI_EXTRA_REASON" to DECODER_ERROR_REASON
                        )
                        ErrorHandler.ErrorResult(
                            sight = if (isLive) 2 else 1,
                            retryDelayed = delay,
                            stopped = true,
                            option = setOf(LoadOption.CHUNKLESS_PREPARATION, LoadOption.VIDEO_HW_DECODER),
                            exObject = hld
                        )
                    }
                } ?: run {
                    val hld = mapOf(
                        "EI_EXTRA_REASON" to DECODER_ERROR_REASON
                    )

                    return ErrorHandler.ErrorResult(
                        sight = if (isLive) 2 else 1,
                        retryDelayed = delay,
                        stopped = true,
                        option = setOf(LoadOption.CHUNKLESS_PREPARATION, LoadOption.VIDEO_HW_DECODER),
                        exObject = hld
                    )
                }
            }
        }
        return null
    }

    /**
     * Checks run in order: B_2.c_2 or d_2 anywhere in the chain match first, then the
     * surface-setting stack signatures, then any codec or crypto exception.
     */
    fun isDecoderError(error: Throwable): Boolean {
        val causes = error.causeChain()
        if (causes.any { it is B_2.c_2 }) return true
        if (causes.any { it is d_2 }) return true

        // Only the first O_2 whose direct cause is IllegalStateException has its stack trace
        // scanned; later matches are ignored.
        val decoderError = causes.firstOrNull { it is O_2 && it.cause is IllegalStateException }
        // 코덱의 Surface 설정 중 실패한 경우 스택에 아래 두 시그너쳐 중 하나가 있습니다.
        decoderError?.let { e ->
            e.stackTrace.forEach {
                if (it.methodName == "native_setSurface" || it.methodName == "setOutputSurface") {
                    return true
                }
            }
        }

        // This last check is what lets a CryptoException reach the output-protection branch in
        // onError.
        return causes.any {
            (it is MediaCodec.CodecException || it is MediaCodec.CryptoException)
        }
    }
}
