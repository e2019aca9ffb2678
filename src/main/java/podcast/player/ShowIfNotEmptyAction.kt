/*
 * A no-argument action that sets the shared flag to true only when the player manager lists
 * subtitle options, and it never clears the flag.
 */
package podcast.player

import androidx.compose.runtime.MutableState
import zenvarex.player.ZenvarexPlayerManager

class ShowIfNotEmptyAction(
    private val playerManager: ZenvarexPlayerManager,
    private val flag: MutableState<Boolean>,
) : () -> Unit {
    private fun setFlagIfNotEmpty() {
        if (playerManager.subtitleOptions.isNotEmpty()) {
            flag.value = true
        }
    }

    override fun invoke() = setFlagIfNotEmpty()
}
