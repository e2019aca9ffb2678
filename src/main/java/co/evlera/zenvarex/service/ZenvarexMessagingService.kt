package co.evlera.zenvarex.service

import android.util.Log
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import navigation.session.BaseNavigator

@AndroidEntryPoint(FirebaseMessagingService::class)
class ZenvarexMessagingService : Hilt_ZenvarexMessagingService() {
    private val exceptionHandler =
        CoroutineExceptionHandler { _, throwable ->
            handleError(throwable)
        }

    /**
     * Errors go to zenvarexStateManagement to be shown; the lambda also logs the throwable under
     * LOG_TAG.
     */
    private fun handleError(throwable: Throwable) {
        zenvarexStateManagement.showError(throwable) {
            Log.e(LOG_TAG, "Error occurred in $LOG_TAG", it)
        }
    }

    @Inject
    lateinit var externalScope: CoroutineScope

    @Inject
    lateinit var zenvarexStateManagement: BaseNavigator

    /**
     * Launches on externalScope so the Firebase callback returns without waiting; anything the
     * block throws goes to exceptionHandler and on to handleError.
     */
    private fun safeLaunch(block: suspend () -> Unit) {
        externalScope.launch(exceptionHandler) {
            block()
        }
    }

    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)
        safeLaunch {
            // message.data is passed on unchanged; reading it is left to onMessage.
            zenvarexStateManagement.onMessage(message.data)
        }
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        safeLaunch {
            // The token is forwarded asynchronously, so onNewToken never waits for onTokenRefreshed.
            zenvarexStateManagement.onTokenRefreshed(token)
        }
    }

    companion object {
        const val LOG_TAG = "ZenvarexMessagingService"
    }
}
