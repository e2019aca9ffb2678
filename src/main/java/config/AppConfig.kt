package config

import co.evlera.zenvarex.appconfig.Keybox

/**
 * The app's configuration as its callers read it. Keys and ids come from [Keybox] (null when its
 * native library is absent); the addresses the app calls come from the setting `zenvarex.server`
 * (Java system property), then from Keybox. Build constants come from [app.config.AppConfig].
 */
object AppConfig {
    private const val SERVER_SETTING = "zenvarex.server"

    /** Version of the backend API; the Retrofit paths are `api/v<apiVersion>/…`. */
    private const val API_VERSION = "1"

    private fun setting(): String? = System.getProperty(SERVER_SETTING)?.takeIf { it.isNotBlank() }

    val isDebug: Boolean get() = app.config.AppConfig.isDebug

    fun isRelease(): Boolean = app.config.AppConfig.buildType == "release"

    val showLog: Boolean get() = isDebug

    val clientId: String? get() = Keybox.getCLIENT_ID() ?: System.getProperty("zenvarex.account.clientId")
    val clientSecret: String? get() = Keybox.getCLIENT_SECRET() ?: System.getProperty("zenvarex.account.clientSecret")
    val googleServerClientId: String? get() = Keybox.getGOOGLE_ID() ?: System.getProperty("zenvarex.account.googleServerClientId")
    val kakaoAppKey: String? get() = Keybox.getKAKAO_APP_KEY() ?: System.getProperty("zenvarex.account.kakaoAppKey")
    val hmacKey: String? get() = Keybox.getHMAC_KEY()

    /** The environment name (the account server is chosen by it); without Keybox, the setting `zenvarex.account.server`. */
    val server: String? get() = Keybox.getENVIRONMENT() ?: System.getProperty("zenvarex.account.server")

    /** The log collector: its host and the project it logs under. */
    val appKey: String? get() = setting() ?: Keybox.getNELO_SERVER()
    val appId: String? get() = Keybox.getNELO_TOKEN() ?: System.getProperty("zenvarex.log.project")

    /** The backend's base URL, ending with "/". */
    val baseUrl: String
        get() = (setting() ?: Keybox.getZENVAREX_URL()
            ?: error("no backend address: set the $SERVER_SETTING property")).let { if (it.endsWith("/")) it else "$it/" }

    fun baseUrl(): String = baseUrl

    fun apiVersion(): String = API_VERSION

    /** The player service's id. */
    fun token(): String? = Keybox.getPRISM_SERVICE_ID()

    /** The device value event pages take as their `d` parameter. */
    fun deviceParam(): String = "android"
}
