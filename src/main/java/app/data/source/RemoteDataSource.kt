package app.data.source

import age.verification.Result
import app.model.ChatEvent
import app.model.LiveChatMessage2
import kotlinx.coroutines.flow.Flow

/**
 * A call's live chat, as the use cases call it (the Kotlin form of the decompiled
 * RemoteDataSource.java): [observe] joins a chat channel and follows its messages, [fetch] sends a
 * message to the channel joined, [clear] leaves it.
 */
interface RemoteDataSource {
    /** Sends the text [id] to the chat joined last; answers the message as the chat stored it. */
    suspend fun fetch(id: String): Result<LiveChatMessage2>

    /** The chat channel [id]'s history first (one batch, maybe empty), then its new messages. */
    fun observe(id: String): Flow<ChatEvent>

    /** Leaves the chat channel [id]. */
    fun clear(id: String)
}
