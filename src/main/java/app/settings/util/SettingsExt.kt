package app.settings.util

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.text.TextLayoutResult
import app.model.AppLanguage
import app.model.TranslationLanguage
import app.resources.R

/**
 * Converts a text range represented by [startOffset] and [endOffset] into a list of [Rect] objects, one per line.
 * 주어진 텍스트 범위를 Rect 목록으로 변환합니다.
 */
internal fun TextLayoutResult.toRects(startOffset: Int, endOffset: Int): List<Rect> {
    // A range spanning three lines yields three Rects. The first starts at startOffset's x, the
    // middle one spans the full line, and the last ends at endOffset's x.
    val firstLine = getLineForOffset(startOffset)
    val lastLine = getLineForOffset(endOffset)

    // 💡 여러 Rect 영역을 직접 생성
    return (firstLine..lastLine).map { line ->
        val lineTop = getLineTop(line)
        val lineBottom = getLineBottom(line)

        // 현재 라인이 첫 번째 라인인 경우 startOffset만큼 left 조절
        val lineStart = if (line == firstLine) {
            getHorizontalPosition(startOffset, true) // 시작 오프셋의 왼쪽 좌표
        } else {
            getLineLeft(line)
        }

        // 현재 라인이 마지막 라인인 경우 endOffset만큼 right 조절
        val lineEnd = if (line == lastLine) {
            getHorizontalPosition(endOffset, true) // 끝 오프셋의 오른쪽 좌표
        } else {
            getLineRight(line)
        }

        Rect(
            left = lineStart,
            top = lineTop,
            right = lineEnd,
            bottom = lineBottom
        )
    }
}

/**
 * Only KO and JA have their own names. Every other language maps to language_default.
 */
internal fun AppLanguage.toNameRes() = when (this) {
    AppLanguage.KO -> R.string.language_ko
    AppLanguage.JA -> R.string.language_ja
    else -> R.string.language_default
}

/**
 * Returns string resource ids; KO and JA share ids with toNameRes. Any unlisted value gets
 * language_default.
 */
internal fun TranslationLanguage.toFlagRes() = when (this) {
    TranslationLanguage.KO -> R.string.language_ko
    TranslationLanguage.JA -> R.string.language_ja
    TranslationLanguage.CN -> R.string.language_cn
    TranslationLanguage.TW -> R.string.language_tw
    TranslationLanguage.ES -> R.string.language_es
    TranslationLanguage.FR -> R.string.language_fr
    TranslationLanguage.GER -> R.string.language_ger
    TranslationLanguage.RUS -> R.string.language_rus
    TranslationLanguage.VI -> R.string.language_vi
    TranslationLanguage.TH -> R.string.language_th
    TranslationLanguage.IN -> R.string.language_in
    TranslationLanguage.IT -> R.string.language_it
    else -> R.string.language_default
}
