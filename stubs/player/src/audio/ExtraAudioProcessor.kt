// STAND-IN for the player SDK's core: an audio processor the SDK adds after media3's own chain; it
// follows the playback speed and pitch.
package audio

interface ExtraAudioProcessor {
    fun setPlaybackParameters(speed: Float, pitch: Float)
}
