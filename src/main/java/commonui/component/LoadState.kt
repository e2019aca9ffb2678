/*
 * Models a load's three stages; only Loading carries a progress value.
 */
package commonui.component

sealed class LoadState {
    data object Initializing : LoadState()
    data class Loading(val progress: Float) : LoadState()
    data object Finished : LoadState()
}
