package podcast.data

import age.verification.Result
import preferences.PhoningPreferencesDataSource as ZenvarexPreferencesDataSource
import co.evlera.zenvarex.core.network.ZenvarexNetworkDataSource
import app.data.remote.RemoteApi
import app.model.PagingCursorData
import app.model.PodcastEpisode
import app.model.PodcastEpisodePaging
import app.model.PodcastSeries
import app.model.PodcastTag
import co.evlera.zenvarex.core.network.dto.request.PlayTimeRequest
import co.evlera.zenvarex.core.network.dto.request.SearchRequest
import co.evlera.zenvarex.core.network.dto.toDomain

/**
 * Both data sources come from the caller, and the preferences one is used only by hasItem.
 */
class PodcastRepositoryImpl(
    private val networkDataSource: ZenvarexNetworkDataSource,
    private val preferencesDataSource: ZenvarexPreferencesDataSource
) : RemoteApi {

    /**
     * Each tag in the list is converted one by one, so an empty list gives an empty Success.
     */
    override suspend fun loadAllItems(): Result<List<PodcastTag>> = 
        when (val result = networkDataSource.loadAllItems()) {
            is Result.Success -> Result.Success(result.value.map { it.toDomain() })
            is Result.Error -> Result.Error(result.throwable)
        }

    override suspend fun loadItemById(sessionNumber: Long): Result<PodcastEpisode> = 
        when (val result = networkDataSource.loadItemById(sessionNumber)) {
            is Result.Success -> Result.Success(result.value.toDomain())
            is Result.Error -> Result.Error(result.throwable)
        }

    /**
     * A null cursor is passed to the data source as is, and only the returned paging object is
     * converted.
     */
    override suspend fun saveItem(cursor: String?, limit: Int): Result<PodcastEpisodePaging> = 
        when (val result = networkDataSource.saveItem(cursor, limit)) {
            is Result.Success -> Result.Success(result.value.toDomain())
            is Result.Error -> Result.Error(result.throwable)
        }

    /**
     * The data source already returns a Result of Long, so it is returned without a when or any
     * mapping.
     */
    override suspend fun getItemCount(podcastClubId: Long): Result<Long> = 
        networkDataSource.getItemCount(podcastClubId)

    override suspend fun loadItemRecord(podcastSeriesId: Long): Result<Unit> = 
        networkDataSource.loadItemRecord(podcastSeriesId)

    /**
     * The tag id list, cursor and limit go to the data source in that order, and the returned page
     * is converted as a whole.
     */
    override suspend fun saveItems(
        tagIds: List<Long>,
        cursor: String?,
        limit: Int
    ): Result<PodcastEpisodePaging> = 
        when (val result = networkDataSource.saveItems(tagIds, cursor, limit)) {
            is Result.Success -> Result.Success(result.value.toDomain())
            is Result.Error -> Result.Error(result.throwable)
        }

    override suspend fun loadItemStatus(seriesId: Long): Result<PodcastSeries> = 
        when (val result = networkDataSource.loadItemStatus(seriesId)) {
            is Result.Success -> Result.Success(result.value.toDomain())
            is Result.Error -> Result.Error(result.throwable)
        }

    /**
     * The data source's Unit result is returned unchanged, and no preferences entry is changed
     * here.
     */
    override suspend fun deleteItem(episodeId: Long): Result<Unit> = 
        networkDataSource.deleteItem(episodeId)

    override suspend fun loadItemName(key: Long): Result<String> = 
        networkDataSource.loadItemName(key)

    /**
     * The series id and play time go into the request in that order, and episodeId goes
     * separately as the first argument.
     */
    override suspend fun updateItem(
        episodeId: Long,
        seriesId: Long,
        playTime: Long
    ): Result<Unit> = 
        networkDataSource.updatePlayTime(episodeId, PlayTimeRequest(seriesId, playTime))

    /**
     * The keyword is wrapped in a SearchRequest and sent with the paging arguments to the data
     * source's searchEpisodes.
     */
    override suspend fun saveItemWithKey(
        cursor: String?,
        limit: Int,
        keyword: String
    ): Result<PodcastEpisodePaging> = 
        when (val result = networkDataSource.searchEpisodes(cursor, limit, SearchRequest(keyword))) {
            is Result.Success -> Result.Success(result.value.toDomain())
            is Result.Error -> Result.Error(result.throwable)
        }

    /**
     * This reads local preferences rather than the network. It returns whatever nullable Long the
     * preferences data source gives, without wrapping it in a Result.
     */
    override suspend fun hasItem(episodeId: Long): Long? {
        return preferencesDataSource.isItemRecorded(episodeId)
    }

    override suspend fun loadItemsByType(id: Int, tag: String?): Result<PagingCursorData<PodcastSeries>> = 
        when (val result = networkDataSource.loadItemsByType(id, tag)) {
            is Result.Success -> Result.Success(result.value.toDomain())
            is Result.Error -> Result.Error(result.throwable)
        }

    override suspend fun saveItemByKey(
        cursor: String?,
        limit: Int
    ): Result<PodcastEpisodePaging> = 
        when (val result = networkDataSource.saveItemByKey(cursor, limit)) {
            is Result.Success -> Result.Success(result.value.toDomain())
            is Result.Error -> Result.Error(result.throwable)
        }

    /**
     * All four arguments are forwarded in the same order, and id is a String here, unlike the Long
     * ids elsewhere.
     */
    override suspend fun updateItemWithKey(
        seriesId: Long,
        cursor: String?,
        limit: Int,
        id: String
    ): Result<PodcastEpisodePaging> = 
        when (val result = networkDataSource.updateItemWithKey(seriesId, cursor, limit, id)) {
            is Result.Success -> Result.Success(result.value.toDomain())
            is Result.Error -> Result.Error(result.throwable)
        }

    /**
     * This delegates to getPodcastPlayback and returns its String result unchanged.
     */
    override suspend fun getPlayback(id: Long): Result<String> = networkDataSource.getPodcastPlayback(id)
}
