// STAND-IN for the player SDK's session engine: what a media session and its notification show.
package mediasession

import android.graphics.Bitmap

data class MediaInfo(
    val authorDisplay: String?,
    val songTitle: String?,
    val channelName: String?,
    val coverBitmap: Bitmap?,
)
