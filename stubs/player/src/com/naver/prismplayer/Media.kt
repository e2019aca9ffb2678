// STAND-IN for the player SDK's core: a loaded media as the player reports it: its stream sets (v:
// the video set first, then one per subtitle), whether it is live (E) and seekable (G), what its
// source tells of it (t) and its cover image (u).
package com.naver.prismplayer

import android.net.Uri

class Media(
    val source: Source,
    private val streamSets: List<StreamSet>,
    private val live: Boolean,
    private val seekable: Boolean,
) {
    fun v(): List<StreamSet> = streamSets
    fun E(): Boolean = live
    fun G(): Boolean = seekable
    fun t(): Meta = source.meta()
    fun u(): Resource = source.resource()

    /** What the source tells of the media (the copy's files read it under this name). */
    val metadata: Meta get() = t()

    /** l = title, o = author line, E = channel name; [language] when the source tells it. */
    class Meta(
        private val title: String?,
        private val author: String?,
        private val channel: String?,
        val language: String? = null,
    ) {
        fun l(): String? = title
        fun o(): String? = author
        fun E(): String? = channel
    }

    /** h = the cover image's address. */
    class Resource(private val image: Uri?) {
        fun h(): Uri? = image
    }

    /** Streams of one kind: f = the streams, i = whether they are subtitles. */
    class StreamSet(private val streams: List<MediaEntry>, private val text: Boolean) {
        fun f(): List<MediaEntry> = streams
        fun i(): Boolean = text
    }
}
