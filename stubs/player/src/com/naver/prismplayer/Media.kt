// STAND-IN for the player SDK's core: a loaded media as the player reports it: its stream sets (the
// video set first, then one per subtitle), whether it is live and seekable, what its source tells
// of it (metadata) and its cover image (resource).
package com.naver.prismplayer

import android.net.Uri

class Media(
    val source: Source,
    private val streamSets: List<StreamSet>,
    private val live: Boolean,
    private val seekable: Boolean,
) {
    fun streamSets(): List<StreamSet> = streamSets
    fun isLive(): Boolean = live
    fun isSeekable(): Boolean = seekable
    fun resource(): Resource = source.resource()

    /** What the source tells of the media (the copy's files read it under this name). */
    val metadata: Meta get() = source.meta()

    /** The title, the author line, the channel name; [language] when the source tells it. */
    class Meta(
        private val title: String?,
        private val author: String?,
        private val channel: String?,
        val language: String? = null,
    ) {
        fun title(): String? = title
        fun author(): String? = author
        fun channel(): String? = channel
    }

    /** The cover image's address. */
    class Resource(private val image: Uri?) {
        fun coverImage(): Uri? = image
    }

    /** Streams of one kind: the streams, and whether they are subtitles. */
    class StreamSet(private val streams: List<MediaEntry>, private val text: Boolean) {
        fun streams(): List<MediaEntry> = streams
        fun isText(): Boolean = text
    }
}
