package co.evlera.account.util

import android.icu.text.BreakIterator

/**
 * ICU 유틸류 모음입니다.
 *
 */
internal object IcuUtils {
    /**
     * 다국어 및 다바이트 언어를 고려한 String의 글자수를 반환합니다.
     *
     * @param text 글자수를 체크할 문자열
     * @return 문자 경계(grapheme) 단위로 센 글자수, 문자열이 null이면 0
     */
    fun getGraphemeLength(text: String?): Int {
        if (text == null) return 0
        val iterator = BreakIterator.getCharacterInstance()
        iterator.setText(text)

        var count = 0
        // Counts grapheme clusters, not chars. A thumbs-up emoji with a skin-tone modifier is 4
        // chars but counts as 1. An empty string returns 0.
        while (iterator.next() != BreakIterator.DONE) {
            count++
        }
        return count
    }
}
