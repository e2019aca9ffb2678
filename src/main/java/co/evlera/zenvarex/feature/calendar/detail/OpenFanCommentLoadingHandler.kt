/*
 * Sets the loading flag in the UI state when opening fan comments begins and leaves every other
 * field unchanged.
 */
package co.evlera.zenvarex.feature.calendar.detail

import kotlinx.coroutines.flow.update

internal class OpenFanCommentLoadingHandler(
    private val viewModel: EventDetailViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.uiStateMutable.update {
            it.copy(isLoading = true)
        }
    }
}
