// STAND-IN for the player SDK's core: the entry point that holds the player configuration.
package ui

import com.naver.prismplayer.W_2

interface Player {
    companion object Instance {
        @Volatile
        var config: W_2? = null
            private set

        fun initialize(config: W_2) {
            this.config = config
        }
    }
}
