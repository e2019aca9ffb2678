// STAND-IN for the player SDK's core: whether a video track is Dolby Vision.
package app.media

enum class DolbyVisionMode { NONE, DOLBY_VISION }
