package co.evlera.account.util

import co.evlera.account.defines.SupportLanguage
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * 화면에 보여지는 값들을 지역별로 형식을 지정하는 유틸리티 클래스입니다.
 *
 */
internal object DisplayFormatUtil {

    /**
     * timestamp 값을 지역에 맞는 날짜 형식의 문자열로 변환합니다.
     *
     * @param timeMillis 날짜 문자열로 만들 Date timestamp 값
     * @param locale 기본 값 Locale.getDefault()
     * @param timeZone 기본 값 TimeZone.getDefault()
     */
    fun convertYYYYMMDD(
        timeMillis: Long,
        locale: Locale = Locale.getDefault(),
        timeZone: TimeZone = TimeZone.getDefault()
    ): String {
        val date = Date(timeMillis)
        // when compares Locale with equals. A locale differing in region or variant from the
        // SupportLanguage one falls back to "yyyy.MM.dd".
        val pattern = when (locale) {
            SupportLanguage.EN.locale -> "MMM d, yyyy"
            SupportLanguage.SPANISH_LATIN.locale -> "d MMM. yyyy"
            else -> "yyyy.MM.dd"
        }

        // A fresh formatter per call, since SimpleDateFormat is not thread-safe.
        return SimpleDateFormat(pattern, locale).apply {
                this.timeZone = timeZone
            }.format(date)
    }
}
