/*
 * Decides whether media or a language string is Japanese by normalizing it and matching it against
 * a fixed set of codes, and reads the player's current language.
 */
package app.util

import com.naver.prismplayer.Media
import ui.Player2

private val JAPANESE_LANGUAGE_CODES = setOf("ja", "jp", "japan", "japanese")

/**
 * 미디어의 언어가 일본어 코드 중 하나이면 true.
 */
fun Media.isJapaneseContent(): Boolean {
    return isJapaneseLanguage(metadata.language)
}

fun isJapaneseLanguage(language: String?): Boolean {
    if (language == null) return false
    return JAPANESE_LANGUAGE_CODES.contains(StringUtils.normalize(language))
}

fun getCurrentLanguageCode(): String? {
    // Any exception from the player lookup yields null instead of propagating.
    return runCatching { Player2.Instance.get().language() }.getOrNull()
}
