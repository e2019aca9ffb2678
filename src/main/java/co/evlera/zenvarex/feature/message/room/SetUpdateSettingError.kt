/*
 * Clears isUpdatingSetting and stores the error state derived from the given exception, both in
 * one atomic state update.
 */
package co.evlera.zenvarex.feature.message.room

import kotlinx.coroutines.flow.update

internal class SetUpdateSettingError(private val model: ChatRoomViewModel) : (Throwable) -> Unit {
    override fun invoke(ex: Throwable) {
        model.uiStateFlow.update { it.copy(isUpdatingSetting = false, errorState = model.toErrorState(ex)) }
    }
}
