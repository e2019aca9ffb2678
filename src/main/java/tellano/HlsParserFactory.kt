package tellano

import com.naver.prismplayer.LoadOption

/**
 * Factory that creates [FeaturedHlsPlaylistParser] instances with the given configuration.
 *
 * @property features Set of LoadOption features to configure parser behavior
 * @property trackInfo Optional range handed to the variant filter
 * @property reorderSize Size parameter for manifest reordering operations
 * @property liveOffsetLimit Duration limit in milliseconds for media playlists
 * @property targetLiveOffset Lower bound in milliseconds for the start offset
 * @property forceLive Passed on to the underlying parser
 * @property stripLiveWindow Whether parsed media playlists are rewritten with an end tag
 * @property onParsed Optional callback invoked after HLS playlist parsing is complete
 */
class HlsParserFactory(
    private val features: Set<LoadOption>,
    private val trackInfo: Al.l_2? = null,
    private val reorderSize: Int = 0,
    private val liveOffsetLimit: Long = 0L,
    private val targetLiveOffset: Long = 0L,
    private val forceLive: Boolean = false,
    private val stripLiveWindow: Boolean = false,
    private val onParsed: ((Nh.l_2) -> Unit)? = null
) : Nh.n_2 {

    /**
     * Each call builds a new parser with no multivariant playlist, so its inner parser falls back
     * to Nh.k_2.n.
     */
    override fun a(): ai.q_2.a_2<Nh.l_2> {
        return FeaturedHlsPlaylistParser(
            features = features,
            trackInfo = trackInfo,
            reorderSize = reorderSize,
            liveOffsetLimit = liveOffsetLimit,
            targetLiveOffset = targetLiveOffset,
            forceLive = forceLive,
            stripLiveWindow = stripLiveWindow,
            onParsed = onParsed
        )
    }

    /**
     * The given multivariant playlist is transformed once at construction with the same
     * transforms; mediaPlaylist is handed to the inner parser as passed.
     */
    override fun b(
        multivariantPlaylist: Nh.k_2,
        mediaPlaylist: Nh.j_2?
    ): ai.q_2.a_2<Nh.l_2> {
        // Every parser shares onParsed, so the callback sees results from all parsers this factory
        // creates.
        return FeaturedHlsPlaylistParser(
            features = features,
            trackInfo = trackInfo,
            reorderSize = reorderSize,
            liveOffsetLimit = liveOffsetLimit,
            targetLiveOffset = targetLiveOffset,
            forceLive = forceLive,
            stripLiveWindow = stripLiveWindow,
            onParsed = onParsed,
            multivariantPlaylist = multivariantPlaylist,
            mediaPlaylist = mediaPlaylist
        )
    }
}
