package api.service2

import age.verification.Result
import app.model.PagingCursorData
import app.model.PushNotification

/** The notification list's data: its pages, "read all" and the removal of one notification. */
interface ApiService {
    /** A page of [page] notifications after [cursor] (the first page without one), texts in the language [party]. */
    suspend fun getNotificationList(page: Int, cursor: String?, party: String): Result<PagingCursorData<PushNotification>>

    /** Marks every notification read. */
    suspend fun fetchConfig(): Result<Unit>

    suspend fun removeItem(id: Long): Result<Unit>
}
