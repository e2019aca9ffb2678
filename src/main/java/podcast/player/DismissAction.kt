/*
 * Closes the dialog by writing false to the shared dialogShown state.
 */
package podcast.player

import androidx.compose.runtime.MutableState

// Hides the subtitle dialog.
class DismissAction(
  private val dialogShown: MutableState<Boolean>,
) : () -> Unit {
  override fun invoke() {
    dialogShown.value = false
  }
}
