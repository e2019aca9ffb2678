// STAND-IN for the player SDK's core: a loaded media as the player reports it: its stream sets (v:
// the video set first, then one per subtitle), whether it is live (E) and seekable (G).
package com.naver.prismplayer

class Media(
    val source: S_2,
    private val streamSets: List<StreamSet>,
    private val live: Boolean,
    private val seekable: Boolean,
) {
    fun v(): List<StreamSet> = streamSets
    fun E(): Boolean = live
    fun G(): Boolean = seekable

    /** Streams of one kind: f = the streams, i = whether they are subtitles. */
    class StreamSet(private val streams: List<I_2>, private val text: Boolean) {
        fun f(): List<I_2> = streams
        fun i(): Boolean = text
    }
}
