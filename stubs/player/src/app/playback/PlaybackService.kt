// STAND-IN for the player SDK's session engine: the Service that holds the app's playback sessions
// (see playback.SessionManager). A subclass creates them by id; a bound caller in the same process
// reaches the service through LocalBinder.
package app.playback

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.Bundle
import android.os.IBinder
import androidx.core.app.ServiceCompat
import playback.SessionManager

abstract class PlaybackService : Service() {
    private val sessions = LinkedHashMap<Int, SessionManager.Session>()

    class LocalBinder(private val service: PlaybackService) : Binder() {
        fun getService(): PlaybackService = service
    }

    abstract fun createSession(sessionId: Int, extras: Bundle?): SessionManager.Session

    fun session(sessionId: Int): SessionManager.Session? = sessions[sessionId]

    override fun onCreate() {
        super.onCreate()
        SessionManager.onServiceCreated(this)
    }

    override fun onBind(intent: Intent?): IBinder = LocalBinder(this)

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent?.action == SessionManager.ACTION_START) {
            startSession(intent.getIntExtra(SessionManager.EXTRA_SESSION_ID, -1), intent.extras)
        }
        return START_NOT_STICKY
    }

    private fun startSession(sessionId: Int, extras: Bundle?) {
        if (sessions.containsKey(sessionId)) return
        try {
            val session = createSession(sessionId, extras)
            sessions[sessionId] = session
            session.initialize()
        } catch (e: Exception) {
            sessions.remove(sessionId)
            SessionManager.onSessionFailed(sessionId, e)
            if (sessions.isEmpty()) stopSelf()
        }
    }

    fun stopSession(sessionId: Int) {
        sessions.remove(sessionId)?.release()
        if (sessions.isEmpty()) {
            ServiceCompat.stopForeground(this, ServiceCompat.STOP_FOREGROUND_REMOVE)
            stopSelf()
        }
    }

    override fun onDestroy() {
        sessions.values.toList().forEach { it.release() }
        sessions.clear()
        SessionManager.onServiceDestroyed(this)
        super.onDestroy()
    }
}
