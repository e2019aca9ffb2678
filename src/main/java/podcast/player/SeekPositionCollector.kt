/*
 * Suspend step that forwards each received position unchanged to viewModel.seekTo.
 */
package podcast.player

class SeekPositionCollector(
    private val viewModel: PodCastPlayerViewModel,
) {
    suspend operator fun invoke(position: Long) {
        viewModel.seekTo(position)
    }
}
