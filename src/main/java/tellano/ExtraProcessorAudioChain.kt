package tellano

import audio.ExtraAudioProcessor

internal class ExtraProcessorAudioChain(
    private val baseAudioProcessorChain: vh.d_2,
    private val extraProcessors: Array<ExtraAudioProcessor>?
) : vh.d_2 {
    override fun a(playoutDurationUs: Long): Long {
        return baseAudioProcessorChain.a(playoutDurationUs)
    }

    override fun b(): Long {
        return baseAudioProcessorChain.b()
    }

    override fun c(skipSilenceEnabled: Boolean): Boolean {
        return baseAudioProcessorChain.c(skipSilenceEnabled)
    }

    /**
     * Fields a and b are forwarded to every extra processor; the input is returned as given rather
     * than the base chain's result.
     */
    override fun d(playbackParameters: uh.P_2): uh.P_2 {
        baseAudioProcessorChain.d(playbackParameters)
        extraProcessors?.forEach {
            it.setPlaybackParameters(playbackParameters.a, playbackParameters.b)
        }
        return playbackParameters
    }

    override fun l(): Array<vh.c_2> {
        return baseAudioProcessorChain.l()
    }
}
