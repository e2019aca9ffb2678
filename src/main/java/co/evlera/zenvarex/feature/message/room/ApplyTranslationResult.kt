/*
 * Suspend action that writes a finished translation into one message. While holding the view
 * model's mutex, it rebuilds the message list, updates the matching message, stores the new list
 * and refreshes the display.
 */
package co.evlera.zenvarex.feature.message.room

import core.Result
import kotlinx.coroutines.sync.withLock
import model.MessagePart

internal class ApplyTranslationResult(
    private val viewModel: ChatRoomViewModel,
    private val messageId: Long,
    private val translation: Result<String>,
) : suspend () -> Unit {
    override suspend operator fun invoke() {
        // The mutex keeps this rebuild from interleaving with other locked edits of the message
        // list, such as RetryRemoveMessage.
        viewModel.mutex.withLock {
            val currentMessages = viewModel.messages.toMutableList()
            val newList = currentMessages.map { message ->
                if (message.id != messageId) return@map message
                // Only text parts change. Each one's translations map is replaced by a single
                // entry for the current language code, so translations it held for other languages
                // are dropped.
                val newParts = message.parts.map { part ->
                    if (part is MessagePart.TextPart) {
                        part.copy(
                            translations = mapOf(viewModel.language.code to (translation as Result.Success).value),
                        )
                    } else {
                        part
                    }
                }
                message.copy(parts = newParts)
            }
            viewModel.messages = newList
            viewModel.refreshMessages()
        }
    }
}
