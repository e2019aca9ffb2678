/*
 * Maps a language code or a Locale to one of the supported account-screen languages, with EN for
 * anything that does not match.
 */
package co.evlera.account.defines

import java.util.Locale

/**
 * Languages the account screens support; anything else falls back to EN.
 */
enum class SupportLanguage(val code: String, val locale: Locale) {
    EN("en", Locale.ENGLISH),
    KO("ko", Locale.KOREAN),
    JA("ja", Locale.JAPANESE),
    ZH_CN("zh-CN", Locale.SIMPLIFIED_CHINESE),
    ZH_TW("zh-TW", Locale.TRADITIONAL_CHINESE),
    SPANISH_LATIN("es", Locale("es"));

    companion object {
        /**
         * Tries the exact code first, then only the part before '-': "zh-HK" has no exact match,
         * so its "zh" finds ZH_CN, the first entry whose code starts with "zh". A null or unknown
         * code gives EN.
         */
        fun from(code: String?): SupportLanguage =
            entries.firstOrNull { it.code.equals(code, ignoreCase = true) }
                ?: entries.firstOrNull { it.code.substringBefore('-').equals(code?.substringBefore('-'), ignoreCase = true) }
                ?: EN

        fun from(locale: Locale): SupportLanguage = when (locale.language) {
            "zh" -> if (locale.country == "TW" || locale.country == "HK" || locale.script == "Hant") ZH_TW else ZH_CN
            else -> from(locale.language)
        }
    }
}
