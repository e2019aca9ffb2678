package co.evlera.zenvarex.feature.calendar.detail

import kotlinx.coroutines.flow.update

class DeleteCommentLoadingReset(
    private val model: EventDetailViewModel
) : () -> Unit {
    /**
     * Sets isLoading to false, clearing the loading flag.
     */
    override fun invoke() {
        with(model) {
            getUiStateMutable().update {
                it.copy(isLoading = false)
            }
        }
    }
}
