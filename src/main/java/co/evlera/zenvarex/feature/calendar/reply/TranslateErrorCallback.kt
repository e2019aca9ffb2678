/*
 * When translation throws, removes the comment's id from the translating set. It then passes the
 * error to handleError with a handler that stores it as UI error state.
 */
package co.evlera.zenvarex.feature.calendar.reply

import entity.CommentItem
import kotlinx.coroutines.flow.update

class TranslateErrorCallback(
    private val model: CommentReplyViewModel,
    private val comment: CommentItem
) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        // Changes a copy of the set, so the set already stored in the flow is never changed in
        // place.
        model._translatingIds.update { it.toMutableSet().apply { remove(comment.id) } }
        model.handleError(e, TranslateFinalErrorHandler(model, e))
    }
}
