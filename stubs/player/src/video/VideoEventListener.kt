// STAND-IN for the player SDK's core: what its video output reports: the decoded frames and the
// video's size.
package video

import java.nio.ByteBuffer

interface VideoEventListener {
    fun write(buffer: ByteBuffer)
    fun onVideoSize(width: Int, height: Int, rotation: Int)
}
