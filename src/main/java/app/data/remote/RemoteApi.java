/*
 * Remote operations on podcast items, addressed by id or key and written as Kotlin suspend
 * functions seen from Java. The last parameter of each method is the continuation, and the Object
 * returned is either the result or the suspension marker. Most results are wrapped in Result and
 * carry episodes, series, tags, names, counts or paging data.
 */
package app.data.remote;

import age.verification.Result;

import app.model.PagingCursorData;
import app.model.PodcastEpisode;
import app.model.PodcastEpisodePaging;
import app.model.PodcastSeries;
import app.model.PodcastTag;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface RemoteApi {
    @Nullable
    Object getItemCount(long id, @NotNull Continuation<? super Result<Long>> cont);

    @Nullable
    Object updateItem(long id, long firstId, long secondId, @NotNull Continuation<? super Result<Unit>> cont);

    @Nullable
    Object loadItemById(long id, @NotNull Continuation<? super Result<PodcastEpisode>> cont);

    @Nullable
    Object deleteItem(long id, @NotNull Continuation<? super Result<Unit>> cont);

    /**
     * This call, saveItemByKey, saveItems, updateItemWithKey and saveItem all take a nullable key
     * with an int type and resolve to a PodcastEpisodePaging.
     */
    @Nullable
    Object saveItemWithKey(@Nullable String key, int type, @NotNull String name, @NotNull Continuation<? super Result<PodcastEpisodePaging>> cont);

    @Nullable
    Object saveItemByKey(@Nullable String key, int type, @NotNull Continuation<? super Result<PodcastEpisodePaging>> cont);

    @Nullable
    Object loadItemRecord(long id, @NotNull Continuation<? super Result<Unit>> cont);

    @Nullable
    Object saveItems(@NotNull List<Long> ids, @Nullable String key, int type, @NotNull Continuation<? super Result<PodcastEpisodePaging>> cont);

    @Nullable
    Object loadItemStatus(long id, @NotNull Continuation<? super Result<PodcastSeries>> cont);

    /**
     * The only method whose value is a bare Long rather than a Result.
     */
    @Nullable
    Object hasItem(long id, @NotNull Continuation<? super Long> cont);

    @Nullable
    Object loadItemName(long id, @NotNull Continuation<? super Result<String>> cont);

    /**
     * Takes no arguments apart from the continuation, and resolves to a list of tags.
     */
    @Nullable
    Object loadAllItems(@NotNull Continuation<? super Result<? extends List<PodcastTag>>> cont);

    @Nullable
    Object updateItemWithKey(long id, @Nullable String key, int type, @NotNull String name, @NotNull Continuation<? super Result<PodcastEpisodePaging>> cont);

    @Nullable
    Object saveItem(@Nullable String key, int type, @NotNull Continuation<? super Result<PodcastEpisodePaging>> cont);

    /**
     * Resolves to cursor-based paging of series, unlike the episode paging returned by the save
     * calls.
     */
    @Nullable
    Object loadItemsByType(int type, @Nullable String key, @NotNull Continuation<? super Result<PagingCursorData<PodcastSeries>>> cont);
}
