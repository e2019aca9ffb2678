package live.calldetails.ui

/**
 * Passes the play time through unchanged to updateVodPlaytime on the receiver.
 */
class UpdateVodPlayTimeRef(
    private val receiver: CallDetailsViewModel
) : Function1<Long, Unit> {

    override fun invoke(playTime: Long) {
        receiver.updateVodPlaytime(playTime)
    }
}
