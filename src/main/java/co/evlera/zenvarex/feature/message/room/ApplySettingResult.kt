/*
 * Applies a chat room setting update result to the view model's UI state; a failure goes to
 * reportError with SetSettingError as the follow-up handler.
 */
package co.evlera.zenvarex.feature.message.room

import common.Result
import domain.ChatRoomSetting
import kotlinx.coroutines.flow.update

internal class ApplySettingResult(
    private val model: ChatRoomViewModel,
    private val name: String,
    private val imageUrl: String,
    private val notify: Boolean,
    private val setting: ChatRoomSetting,
) : (Result<Unit>) -> Unit {
    override fun invoke(result: Result<Unit>) {
        when (result) {
            is Result.Success -> model.uiStateFlow.update {
                it.copy(
                    isUpdatingSetting = false,
                    channelName = name.ifEmpty { it.channelName },
                    channelImage = imageUrl.ifEmpty { it.channelImage },
                    isPushNotify = notify,
                    roomSetting = setting,
                )
            }
            is Result.Failure -> model.reportError(result.exception, SetSettingError(model))
        }
    }
}
