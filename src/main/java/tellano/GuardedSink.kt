/*
 * Runs each of the wrapped sink's three callbacks under one lock, so a frame, a flush and a format
 * change never run at the same time.
 */
package tellano

import ui.FrameSink
import java.nio.ByteBuffer

// Forwards to the wrapped sink until it throws once; later calls are dropped.
internal class GuardedSink(val sink: FrameSink) : FrameSink {

    private val lock = Any()
    private var closed = false

    override fun onFrame(buffer: ByteBuffer) {
        runIfOpen { sink.onFrame(buffer) }
    }

    override fun onFlush() {
        runIfOpen { sink.onFlush() }
    }

    override fun onFormatChanged(width: Int, height: Int, rotation: Int) {
        runIfOpen { sink.onFormatChanged(width, height, rotation) }
    }

    private inline fun runIfOpen(block: () -> Unit) {
        synchronized(lock) {
            if (closed) return
            try {
                block()
            } catch (e: Throwable) {
                // Any Throwable, errors included, closes the wrapper for good, and the exception
                // is swallowed rather than passed to the caller.
                closed = true
            }
        }
    }

}
