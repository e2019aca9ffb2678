/*
 * Treats an HTTP data-source error whose URI matches one of the media item's text tracks as a
 * progressive-subtitle failure and returns a result that denies that load option; any failed check
 * returns null.
 */
package ui

import datasource.DataSource
import com.naver.prismplayer.LoadOption
import java.util.EnumSet

class ProgressiveSubtitleErrorInterceptor : ErrorHandler {

    override fun onError(
        e: Throwable,
        errorCode: Int,
        playingPosition: Long,
        player: Player): ErrorHandler.ErrorResult? {
        val mediaItem = player.mediaItem ?: return null
        if (!mediaItem.capabilities.contains(LoadOption.PROGRESSIVE_SUBTITLE)) {
            return null
        }

        val textTracks = mediaItem.textTracks
        if (textTracks == null || textTracks.isEmpty()) {
            return null
        }

        // Only an HTTP exception that is the cause of the error-code-0 lookup counts; its URI is
        // compared with each text track's URI.
        val cause = e.findByErrorCode(0) ?: return null
        val httpError = cause.cause as? DataSource.HttpDataSourceException ?: return null
        val uri = httpError.dataSpec.uri

        if (textTracks.any { it.uri == uri }) {
            return ErrorHandler.ErrorResult(
                type = if (mediaItem.isAd && player.timeShift == 0L) {
                    2
                } else {
                    1
                },
                deniedFeatures = EnumSet.of(LoadOption.PROGRESSIVE_SUBTITLE),
                extras = mapOf("EI_EXTRA_REASON" to "PROGRESSIVE_SUBTITLE"))
        } else {
            return null
        }
    }
}
