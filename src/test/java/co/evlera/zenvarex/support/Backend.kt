package co.evlera.zenvarex.support

import org.junit.rules.ExternalResource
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
    }

    override fun after() {
        server.close()
        previous?.let { System.setProperty("zenvarex.server", it) } ?: System.clearProperty("zenvarex.server")
        AccountRoutes.clientSettings(server).keys.forEach { System.clearProperty(it) }
    }

    private companion object {
        var port = 0
    }
}
