package co.evlera.zenvarex.support

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import co.evlera.account.extension.dataStore
import co.evlera.zenvarex.core.account.EvleraAccountManagerInitializer
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.rules.ExternalResource
import org.robolectric.shadows.ShadowLooper
import stubs.backend.AccountRoutes
import stubs.backend.BackendServer

/**
 * Starts the backend stand-in on a free 127.0.0.1 port and points the app's server setting at it, with the
 * account client registration the stand-in accepts.
 */
class Backend : ExternalResource() {
    lateinit var server: BackendServer
    private var previous: String? = null

    override fun before() {
        // the same port for every test of this JVM: the account module's clients live as long as the process
        server = runCatching { BackendServer.start(port) }.getOrElse { BackendServer.start(0) }
        port = java.net.URI(server.baseUrl()).port
        previous = System.getProperty("zenvarex.server")
        System.setProperty("zenvarex.server", server.baseUrl())
        AccountRoutes.clientSettings(server).forEach { (name, value) -> System.setProperty(name, value) }
        // the application started before these settings were set: its account client starts now, as at a start
        EvleraAccountManagerInitializer().create(ApplicationProvider.getApplicationContext())
    }

    override fun after() {
        settleAccountStore()
        server.close()
        previous?.let { System.setProperty("zenvarex.server", it) } ?: System.clearProperty("zenvarex.server")
        AccountRoutes.clientSettings(server).keys.forEach { System.clearProperty(it) }
    }

    /**
     * The account module's store is one for the whole JVM, and a write to it runs its change on the caller's
     * thread: one whose caller waits on the main looper is lost when the test's end drops the looper's queue,
     * and holds the store for the next test. An empty write, with the looper running, lets those land first.
     */
    private fun settleAccountStore() {
        val done = AtomicBoolean()
        val app = ApplicationProvider.getApplicationContext<Context>()
        CoroutineScope(Dispatchers.IO).launch { runCatching { app.dataStore.edit { } }; done.set(true) }
        val end = System.currentTimeMillis() + 10000
        while (!done.get() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
    }

    private companion object {
        var port = 0
    }
}
