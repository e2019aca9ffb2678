/*
 * Adds default error reporting and engine-version lookup to Player: reportError stores the error,
 * emits ErrorEvent and drops to IDLE; getExtra answers ENGINE_VERSION_KEY through
 * getEngineVersion.
 */
package ui

interface PlayablePlayer : Player {

    companion object {
        const val ENGINE_VERSION_KEY = "PlayablePlayer.EXTRA_ENGINE_VERSION"
    }

    fun reportError(throwable: Throwable) {
        setError(throwable)
        eventListener?.invoke(PlayerEvent.ErrorEvent(throwable))
        state = Player.PlayerState.IDLE
    }

    override fun getExtra(key: String): Any? {
        return if(key == ENGINE_VERSION_KEY)
            getEngineVersion() else super.getExtra(key)
    }

    fun getEngineVersion(): String

}
