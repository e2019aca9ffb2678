// STAND-IN for the player SDK's core: an audio track the player lists, beside player.quality.VideoTrack.
package player.quality

open class AudioTrack(id: String) : MediaFormat(id)
