/*
 * Handles a message translation result: success launches ApplyTranslationResult for the message id
 * on the model's dispatcher through launchWithCatch, while failure goes to reportError with
 * ShowTranslationError.
 */
package co.evlera.zenvarex.feature.message.room

import core.Result

internal class TranslateMessageResultHandler(
    private val model: ChatRoomViewModel,
    private val messageId: Long,
) : (Result<String>) -> Unit {
    override fun invoke(result: Result<String>) {
        when (result) {
            is Result.Success -> model.launchWithCatch(model.dispatcher, ApplyTranslationResult(model, messageId, result))
            is Result.Failure -> model.reportError(result.exception, ShowTranslationError(model, result))
        }
    }
}
