/*
 * Tells the view model's navigator that the channel with the stored id was left.
 */
package co.evlera.zenvarex.feature.message.room

internal class LeaveChannelNavigationAction(
    private val viewModel: ChatRoomViewModel,
    private val channelId: String,
) : () -> Unit {
    override fun invoke() {
        viewModel.navigator.onChannelLeft(channelId)
    }
}
