// STAND-IN for the player SDK's core: the entry point that holds the player configuration.
package ui

import com.naver.prismplayer.PlayerConfiguration

interface Player {
    companion object Instance {
        @Volatile
        var config: PlayerConfiguration? = null
            private set

        fun initialize(config: PlayerConfiguration) {
            this.config = config
        }
    }
}
