/*
 * On a join-channel failure, it passes the exception to handleErrorOf along with a state update
 * that clears loading and stores the mapped error.
 */
package co.evlera.zenvarex.feature.message.home

import kotlinx.coroutines.flow.update

class JoinChannelExceptionHandler(
    private val model: MessageHomeViewModel,
) : (Throwable) -> Unit {
    override fun invoke(ex: Throwable) {
        model.handleErrorOf(ex) {
            model.uiStateOf.update {
                it.copy(
                    isLoading = false,
                    error = model.mapErrorOf(ex),
                )
            }
        }
    }
}
