/*
 * Relays video frames and size changes to a replaceable FrameSink until closed, and remembers the
 * last reported size so that a sink attached later starts with the current format. After close,
 * frames and size updates are dropped, and the sink that was attached is flushed once and then
 * detached.
 */
package tellano

import app.util.isFalse
import video.VideoEventListener
import ui.FrameSink
import java.nio.ByteBuffer
import java.util.concurrent.atomic.AtomicBoolean

internal class GatedSink : VideoEventListener {

    // -1 until a video size has been reported.
    private var videoWidth = -1
    private var videoHeight = -1
    private var videoRotation = -1
    private val closed = AtomicBoolean(false)

    // A newly attached sink receives the last known video size first.
    var sink: FrameSink? = null
        set(value) {
            if (videoWidth != -1 && closed.isFalse()) {
                value?.onFormatChanged(videoWidth, videoHeight, videoRotation)
            }
            field = value
        }

    override fun write(buffer: ByteBuffer) {
        if (closed.isFalse()) {
            sink?.onFrame(buffer)
        }
    }

    override fun onVideoSize(width: Int, height: Int, rotation: Int) {
        // A report with the same width, height and rotation as the stored ones is ignored, so the
        // sink only hears actual changes.
        if (!closed.get() && (videoWidth != width || videoHeight != height || videoRotation != rotation)) {
            videoWidth = width
            videoHeight = height
            videoRotation = rotation
            sink?.onFormatChanged(width, height, rotation)
        }
    }

    fun close() {
        if (!closed.getAndSet(true)) {
            sink?.onFlush()
            sink = null
        }
    }

}
