/*
 * Remote chat source keyed by a string id. fetch suspends and returns a Result-wrapped message,
 * observe returns a Flow of events, and clear is a plain synchronous call.
 */
package app.data.source;

import age.verification.Result;

import app.model.ChatEvent;
import app.model.LiveChatMessage2;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface RemoteDataSource {

    @Nullable
    Object fetch(@NotNull String id, @NotNull Continuation<? super Result<LiveChatMessage2>> cont);

    @NotNull
    Flow<ChatEvent> observe(@NotNull String id);

    void clear(@NotNull String id);
}
