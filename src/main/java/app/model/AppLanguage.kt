package app.model

/**
 * The app's languages: [id] is what the language setting stores, [code] the locale's language,
 * [languageCode] the tag the app's locale is set to, [accountCode] the account server's code.
 */
enum class AppLanguage(val id: Int, val code: String, val languageCode: String, val accountCode: String) {
    KO(0, "ko", "ko", "ko"),
    JA(1, "ja", "ja", "ja"),
    EN(2, "en", "en", "en"),
}
