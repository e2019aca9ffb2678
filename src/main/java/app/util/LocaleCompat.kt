package app.util

import java.util.Locale

/**
 * Provides ISO-3/ISO-2 language code conversion,
 * locale registry lookups, and system locale mapping.
 *
 * @property locale The underlying `java.util.Locale`.
 * @property displayName Human-readable display name for this locale.
 * @property variant Optional locale variant (e.g. "繁體"/"简体").
 */
class LocaleCompat(
    val locale: Locale,
    val displayName: String = locale.getDisplayName(locale).replaceFirstChar {
        /**
         * Only the first character is changed, using the locale's own casing rules; e.g.
         * "français" becomes "Français".
         */
        if (it.isLowerCase()) it.titlecase(locale) else it.toString()
    },
    val variant: String? = null,
) {
    companion object {
        // ── Pre-defined locales ─────────────────────────────────────

        val thai: Locale = Locale("th", "TH")
        val hongKong: Locale = Locale("zh", "HK")
        val singapore: Locale = Locale("zh", "SG")
        val spain: Locale = Locale("es", "ES")
        /**
         * "in" is the code the "ms-ind" alias resolves to, so that tag reaches this entry.
         */
        val indonesia: Locale = Locale("in", "ID")
        val malaysia: Locale = Locale("ms", "MY")
        val vietnam: Locale = Locale("vi", "VN")
        val portugal: Locale = Locale("pt", "PT")
        val brazil: Locale = Locale("pt", "BR")
        val turkey: Locale = Locale("tr", "TR")
        val russia: Locale = Locale("ru", "RU")

        // ── ISO-3 → LocaleCompat registry (lazy) ───────────────────

        private val localesByIso3: Lazy<Map<String, LocaleCompat>> = lazy {
            // Entry order matters because lookups without a country take the first entry with that
            // language. So "zh" finds "twn", "fr" finds "fre" and "pt" finds "por", and ("zh",
            // "CN") converts to "zcn" because it precedes "zho".
            mapOf(
                "eng" to LocaleCompat(java.util.Locale.US, "English"),
                "tha" to LocaleCompat(thai, "ไทย"),
                "twn" to LocaleCompat(java.util.Locale.TAIWAN, "中文", "繁體"),
                "kor" to LocaleCompat(java.util.Locale.KOREA, "한국어"),
                "zhk" to LocaleCompat(hongKong, "中文", "香港"),
                "zcn" to LocaleCompat(java.util.Locale.CHINA, "中文", "简体"),
                "zho" to LocaleCompat(java.util.Locale.CHINA, "中文", "简体"),
                "jpn" to LocaleCompat(java.util.Locale.JAPAN, "日本語"),
                "spa" to LocaleCompat(spain, "Español", "España"),
                "ind" to LocaleCompat(indonesia, "Indonesia"),
                "mys" to LocaleCompat(malaysia, "Malaysia"),
                "vie" to LocaleCompat(vietnam, "Tiếng Việt"),
                "por" to LocaleCompat(portugal, "Português"),
                "bra" to LocaleCompat(brazil, "Português", "Brasil"),
                "tur" to LocaleCompat(turkey, "Türkçe"),
                "ita" to LocaleCompat(java.util.Locale.ITALY, "Italiano"),
                "deu" to LocaleCompat(java.util.Locale.GERMANY, "Deutsch"),
                "rus" to LocaleCompat(russia, "Русский"),
                "fre" to LocaleCompat(java.util.Locale.FRANCE, "Français"),
                "fra" to LocaleCompat(java.util.Locale.FRANCE, "Français"),
            )
        }

        // ── System language ISO-3 → ISO-2 map (lazy) ───────────────

        private val systemLanguageMap: Lazy<Map<String, String>> = lazy {
            // Locales whose ISO-3 code throws or is blank are dropped. When several locales share
            // an ISO-3 code, toMap keeps the language of the last one.
            java.util.Locale.getAvailableLocales()
                .mapNotNull { locale ->
                    val iso3 = runCatching { locale.isO3Language }.getOrNull()
                        ?.takeIf(String::isNotBlank)
                        ?.lowercase()
                    iso3?.to(locale.language)
                }
                .toMap()
        }

        // ── Aliases for legacy language tags ─────────────────────────

        private val legacyAliases: Lazy<Map<String, String>> = lazy {
            // Keys are matched against the whole tag, case-sensitively. Only "in" is registered,
            // so the other aliases find no entry and their tags are split as usual.
            mapOf(
                "ms-ind" to "in",
                "no-nob" to "nb",
                "no-nno" to "nn",
                "ak-twi" to "tw",
                "hbs-bos" to "bs",
                "hbs-hrv" to "hr",
                "hbs-srp" to "sr",
            )
        }

        // ── Factory methods ──────────────────────────────────────────

        private fun findLanguageEntry(language: String, country: String?): Pair<String, LocaleCompat>? {
            if (language.isBlank()) return null

            val locale = createLocale(language, country)
            return localesByIso3.value.entries.firstOrNull {
                // With a country, only an exact Locale match counts, so ("zh", "SG") gives null.
                // Without one, the language alone matches, in registry order.
                it.value.locale == locale || (country == null && it.value.locale.language == language)
            }?.toPair()
        }

        fun createLocale(language: String, country: String? = null): java.util.Locale {
            // A blank country is treated as absent.
            return if (country.isNullOrBlank()) {
                java.util.Locale(language)
            } else {
                java.util.Locale(language, country)
            }
        }

        /**
         * Find a `LocaleCompat` instance by ISO-2 or ISO-3 language code.
         *
         * @param language ISO-2 (e.g. "ja") or ISO-3 (e.g. "jpn") code.
         * @param country Optional ISO-3166 country code (e.g. "TW" for twn).
         */
        @JvmStatic
        fun findLocale(language: String?, country: String? = null): LocaleCompat? {
            // Dispatches on code length; the country is used only for two-letter codes.
            val locale = when (language?.length) {
                2 -> findLanguageEntry(language, country)?.let { it.second }
                3 -> findByIso3(language)
                else -> null
            }
            // Anything unresolved, including unregistered codes and tags like "en-US", is parsed
            // into a new instance with the default display name. Only a null language or a parse
            // failure returns null.
            return locale ?: language?.let { parseLocaleTag(it) }
        }

        /**
         * Find a `LocaleCompat` for the given ISO-3 language code.
         *
         * @return The matching `LocaleCompat`, or `null`.
         */
        private fun findByIso3(language: String): LocaleCompat? =
            if (language.isBlank()) null else localesByIso3.value[language.lowercase(java.util.Locale.US)]

        /**
         * Convert an ISO-2 language code to its ISO-3 code.
         *
         * Registered locales are looked up first, then the system locales.
         * Inputs that are not ISO-2 or have no match are returned as-is.
         *
         * @example
         * ```kotlin
         * LocaleCompat.toLanguageCode("ja")  // → "jpn"
         * LocaleCompat.toLanguageCode("jpn") // → "jpn"
         * ```
         */
        @JvmStatic
        fun toLanguageCode(iso2Language: String, country: String? = null): String {
            // Inputs that are not two letters pass through unchanged, e.g. "jpn" stays "jpn".
            if (iso2Language.length != 2) return iso2Language
            // The registry is checked before system data, so "fr" gives "fre". The system fallback
            // is a reverse search that takes the first ISO-3 key whose ISO-2 value matches.
            return findLanguageEntry(iso2Language, country)?.first
                ?: systemLanguageMap.value.entries.firstOrNull { it.value == iso2Language }?.key
                ?: iso2Language
        }

        /**
         * Convert an ISO-3 language code to ISO-2.
         *
         * If the input is already ISO-2 or has no registered entry,
         * the input is returned as-is.
         *
         * @example
         * ```kotlin
         * LocaleCompat.iso3ToIso2("jpn") // → "ja"
         * LocaleCompat.iso3ToIso2("en")  // → "en"
         * ```
         */
        @JvmStatic
        fun iso3ToIso2(iso3Language: String): String =
            if (iso3Language.length != 3) iso3Language
            else findByIso3(iso3Language)?.locale?.language ?: systemLanguageMap.value[iso3Language.lowercase()] ?: iso3Language

        /**
         * Normalize a language tag to ISO-2 (if ISO-3 code).
         */
        @JvmStatic
        fun normalizeLanguage(language: String): String = if (language.length == 3) iso3ToIso2(language) else language

        /**
         * Parse a locale tag into a `LocaleCompat`.
         *
         * @param tag Locale tag like "ja", "en-US", "zh-TW".
         */
        private fun parseLocaleTag(tag: String): LocaleCompat? {
            // The first '_' or '-' splits language from country. A separator at index 0, or none
            // at all, makes the whole tag the language.
            val separatorIndex = tag.indexOfFirst { it == '_' || it == '-' }
            // Any exception while building the locale yields null.
            return runCatching {
                if (separatorIndex <= 0) {
                    LocaleCompat(java.util.Locale(tag))
                } else {
                    // Everything after the first separator becomes the country, e.g. "zh-Hant-TW"
                    // gives language "zh" and country "Hant-TW".
                    legacyAliases.value[tag]
                        ?.let { findLanguageEntry(it, null)?.second }
                        ?: LocaleCompat(
                            java.util.Locale(
                                tag.substring(0, separatorIndex),
                                tag.substring(separatorIndex + 1),
                            ),
                        )
                }
            }.getOrNull()
        }
    }
}
