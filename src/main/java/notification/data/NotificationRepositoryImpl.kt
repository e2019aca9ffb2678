/*
 * Implements ApiService by handing each call to the injected ZenvarexNetworkDataSource and keeping
 * no state of its own. Config fetching and item removal return the source's Result as is. The
 * notification list turns a successful payload into domain paging data.
 */
package notification.data

import age.verification.Result
import api.service2.ApiService
import app.model.PagingCursorData
import app.model.PushNotification
import co.evlera.zenvarex.core.network.ZenvarexNetworkDataSource
import co.evlera.zenvarex.core.network.dto.toDomain
import javax.inject.Inject

class NotificationRepositoryImpl @Inject constructor(
    private val zenvarexNetworkDataSource: ZenvarexNetworkDataSource
) : ApiService {
    override suspend fun fetchConfig(): Result<Unit> {
        return zenvarexNetworkDataSource.fetchConfig()
    }

    /**
     * page, cursor and party are forwarded untouched. The when has no else branch, so Result can
     * only be Success or Error here.
     */
    override suspend fun getNotificationList(
        page: Int,
        cursor: String?,
        party: String
    ): Result<PagingCursorData<PushNotification>> {
        // Map a successful response to the domain model, pass failures through unchanged
        return when (val result = zenvarexNetworkDataSource.getNotificationList(
            page,
            cursor,
            party
        )) {
            is Result.Success -> Result.Success(result.data.toDomain())
            is Result.Error -> Result.Error(result.error)
        }
    }

    /**
     * The id goes straight to the data source with no local checks.
     */
    override suspend fun removeItem(id: Long): Result<Unit> {
        return zenvarexNetworkDataSource.removeItem(id)
    }
}
