package app.data.remote

import age.verification.Result
import app.model.PagingCursorData
import app.model.PodcastEpisode
import app.model.PodcastEpisodePaging
import app.model.PodcastSeries
import app.model.PodcastTag

/**
 * The podcast repository (Kotlin form of the decompiled `RemoteApi.java`): tags, series, episodes in
 * cursor pages, likes and play positions. Implemented by `podcast.data.PodcastRepositoryImpl`.
 */
interface RemoteApi {
    /** The episode count of a series. */
    suspend fun getItemCount(id: Long): Result<Long>

    /** Saves the play position [playTime] (s) of the episode [id] of the series [seriesId]. */
    suspend fun updateItem(id: Long, seriesId: Long, playTime: Long): Result<Unit>

    /** One episode. */
    suspend fun loadItemById(id: Long): Result<PodcastEpisode>

    /** Likes the episode. */
    suspend fun deleteItem(id: Long): Result<Unit>

    /** A page of the episodes found for [name]. */
    suspend fun saveItemWithKey(key: String?, type: Int, name: String): Result<PodcastEpisodePaging>

    /** A page of the episodes the user played (history). */
    suspend fun saveItemByKey(key: String?, type: Int): Result<PodcastEpisodePaging>

    /** Takes the like off the episode. */
    suspend fun loadItemRecord(id: Long): Result<Unit>

    /** A page of the episodes of the artists [ids] (all when empty). */
    suspend fun saveItems(ids: List<Long>, key: String?, type: Int): Result<PodcastEpisodePaging>

    /** One series. */
    suspend fun loadItemStatus(id: Long): Result<PodcastSeries>

    /** The position kept on the device for the episode, if any (resumes with a bare value, no Result). */
    suspend fun hasItem(id: Long): Long?

    /** The name of a series. */
    suspend fun loadItemName(id: Long): Result<String>

    /** The artists' tags. */
    suspend fun loadAllItems(): Result<List<PodcastTag>>

    /** A page of the episodes of the series [id], in the order [name]. */
    suspend fun updateItemWithKey(id: Long, key: String?, type: Int, name: String): Result<PodcastEpisodePaging>

    /** A page of the episodes the user liked (favourites). */
    suspend fun saveItem(key: String?, type: Int): Result<PodcastEpisodePaging>

    /** A page of [type] series after the cursor [key]. */
    suspend fun loadItemsByType(type: Int, key: String?): Result<PagingCursorData<PodcastSeries>>

    /** The playable address of the episode's audio. */
    suspend fun getPlayback(id: Long): Result<String>
}
