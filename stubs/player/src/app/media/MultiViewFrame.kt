// STAND-IN for the player SDK's core: one frame of a multi-view layout (the copy's layout takes the
// default one when it is given none).
package app.media

class MultiViewFrame {
    companion object {
        fun createDefault() = MultiViewFrame()
    }
}
