/*
 * A composing frame plus a list of frames, empty by default.
 */
package app.media

data class MultiTrackLayout(val composingFrame: MultiViewFrame = MultiViewFrame.createDefault(),
                            val composingLayout: List<MultiViewFrame> = emptyList())
