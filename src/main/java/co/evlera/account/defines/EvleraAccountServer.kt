package co.evlera.account.defines

/**
 * The account servers the host can select (`valueOf(AppConfig.server)`). Every address comes from
 * the setting `zenvarex.server` (the base URL the app calls); no host is fixed here.
 */
enum class EvleraAccountServer {
    PRODUCT,
    QA;

    private val base: String get() = System.getProperty("zenvarex.server").orEmpty()

    val apiServerUrl: String get() = base

    val logServerUrl: String get() = base

    /** The SDK config file (read for the Asia/Shanghai host switch). */
    val configUrl: String get() = if (base.isEmpty()) "" else base.trimEnd('/') + "/account/config.json"

    /** The reCAPTCHA site key, from the setting `zenvarex.recaptcha.siteKey`. */
    fun getRecaptchaSiteKey(): String = System.getProperty("zenvarex.recaptcha.siteKey").orEmpty()
}
