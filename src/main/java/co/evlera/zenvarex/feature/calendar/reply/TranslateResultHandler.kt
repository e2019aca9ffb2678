/*
 * Handles a finished translation of one comment. Its id always leaves the translating set first. A
 * success then stores the translated text, and a failure goes to handleError.
 */
package co.evlera.zenvarex.feature.calendar.reply

import entity.CommentItem
import kotlinx.coroutines.flow.update
import network.Result

class TranslateResultHandler(
    private val model: CommentReplyViewModel,
    private val comment: CommentItem
) : (Result<String>) -> Unit {
    override fun invoke(result: Result<String>) {
        model._translatingIds.update { it.toMutableSet().apply { remove(comment.id) } }

        when (result) {
            is Result.Success<String> -> {
                // Builds a new map from the current entries instead of changing the stored map.
                model._translatedTexts.update { current ->
                    buildMap {
                        putAll(current)
                        // Keyed by comment id, each value pairs true with the text. Translating
                        // the same comment again replaces its earlier entry.
                        put(comment.id, true to result.value)
                    }
                }
            }

            is Result.Failure -> model.handleError(result.exception, TranslateErrorHandler(model, result))
        }
    }
}
