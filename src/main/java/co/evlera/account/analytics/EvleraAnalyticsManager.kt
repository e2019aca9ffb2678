/*
 * Builds a request body with client, action and biz sections from one event. It sends the body
 * through the remote analytics repository on an IO coroutine, so sendEvent returns without waiting
 * for the upload.
 */
package co.evlera.account.analytics

import co.evlera.account.analytics.model.BaseEventProperty
import co.evlera.account.analytics.model.StaticEventProperty
import co.evlera.account.repository.remote.WAAnalyticsRepositoryImpl
import co.evlera.account.util.Logx
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

internal class EvleraAnalyticsManager : BaseAnalyticsManagerInterface {
    private val repository: WAAnalyticsRepositoryImpl = WAAnalyticsRepositoryImpl()

    override fun sendEvent(
        staticEventProperty: StaticEventProperty,
        eventProperty: BaseEventProperty
    ) {
        val body = hashMapOf<String, Any>()
        // The log_time in the action map is stamped here, when the body is built.
        body["client"] = staticEventProperty.toMap()
        body["action"] = eventProperty.toActionMap()
        body["biz"] = eventProperty.toBodyMap()

        // A new scope is created for each event and is tied to no lifecycle. Nothing here waits
        // for the launched job or cancels it.
        val scope = CoroutineScope(Dispatchers.IO)
        scope.launch {
            repository.sendLog(body)
                .catch {
                    Logx.e(it)
                }.collect {
                }
        }
    }

    companion object
}
