/*
 * Adds the comment's id to the view model's set of ids being translated, working on a copy. If the
 * id is already there, the set's contents stay the same.
 */
package co.evlera.zenvarex.feature.calendar.reply

import entity.CommentItem
import kotlinx.coroutines.flow.update

class TranslatingStartHandler(
    private val model: CommentReplyViewModel,
    private val comment: CommentItem
) : () -> Unit {
    override fun invoke() {
        // Marks the comment as being translated
        model._translatingIds.update { it.toMutableSet().apply { add(comment.id) } }
    }
}
