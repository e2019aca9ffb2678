/*
 * Handles the result of fetching details for a private channel.
 */
package co.evlera.zenvarex.feature.message.room

import cd.Result
import kotlinx.coroutines.flow.update
import zd.ChannelDetails

internal class PrivateChannelResultHandler(
    private val viewModel: ChatRoomViewModel,
    private val channelId: String,
) : (Result<ChannelDetails>) -> Unit {
    override fun invoke(result: Result<ChannelDetails>) {
        // On success, it caches the details and updates the channel info. On failure, it clears
        // loading and shows the error.
        when (result) {
            is Result.Success -> {
                // The cache key is the requested channelId, while updateChannelInfo below uses the
                // id returned in the details.
                viewModel.groupChannelCache[channelId] = result.data
                // Loading is cleared before updateChannelInfo runs.
                viewModel.uiStateFlow.update { it.copy(isLoading = false) }
                // Title, image URL and owner id from the fetched details become the channel's
                // displayed info.
                viewModel.updateChannelInfo(
                    channelId = result.data.channelId,
                    channelName = result.data.title,
                    channelImageUrl = result.data.imageUrl,
                    ownerId = result.data.ownerId,
                )
            }
            is Result.Failure -> {
                // Unlike the other result handlers, the failure goes straight to UI state without
                // calling reportError.
                viewModel.uiStateFlow.update {
                    it.copy(isLoading = false, errorState = viewModel.toErrorState(result.error))
                }
            }
        }
    }
}
