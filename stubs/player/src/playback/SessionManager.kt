// STAND-IN for the player SDK's session engine (its core is not in the tree): starts and stops the
// sessions of the app's app.playback.PlaybackService by id. A start goes to the service as a
// foreground start command; the service creates the session with its createSession.
package playback

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import app.playback.PlaybackService
import java.util.concurrent.ConcurrentHashMap

object SessionManager {
    const val ACTION_START = "playback.SessionManager.START"
    const val EXTRA_SESSION_ID = "playback.SessionManager.SESSION_ID"

    @Volatile
    private var service: PlaybackService? = null
    private val errorCallbacks = ConcurrentHashMap<Int, (Int, Exception?) -> Unit>()

    /** One session of a PlaybackService: created by its createSession, ended by [release]. */
    abstract class Session(val service: PlaybackService, val sessionId: Int) {
        open fun initialize(): Boolean = true
        open fun release() {}
        fun context(): Context = service.applicationContext
        fun serviceContext(): Context = service
    }

    /** A session id is valid while the service that creates the sessions runs (bound or started). */
    fun isValid(sessionId: Int): Boolean = service != null

    fun start(context: Context, sessionId: Int) = startWithCallback(context, sessionId) { _, _ -> }

    /** [onError] gets the id and the cause when the service cannot create the session. */
    fun startWithCallback(context: Context, sessionId: Int, onError: (Int, Exception?) -> Unit) {
        val serviceClass = service?.javaClass ?: findServiceClass(context)
        if (serviceClass == null) {
            onError(sessionId, IllegalStateException("no PlaybackService in the manifest"))
            return
        }
        errorCallbacks[sessionId] = onError
        val intent = Intent(context, serviceClass).setAction(ACTION_START).putExtra(EXTRA_SESSION_ID, sessionId)
        ContextCompat.startForegroundService(context, intent)
    }

    /** Ends the session; the service stops itself once it holds none. */
    fun stop(context: Context, sessionId: Int) {
        service?.stopSession(sessionId)
    }

    internal fun onServiceCreated(service: PlaybackService) {
        this.service = service
    }

    internal fun onServiceDestroyed(service: PlaybackService) {
        if (this.service === service) this.service = null
    }

    internal fun onSessionFailed(sessionId: Int, e: Exception) {
        errorCallbacks.remove(sessionId)?.invoke(sessionId, e)
    }

    private fun findServiceClass(context: Context): Class<*>? {
        val services = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_SERVICES).services
        return services.orEmpty().asSequence()
            .mapNotNull { runCatching { Class.forName(it.name) }.getOrNull() }
            .firstOrNull { PlaybackService::class.java.isAssignableFrom(it) }
    }
}
