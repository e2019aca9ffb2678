package app.chat.model

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

/**
 * All channels state data: the channels the user joined, and the others
 */
data class AllChannels(
    val subscribedChannels: ImmutableList<ChatChannelUiModel> = persistentListOf(),
    val otherChannels: ImmutableList<ChatChannelUiModel> = persistentListOf()
)
