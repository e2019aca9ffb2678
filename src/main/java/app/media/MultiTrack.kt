/*
 * One track by id, with optional title, default flag, layout.
 */
package app.media

data class MultiTrack(val id: String, val title: String = "",
                      val defaultTrack: Boolean = false,
                      val layout: MultiTrackLayout? = null)
