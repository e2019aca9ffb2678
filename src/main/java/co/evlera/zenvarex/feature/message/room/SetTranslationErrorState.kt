/*
 * Stores an error state built from the throwable given at construction; the throwable passed to
 * invoke is not used.
 */
package co.evlera.zenvarex.feature.message.room

import kotlinx.coroutines.flow.update

internal class SetTranslationErrorState(
    private val model: ChatRoomViewModel,
    private val error: Throwable,
) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        model.uiStateFlow.update {
            it.copy(
                errorState = model.toErrorState(error),
            )
        }
    }
}
