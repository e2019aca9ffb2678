/*
 * Ends a setting update on error: it clears isUpdatingSetting and stores the error state that
 * model.toErrorState builds from the exception.
 */
package co.evlera.zenvarex.feature.message.room

import kotlinx.coroutines.flow.update

internal class SetSettingError(private val model: ChatRoomViewModel) : (Throwable) -> Unit {
    override fun invoke(ex: Throwable) {
        model.uiStateFlow.update {
            it.copy(
                isUpdatingSetting = false,
                errorState = model.toErrorState(ex),
            )
        }
    }
}
