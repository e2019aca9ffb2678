/*
 * Serves HLS playlist requests either by building a replacement playlist in memory or by passing
 * them to the base data source. For an accepted uri, `a` builds the text from the playlists of the
 * media items. It reads each one through the upstream at the same index in `sources`, so
 * `mediaStreamSources` and `sources` must line up index for index. The bytes are kept in `buffer`,
 * which `read` drains and `close` releases. Muxed formats get a filtered copy of the first master
 * playlist; other formats get the first media playlist followed by the other items' segments.
 */
package app.datasource

import Ah.p_2
import Ah.x_2
import android.net.Uri
import app.logging.nelo2.Logger
import app.upstream.BaseDataSource
import app.upstream.UriFilter
import app.util.MediaFormatUtils
import player.quality.VideoTrack
import ui.MediaItem
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.StringReader
import java.util.Locale
import java.util.regex.Pattern
import kotlin.math.min

class ConcatenatedDataSource(
    private val mediaStreamSources: List<MediaItem>,
    private val sources: List<p_2>
) : BaseDataSource(sources[DEFAULT_INDEX]) {
    /**
     * Holds the playlist built by the last accepted open; while it is non-null, read serves from
     * it and close closes only it instead of the upstreams.
     */
    private var buffer: ByteArrayInputStream? = null

    companion object {
        const val TAG = "ConcatenatedDataSource"
        const val DEFAULT_INDEX = 0
        const val TAG_STREAM_INF = "#EXT-X-STREAM-INF"
        const val TAG_EXTINF = "#EXTINF"
        const val TAG_DISCONTINUITY = "#EXT-X-DISCONTINUITY"
        const val TAG_ENDLIST = "#EXT-X-ENDLIST"
        private val RESOLUTION_PATTERN = Pattern.compile("RESOLUTION=(\\d+x\\d+)")
    }

    /**
     * Gives every data source it creates the same media item list, paired with the upstream list
     * passed to createDataSource.
     */
    class ConcatenatedDataSourceFactory(
        private val mediaStreamSources: List<MediaItem>,
        factories: List<p_2.a_2>
    ) : BaseDataSource.BaseDataSourceFactory(factories) {
        override fun createDataSource(sources: List<p_2>): p_2 {
            return ConcatenatedDataSource(mediaStreamSources, sources)
        }
    }

    @Throws(IOException::class)
    override fun a(dataSpec: x_2): Long {
        // Uris accepted by UriFilter get a built playlist whose byte count is returned; all others
        // open through the base class.
        return if (UriFilter.instance.accept(dataSpec.a)) {
            buildConcatenatedPlaylist(dataSpec)
        } else {
            super.a(dataSpec)
        }
    }

    @Throws(IOException::class)
    override fun close() {
        // run returns Unit here, never null, so the upstreams are closed only when no playlist was
        // built.
        buffer?.run {
            close()
            buffer = null
        } ?: run {
            for (source in sources) {
                source.close()
            }
        }
    }

    @Throws(IOException::class)
    override fun read(buffer: ByteArray, offset: Int, length: Int): Int {
        // The buffer's read returns an Int, never null, so the base read runs only when no
        // playlist buffer exists.
        return this.buffer?.run {
            read(buffer, offset, length)
        } ?: let {
            super.read(buffer, offset, length)
        }
    }

    /**
     * Builds the playlist served for [dataSpec] in memory and returns its size in bytes.
     */
    @Throws(IOException::class)
    private fun buildConcatenatedPlaylist(dataSpec: x_2): Long {
        // The requested format is looked up in the first media item by exact uri; a miss or a
        // non-video format returns 0 without setting buffer.
        val currentMediaFormat = MediaFormatUtils.findFirst(mediaStreamSources[0].sources) { x -> x.uri == dataSpec.a } ?: return 0L
        val currentResolution = when (val format = currentMediaFormat.format) {
            is VideoTrack -> format.resolution
            else -> return 0L
        }

        val isMuxed = currentMediaFormat.format.isMuxed()
        val playlistBuilder = StringBuilder()
        
        if (isMuxed) {
            val resolutionHealthCheck = loadPlaylistLines(mediaStreamSources, dataSpec)
            val validResolutions = intersectResolutions(resolutionHealthCheck)
            val firstLines = if (validResolutions != null) resolutionHealthCheck[0] else null
            
            if (firstLines != null && validResolutions != null) {
                // Keep only the variants whose resolution is in the allowed set
                var isVariantAllowed = true
                for (line in firstLines) {
                    if (line.startsWith(TAG_STREAM_INF, ignoreCase = true)) {
                        // The flag is set at each stream tag and kept for the following lines, so
                        // a rejected tag also drops its uri line; lines before the first tag are
                        // kept because the flag starts true.
                        isVariantAllowed = isResolutionAllowed(line, validResolutions)
                    }
                    
                    if (!isVariantAllowed) continue

                    // Every kept line goes through resolveSegmentUrl with the first item's muxed
                    // headers; lines not ending in .ts pass unchanged.
                    val processedLine = resolveSegmentUrl(line, dataSpec.a, getSourceParams(DEFAULT_INDEX))
                    playlistBuilder.append(processedLine).append('\n')
                }
            } else {
                // No filtering needed: copy the first playlist as is
                resolutionHealthCheck[0]?.forEach { line ->
                    val processedLine = resolveSegmentUrl(line, dataSpec.a, getSourceParams(DEFAULT_INDEX))
                    playlistBuilder.append(processedLine).append('\n')
                }
            }
        } else {
            // Non-muxed stream handling
            val openingLines = readPlaylistLines(source, withSourceUri(dataSpec, DEFAULT_INDEX))
            // The end tag is dropped here so the other items' segments can follow; a single end
            // tag is appended after all of them.
            openingLines.forEach { line ->
                if (line != TAG_ENDLIST) {
                    val processedLine = resolveSegmentUrl(line, dataSpec.a, getSourceParams(DEFAULT_INDEX))
                    playlistBuilder.append(processedLine).append('\n')
                }
            }

            mediaStreamSources.forEachIndexed { index, mediaItem ->
                if (index != DEFAULT_INDEX) {
                    // Each later item contributes only a format whose resolution equals the
                    // requested one; an item without such a format adds nothing, not even a
                    // discontinuity tag.
                    val mediaFormat = MediaFormatUtils.findFirst(mediaItem.sources) { (it.format as? VideoTrack)?.resolution == currentResolution }
                    mediaFormat?.uri?.let { uri ->
                        playlistBuilder.append(TAG_DISCONTINUITY).append('\n')

                        val adSource = sources[index]
                        val adDataSpec = dataSpec.i(uri)
                        val adLines = readPlaylistLines(adSource, withSourceUri(adDataSpec, index))
                        adLines.forEach { line ->
                            if (line == TAG_ENDLIST) return@forEach
                            // Only duration tags and .ts lines are copied, so header tags of the
                            // appended playlist do not reappear mid-list.
                            if (line.startsWith(TAG_EXTINF, ignoreCase = true) || line.endsWith(".ts", ignoreCase = true)) {
                                val processedLine = resolveSegmentUrl(line, uri, getSourceParams(index))
                                playlistBuilder.append(processedLine).append('\n')
                            }
                        }
                    }
                }
            }

            playlistBuilder.append(TAG_ENDLIST).append('\n')
        }

        val bytes = playlistBuilder.toString().toByteArray()
        buffer = ByteArrayInputStream(bytes)
        return bytes.size.toLong()
    }

    /**
     * Returns the spec that i gives for the same uri with the muxed headers of item index added as
     * query parameters.
     */
    private fun withSourceUri(dataSpec: x_2, index: Int): x_2 {
        return dataSpec.i(appendQueryParams(dataSpec.a, getSourceParams(index)))
    }

    private fun resolveSegmentUrl(line: String, uri: Uri, headers: Map<String, String>?): String {
        return if (!line.startsWith("http", ignoreCase = true) && line.endsWith(".ts", ignoreCase = true)) {
            val baseUrl = uri.buildUpon().clearQuery().build().toString().replace(uri.lastPathSegment ?: "", "")
            appendQueryParams(Uri.parse(baseUrl + line), headers).toString()
        } else {
            line
        }
    }

    /**
     * Null headers return the uri as is; otherwise each entry with a non-empty key and value is
     * appended as a query parameter after any existing ones.
     */
    private fun appendQueryParams(uri: Uri, headers: Map<String, String>?): Uri {
        if (headers == null) return uri
        val builder = uri.buildUpon()
        headers.filter { it.key.isNotEmpty() && it.value.isNotEmpty() }.forEach { (k, v) ->
            builder.appendQueryParameter(k, v)
        }
        return builder.build()
    }

    @Throws(IOException::class)
    private fun loadPlaylistLines(sources: List<MediaItem>, currentSpec: x_2): Map<Int, List<String>> {
        // Each media item must have a muxed format, or requireNotNull throws
        // IllegalArgumentException; the map keeps item indices in order, which
        // intersectResolutions relies on to see index 0 first.
        return sources.mapIndexed { index, mediaItem ->
            val format = requireNotNull(MediaFormatUtils.findFirst(mediaItem.sources) { it.format.isMuxed() })
            val enrichedSpec = currentSpec.i(appendQueryParams(format.uri, format.headers))
            index to readPlaylistLines(this.sources[index], enrichedSpec)
        }.toMap()
    }

    @Throws(IOException::class)
    private fun readPlaylistLines(upstream: p_2, dataSpec: x_2): List<String> {
        val stream = ByteArrayOutputStream()
        val buffer = ByteArray(1024)

        // The finally block closes the upstream even when opening or reading throws, leaving it
        // closed for its next open.
        try {
            upstream.a(dataSpec)

            // read() returns -1 at the end of the input
            var length = upstream.read(buffer, 0, buffer.size)
            while (length != -1) {
                stream.write(buffer, 0, length)
                length = upstream.read(buffer, 0, buffer.size)
            }
        } finally {
            upstream.close()
        }

        return StringReader(String(stream.toByteArray())).readLines()
    }

    /**
     * Returns the resolutions shared by all playlists, or null when every playlist has the same resolutions.
     */
    private fun intersectResolutions(resolutionHealthCheck: Map<Int, List<String>>): Set<Int>? {
        val resolutionsPerList = resolutionHealthCheck.map { (index, lines) ->
            index to lines.map { parseMinResolution(it) }.filter { it > 0 }
        }

        var intersection: Set<Int>? = null
        var union: Set<Int>? = null

        // Index 0 seeds both sets; for lists {720, 1080} and {720} the intersection is {720} and
        // the union {720, 1080}, so {720} is returned, while identical lists give null and no
        // filtering.
        resolutionsPerList.forEach { (index, resolutions) ->
            if (index == DEFAULT_INDEX) {
                intersection = resolutions.toSet()
                union = resolutions.toSet()
            } else {
                intersection = intersection!!.intersect(resolutions)
                union = union!!.union(resolutions.toSet())
            }
        }

        return if (intersection == union) {
            null
        } else {
            intersection
        }
    }

    /**
     * Takes the headers of the first muxed entry of item index; first throws
     * NoSuchElementException when there is none.
     */
    private fun getSourceParams(index: Int): Map<String, String> {
        return mediaStreamSources[index].sources
            .flatMap { srcMap -> srcMap.entries }
            .first { entry -> entry.format.isMuxed() }
            .headers
    }

    private fun isResolutionAllowed(line: String, validResolutions: Set<Int>): Boolean {
        val minRes = parseMinResolution(line)
        // Lines without a resolution pass, so only variants whose resolution is outside the set
        // are dropped and logged.
        return if (minRes == 0 || validResolutions.contains(minRes)) {
            true
        } else {
            Logger.e(TAG, "master playlist : filtered resolution - $minRes")
            false
        }
    }

    /**
     * Returns the smaller side of the first RESOLUTION value, e.g. 1080 for RESOLUTION=1920x1080,
     * or 0 when the line has none.
     */
    private fun parseMinResolution(line: String): Int {
        val matcher = RESOLUTION_PATTERN.matcher(line)
        if (matcher.find()) {
            val resPart = matcher.group(1)
            if (resPart != null) {
                val split = resPart.lowercase(Locale.getDefault()).split("x")
                return min(split[0].toInt(), split[1].toInt())
            }
        }
        return 0
    }
}
