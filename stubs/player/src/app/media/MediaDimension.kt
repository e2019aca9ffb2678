// STAND-IN for the player SDK's core: how a media is rendered (flat 2D unless told otherwise).
package app.media

class MediaDimension(val vr: Boolean = false)
