/*
 * Forwards Firebase messaging callbacks to the push manager, passing each message's data map and
 * each new token, and runs that work in an injected coroutine scope.
 */
package co.evlera.zenvarex.feature.notification.service

import com.google.firebase.messaging.RemoteMessage
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import push.PushManager

@AndroidEntryPoint
internal class ZenvarexMessagingService : Hilt_ZenvarexMessagingService() {

    @Inject
    lateinit var externalScope: CoroutineScope

    @Inject
    lateinit var pushManager: PushManager

    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)
        // launch does not wait, so this callback returns before handleMessage finishes.
        externalScope.launch {
            pushManager.handleMessage(message.data)
        }
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        externalScope.launch {
            pushManager.registerToken(token)
        }
    }
}
