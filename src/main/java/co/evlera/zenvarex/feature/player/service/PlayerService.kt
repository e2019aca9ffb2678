/*
 * Hosts a single player manager for a playback service and hands it to session and component
 * callers, while a companion object tracks bound clients. The manager is built lazily and runs on
 * the service's coroutine scope; onDestroy releases it, then cancels that scope. Session id 100 is
 * the only one createSession accepts, and the companion's helpers use it by default. Connections
 * bound through bindConnection go into a process-wide list so that stopAllSessions can unbind
 * them.
 */
package co.evlera.zenvarex.feature.player.service

import android.content.Context
import android.content.Intent
import android.os.Bundle
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import playback.SessionManager
import zenvarex.player.ZenvarexPlayerManager
import app.injection.AudioServiceSession
import app.injection.ComponentProvider
import app.playback.PlaybackService
import app.injection.PlayerServiceConnection

@AndroidEntryPoint(PlaybackService::class)
class PlayerService : Hilt_PlayerService(), ComponentProvider {

    /**
     * SupervisorJob keeps one failing child coroutine from cancelling its siblings; the scope
     * lives until onDestroy cancels it.
     */
    val scope = CoroutineScope(SupervisorJob())

    /**
     * Built on the first requirePlayer call, and every later call returns the same instance.
     */
    private val playerLazy = lazy { ZenvarexPlayerManager(scope) }

    fun requirePlayer(): ZenvarexPlayerManager {
        return playerLazy.value
    }

    override fun onDestroy() {
        super.onDestroy()
        // If nothing requested the manager earlier, this call creates it just to release it.
        requirePlayer().release()
        scope.cancel()
    }

    override fun getComponent(): ZenvarexPlayerManager {
        return requirePlayer()
    }

    /**
     * Any id other than 100 throws, so callers must use the same id the companion passes to
     * SessionManager.
     */
    override fun createSession(sessionId: Int, extras: Bundle?): SessionManager.Session {
        // 100 is the id of the only session this service provides
        return when (sessionId) {
            100 -> AudioServiceSession(
                service = this,
                playerManager = requirePlayer(),
                externalScope = scope,
            )
            else -> throw IllegalArgumentException("Unknown Session : $sessionId")
        }
    }

    companion object {

        /**
         * Shared by every context that uses the companion, and bindConnection adds entries without
         * checking, so the same connection can appear more than once.
         */
        private val connections = mutableListOf<PlayerServiceConnection>()

        /**
         * Defaults to 100, the only id createSession accepts.
         */
        fun isValidSession(sessionID: Int = 100): Boolean {
            return SessionManager.isValid(sessionID)
        }

        /**
         * Failures reported through onError are dropped, so the caller gets no signal that the
         * start failed.
         */
        fun startSessionWithCallback(context: Context) = with(context) {
            SessionManager.startWithCallback(
                this,
                100,
                onError = { _, _ ->
                    // errors are ignored
                }
            )
        }

        fun startSession(context: Context) = with(context) {
            SessionManager.start(this, 100)
        }

        fun stopAllSessions(context: Context) = with(context) {
            SessionManager.stop(this, 100)
            // Unbinds every tracked connection registered with this context, then empties the
            // list. It does nothing when none are tracked.
            connections.takeIf { it.size > 0 }?.let {
                for (connection in it) {
                    try {
                        unbindService(connection)
                    } catch (e: IllegalArgumentException) {
                        // not registered with this context, or already unbound
                    }
                }
                it.clear()
            }
        }

        fun bindConnection(
            context: Context,
            connection: PlayerServiceConnection
        ) = with(context) {
            bindService(
                Intent(
                    this,
                    PlayerService::class.java
                ),
                connection,
                Context.BIND_AUTO_CREATE
            )
            // Added whether or not bindService succeeds; stopAllSessions and unbindConnection only
            // look at this list.
            connections.add(connection)
        }

        fun unbindConnection(
            context: Context,
            connection: PlayerServiceConnection
        ) = with(context) {
            // A connection that isn't tracked is left alone, so a second call for it does nothing;
            // remove drops only its first occurrence.
            if (connections.contains(connection)) {
                connections.remove(connection)
                unbindService(connection)
            }
        }
    }
}
