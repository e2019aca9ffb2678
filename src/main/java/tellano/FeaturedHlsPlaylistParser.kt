package tellano

import android.net.Uri
import com.naver.prismplayer.LoadOption
import feature.isFeatureEnabled
import java.io.IOException
import java.io.InputStream
import kotlin.math.max
import xh.k0_2

private const val TIME_UNSET = -9223372036854775807L

/**
 * HLS playlist parser that applies feature-dependent transforms to multivariant playlists
 * and optionally adjusts parsed media playlists.
 *
 * @property features Set of load options that control parsing behavior
 * @property trackInfo Optional range handed to the variant filter
 * @property reorderSize Size for variant reordering, used only when greater than zero
 * @property liveOffsetLimit Duration in milliseconds above which a start offset is set on media playlists without one
 * @property targetLiveOffset Lower bound in milliseconds for that start offset
 * @property forceLive Passed on to the underlying parser
 * @property stripLiveWindow Whether parsed media playlists are rewritten as playlist type 1 with an end tag
 * @property onParsed Optional callback invoked after parsing completes
 * @property multivariantPlaylist Multivariant playlist handed to the underlying parser
 * @property mediaPlaylist Previous media playlist handed to the underlying parser
 */
internal class FeaturedHlsPlaylistParser(
    private val features: Set<LoadOption>,
    private val trackInfo: Al.l_2? = null,
    private val reorderSize: Int = 0,
    private val liveOffsetLimit: Long = 0L,
    private val targetLiveOffset: Long = 0L,
    private val forceLive: Boolean = false,
    private val stripLiveWindow: Boolean = false,
    private val onParsed: ((Nh.l_2) -> Unit)? = null,
    multivariantPlaylist: Nh.k_2? = null,
    mediaPlaylist: Nh.j_2? = null
) : ai.q_2.a_2<Nh.l_2> {

    /**
     * Transformation functions applied in order to multivariant playlists.
     */
    private val playlistTransforms: Array<Function1<Nh.k_2, Nh.k_2>>

    /**
     * Must stay above innerParser: properties initialize in declaration order, and innerParser's
     * initializer reads playlistTransforms.
     */
    init {
        playlistTransforms = createPlaylistTransforms()
    }

    /**
     * Underlying HLS parser used before any transforms are applied.
     */
    private val innerParser = Nh.e_2(
        multivariantPlaylist?.let {
            applyPlaylistTransforms(it, playlistTransforms)
        } ?: Nh.k_2.n,
        mediaPlaylist,
        features.contains(LoadOption.HLS_EXTENDED_PARSING),
        forceLive
    )

    /**
     * Transforms run in list order: resolution filter, then reorder, then variant filter.
     */
    fun createPlaylistTransforms(): Array<Function1<Nh.k_2, Nh.k_2>> {
        val transforms = mutableListOf<Function1<Nh.k_2, Nh.k_2>>()

        // The filter is added only when g() lies in [0, k()); a null or out-of-range trackInfo
        // adds nothing.
        if (trackInfo != null && trackInfo.g() in 0 until trackInfo.k()) {
            transforms.add(VariantResolutionFilter(trackInfo))
        }

        if (isFeatureEnabled(LoadOption.HLS_MANIFEST_REORDER, features)) {
            // A reorderSize of zero or less disables reordering even when the feature is enabled.
            if (reorderSize > 0) {
                transforms.add(ManifestReorderTransform(reorderSize))
            }
        }

        if (isFeatureEnabled(LoadOption.HLS_VARIANT_FILTER, features)) {
            transforms.add(VariantFilter())
        }

        return transforms.toTypedArray()
    }

    @Throws(IOException::class)
    override fun a(uri: Uri, inputStream: InputStream): Nh.l_2 {
        var multivariantPlaylist: Nh.l_2 = innerParser.a(uri, inputStream)
        // Parsed multivariant playlists get the same transforms as the one passed at construction.
        if (multivariantPlaylist is Nh.k_2) {
            multivariantPlaylist = applyPlaylistTransforms(multivariantPlaylist, playlistTransforms)
        } else if (multivariantPlaylist is Nh.j_2) {
            val playlist: Nh.j_2 = multivariantPlaylist
            var startOffset = k0_2.x2(playlist.m)
            // The offset is set only when both limits are positive, the playlist has no start
            // offset, and startOffset exceeds liveOffsetLimit.
            if (liveOffsetLimit > 0 && targetLiveOffset > 0
                && playlist.e == TIME_UNSET && startOffset > liveOffsetLimit
            ) {
                // Raises the value to at least targetLiveOffset, e.g. limit 5000, target 10000 and
                // startOffset 8000 give 10000.
                startOffset = max(startOffset, targetLiveOffset)
                multivariantPlaylist = withStartOffset(playlist, k0_2.B1(startOffset))
            }

            // Works on the playlist after any offset change, so both rewrites can apply together.
            if (stripLiveWindow) {
                // Rewrites the playlist with playlist type 1 and an end tag.
                multivariantPlaylist = (multivariantPlaylist as Nh.j_2).copy(playlistType = 1, hasEndTag = true)
            }
        }
        // Runs synchronously inside a() for every parse, before the result is returned.
        onParsed?.invoke(toCallbackPlaylist(multivariantPlaylist))
        return multivariantPlaylist
    }
}
