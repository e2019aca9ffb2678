// STAND-IN for the player SDK's core: one QoE log record, which the copy's qoe actions fill in.
package com.naver.prismplayer.analytics.qoe

class Event {
    var logTime: Long = 0
    var mediaTime: Long = 0
    val marks = LinkedHashMap<String, Any?>()

    fun adSkip() = mark("adSkip", true)
    fun liveApi(called: Boolean = false) = mark("liveApi", called)
    fun playApi(called: Boolean = false) = mark("playApi", called)
    fun audioTrackNumber(number: Int) = mark("audioTrackNumber", number)
    fun fps(fps: Int) = mark("fps", fps)
    fun audioOutputIntegratedLoudness(value: Long) = mark("audioOutputIntegratedLoudness", value)
    fun audioLoudnessDifference(value: Long) = mark("audioLoudnessDifference", value)
    fun multiTrackId(id: String) = mark("multiTrackId", id)

    private fun mark(key: String, value: Any?) {
        marks[key] = value
    }
}
