package app.config

import co.evlera.zenvarex.appconfig.Keybox

/** Addresses of the app's servers: the setting `zenvarex.server` first, then [Keybox]. */
object ServerConfig {
    private const val SERVER_SETTING = "zenvarex.server"

    /** The log service the analytics events are posted to, ending with "/". */
    fun logServiceBaseUrl(): String =
        (System.getProperty(SERVER_SETTING)?.takeIf { it.isNotBlank() } ?: Keybox.getCLOG_URL()
            ?: error("no log service address: set the $SERVER_SETTING property"))
            .let { if (it.endsWith("/")) it else "$it/" }
}
