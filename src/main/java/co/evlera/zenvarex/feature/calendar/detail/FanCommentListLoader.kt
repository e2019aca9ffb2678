/*
 * Publishes a fetched list of fan comments into the view model's UI state as a suspending,
 * no-argument action.
 */
package co.evlera.zenvarex.feature.calendar.detail

import entity.FanComment
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.update
import result.Result
import uimodel.CommentItem
import uimodel.CommentListState

internal class FanCommentListLoader(
    private val viewModel: EventDetailViewModel,
    private val comment: CommentItem,
    private val result: Result<List<FanComment>>
) : suspend () -> Unit {
    override suspend fun invoke() {
        viewModel.uiStateMutable.update {
            // The result is read as a success, and its data becomes an immutable list paired with
            // the comment it belongs to.
            it.copy(
                commentListState = CommentListState.Loaded(comment, (result as Result.Success).data.toImmutableList())
            )
        }
    }
}
