/*
 * Transforms paging data lazily: the maps and the filter run as pages load, using the report flags
 * and id sets passed in.
 */
package co.evlera.zenvarex.feature.calendar.reply

import androidx.paging.PagingData
import androidx.paging.filter
import androidx.paging.map
import commentmodel.CommentItem
import commentmodel.toCommentItem
import domain.CommentDto

internal class OtherCommentsCombiner {
    // Maps raw comments to items, applies report and hidden state, then drops deleted or blocked ones
    suspend operator fun invoke(
        pagingData: PagingData<CommentDto>,
        reportFlags: Map<Long, Pair<Boolean, String?>>,
        hiddenIds: Set<Long>,
        blockedIds: Set<Long>,
    ): PagingData<CommentItem> =
        pagingData
            .map { it.toCommentItem() }
            .map { item ->
                val hidden = hiddenIds.contains(item.id)
                // A comment with no report entry still gets its hidden flag, and destructuring
                // only happens when an entry exists.
                val (isReported, reason) = reportFlags[item.id] ?: return@map item.copy(isHidden = hidden)
                // A reported entry copies its reason, with null becoming empty. An unreported
                // entry keeps the item's existing reason.
                if (isReported) {
                    item.copy(reason = reason.orEmpty(), isHidden = hidden)
                } else {
                    item.copy(isHidden = hidden)
                }
            }.filter { item -> !item.isDeleted && !blockedIds.contains(item.id) }
}
