/*
 * Provides extension functions that turn a group array, a Uri or a URI string into a TrackBundle.
 * The group-array path runs synchronously. The Uri and String paths create a new MediaLoader for
 * each call, report through a callback, and return a Disposable that cancels the load.
 */
package tellano

import source.GroupArray
import android.content.Context
import android.net.Uri
import app.util.Disposable
import app.util.toUri
import player.quality.AudioTrack
import player.quality.TextTrack
import tellano.TrackBundle
import player.quality.VideoTrack
import player.Player2
import media.MediaTypes

fun GroupArray.toTrackBundle(): TrackBundle = buildTrackBundle(this)

fun Uri.toTrackBundle(
    context: Context = Player2.Instance.get().context,
    timeoutMs: Long = MediaLoader.DEFAULT_TIMEOUT_MS,
    callback: (TrackBundle?, Throwable?) -> Unit,
): Disposable {
    return MediaLoader(context, timeoutMs).load(this, callback)
}

fun String.toTrackBundle(
    context: Context = Player2.Instance.get().context,
    timeoutMs: Long = MediaLoader.DEFAULT_TIMEOUT_MS,
    callback: (TrackBundle?, Throwable?) -> Unit,
): Disposable {
    return toUri().toTrackBundle(context, timeoutMs, callback)
}

/**
 * Sorts each format of every group into audio, video or text by its sample MIME type. Formats of
 * other types are skipped, as are formats for which createTrack returns null. An empty category
 * becomes null, so a stream with only audio yields null video and null text.
 */
internal fun buildTrackBundle(groups: GroupArray): TrackBundle {
    val audio = mutableListOf<AudioTrack>()
    val video = mutableListOf<VideoTrack>()
    val text = mutableListOf<TextTrack>()

    for (groupIndex in 0 until groups.length) {
        val group = groups[groupIndex]
        for (formatIndex in 0 until group.length) {
            val format = group.getFormat(formatIndex)
            when {
                MediaTypes.isAudio(format.sampleMimeType) ->
                    createTrack(format, 1)?.let { audio.add(it as AudioTrack) }
                MediaTypes.isVideo(format.sampleMimeType) ->
                    createTrack(format, 2)?.let { video.add(it as VideoTrack) }
                MediaTypes.isText(format.sampleMimeType) ->
                    createTrack(format, 3)?.let { text.add(it as TextTrack) }
            }
        }
    }

    return TrackBundle(
        video = video.ifEmpty { null },
        audio = audio.ifEmpty { null },
        text = text.ifEmpty { null },
    )
}
