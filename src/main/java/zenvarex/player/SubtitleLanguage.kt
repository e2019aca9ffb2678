package zenvarex.player

/** The subtitle languages offered, in the order they are listed; [code] is the track's language. */
enum class SubtitleLanguage(val code: String) {
    KOREAN("ko"),
    ENGLISH("en"),
    JAPANESE("ja"),
    CHINESE_SIMPLIFIED("zh-CN"),
    CHINESE_TRADITIONAL("zh-TW"),
    THAI("th"),
    INDONESIAN("id"),
    VIETNAMESE("vi"),
    SPANISH("es"),
}
