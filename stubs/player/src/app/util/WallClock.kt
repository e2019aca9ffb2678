// STAND-IN for the player SDK's core: the clock its stopwatches read.
package app.util

interface WallClock {
    fun now(): Long
}

class SystemWallClock : WallClock {
    override fun now(): Long = android.os.SystemClock.elapsedRealtime()
}
