/*
 * Builds player renderers on top of x_2. In c it assembles a processor list and an
 * ExtraProcessorAudioChain, and wraps the result in AudioDumpProxy when LoadOption.AUDIO_DUMP is
 * set. f and h each add one fixed renderer in place of the default ones. The dump sink and proxy
 * exist only after c has run, so runWithAudioDumper does nothing before that.
 */
package tellano

import Eh.P_2
import Eh.S1_2
import Eh.x_2
import Gh.O_2
import Gh.e0_2
import Gh.y_2
import android.content.Context
import android.os.Build
import android.os.Looper
import audio.AudioProcessorSource
import com.naver.prismplayer.LoadOption
import ui.PlaybackEvent

class DumpableRenderersFactory(
    context: Context,
    private val audioSinkListener: ((PlaybackEvent) -> Unit)? = null,
    private val extraProcessors: GatedSink? = null,
    private val audioProcessorSource: AudioProcessorSource? = null,
    private val features: Set<LoadOption>? = null,
    private val usePriority: Boolean = false,
    private val extensionRendererMode: P_2.b_2? = null
) : x_2(context) {
    companion object {
        const val TAG = "ExtendedRenderersFactory"
    }

    init {
        r(true)
    }

    /**
     * Both fields are set together by c, and each call of c with AUDIO_DUMP enabled replaces them
     * with new instances.
     */
    private var audioDumpProxy: AudioDumpProxy? = null
    private var audioDumpSink: AudioDumpSink? = null

    override fun c(context: Context, enableDecoderFallback: Boolean, enableFloatOutput: Boolean): y_2 {
        // Order is kept: the listener processor comes first, then the extra processors from
        // audioProcessorSource, then the gated sink wrapped in e0_2.
        val renderers = mutableListOf<vh.c_2>()
        audioSinkListener?.let {
            renderers.add(AudioSinkListenerProcessor(it))
        }
        // The same array is also passed to ExtraProcessorAudioChain, so its processors receive
        // speed and pitch updates as well as sitting in the processor list.
        val extraAudioProcessors = audioProcessorSource?.getExtraProcessors()
        extraAudioProcessors?.let {
            if (it.isNotEmpty()) {
                renderers.addAll(it)
            }
        }
        extraProcessors?.let {
            renderers.add(e0_2(it))
        }
        val renderersFactory = O_2
            .h_2(context)
            .m(
                ExtraProcessorAudioChain(
                    O_2.j_2(
                        *renderers.toTypedArray()
                    ),
                    extraAudioProcessors
                )
            )
            .r(enableDecoderFallback)
            .q(enableFloatOutput)
            .s(extensionRendererMode)
            .j()
        // Applied only on API 29 and above, and only when usePriority is true.
        if (Build.VERSION.SDK_INT >= 29 && this.usePriority)
            renderersFactory.p(2)
        if (features != null && features.isNotEmpty() && features.contains(LoadOption.AUDIO_DUMP)) {
            audioDumpSink = AudioDumpSink()
            return AudioDumpProxy(renderersFactory).also {
                this.audioDumpProxy = it
            }
        }

        return renderersFactory
    }

    /**
     * Ignores extensionRendererMode and adds exactly one renderer built from output and
     * outputLooper.
     */
    override fun f(context: Context, output: Qh.d_2, outputLooper: Looper, extensionRendererMode: Int, out: ArrayList<S1_2>) {
        out.add(Qh.b_2(output, outputLooper))
    }

    override fun h(context: Context, output: Yh.h_2, outputLooper: Looper, extensionRendererMode: Int, out: ArrayList<S1_2>) {
        out.add(Yh.i_2(output, outputLooper).apply { x0(true) })
    }

    /**
     * The block runs only if c has created the dump objects and AUDIO_DUMP is enabled; the sink is
     * attached to the proxy before the block runs.
     */
    fun runWithAudioDumper(block: (AudioDumpSink) -> Unit) {
        val audioDumpSink = audioDumpSink ?: return
        val audioDumpProxy = audioDumpProxy ?: return
        if (isAudioDumpEnabled()) {
            audioDumpProxy.attach(audioDumpSink)
            block(audioDumpSink)
        }
    }

    fun isAudioDumpEnabled(): Boolean {
        return features != null && features.isNotEmpty() && features.contains(LoadOption.AUDIO_DUMP)
    }
}
