/*
 * Wraps an AudioProcessorChain and delegates every call to it, with one added step: playback
 * parameter changes are also pushed to the extra processors.
 */
package tellano

import androidx.media3.common.PlaybackParameters
import androidx.media3.common.audio.AudioProcessor
import androidx.media3.common.audio.AudioProcessorChain
import audio.ExtraAudioProcessor

internal class ExtraProcessorAudioChain(
    private val baseAudioProcessorChain: AudioProcessorChain,
    private val extraProcessors: Array<ExtraAudioProcessor>?
) : AudioProcessorChain {
    override fun getMediaDuration(playoutDurationUs: Long): Long {
        return baseAudioProcessorChain.getMediaDuration(playoutDurationUs)
    }

    override fun getSkippedOutputFrameCount(): Long {
        return baseAudioProcessorChain.getSkippedOutputFrameCount()
    }

    override fun applySkipSilenceEnabled(skipSilenceEnabled: Boolean): Boolean {
        return baseAudioProcessorChain.applySkipSilenceEnabled(skipSilenceEnabled)
    }

    /**
     * Speed and pitch are forwarded to every extra processor; the input is returned as given rather
     * than the base chain's result.
     */
    override fun applyPlaybackParameters(playbackParameters: PlaybackParameters): PlaybackParameters {
        // The base chain is updated before the extra processors, and the parameters it returns are
        // discarded.
        baseAudioProcessorChain.applyPlaybackParameters(playbackParameters)
        // A null array leaves only the base chain updated.
        extraProcessors?.forEach {
            it.setPlaybackParameters(playbackParameters.speed, playbackParameters.pitch)
        }
        return playbackParameters
    }

    /**
     * Only the base chain's processors are listed; the extra processors are reached here solely
     * through setPlaybackParameters.
     */
    override fun getAudioProcessors(): Array<AudioProcessor> {
        return baseAudioProcessorChain.audioProcessors
    }
}
