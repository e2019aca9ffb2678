package app.chat.model

/**
 * All channels state data
 */
data class AllChannels(
    val subscribes: Wm.c_2<ChatChannelUiModel> = Wm.a_2.G(),
    val friends: Wm.c_2<ChatChannelUiModel> = Wm.a_2.G()
)
