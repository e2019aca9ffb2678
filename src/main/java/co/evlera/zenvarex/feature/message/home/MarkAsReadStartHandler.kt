/*
 * Sets the UI state to loading when a mark-as-read request starts.
 */
package co.evlera.zenvarex.feature.message.home

import kotlinx.coroutines.flow.update

class MarkAsReadStartHandler(
    private val model: MessageHomeViewModel,
) : () -> Unit {
    override fun invoke() {
        model.uiStateOf.update { it.copy(isLoading = true) }
    }
}
