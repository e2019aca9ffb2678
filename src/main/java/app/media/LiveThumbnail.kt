package app.media

import android.net.Uri
import androidx.core.net.toUri

/**
 * 라이브 썸네일 이미지 요청 정보
 *
 * @property template 이미지 요청 URL 템플릿
 * @property sizeHint 기본 이미지 사이즈
 * @property timeHint 최대 이미지 시간
 * @property timeDefinition 이미지 시간
 * @property requestParams 이미지 요청 Query Parameter 추가 정보
 */
@Deprecated(message = "since 4.2503.1, use MediaSprite")
data class LiveThumbnail(
        val template: String,
        val sizeHint: Int,
        val timeHint: Long,
        val timeDefinition: String,
        val requestParams: Map<String, Pair<String, String>>
) {

    @Deprecated("Use `toUri()` instead.", ReplaceWith("toUri()"))
    fun toUriString(time: Int): String {
       // Passes no request param keys, so the URI carries no extra query parameters.
       return toUri(time).toString()
    }

    fun toUri(time: Int, vararg requestParamKeys: String): Uri {
        val uri = if (timeDefinition.isNotEmpty()) {
            // An empty timeDefinition is skipped because replacing an empty string would insert
            // the time between every character of template.
            template.replace(timeDefinition, time.toString()).toUri()
        } else {
            template.toUri()
        }
        return if (requestParamKeys.isNotEmpty()) {
            uri.buildUpon().apply {
                requestParamKeys.forEach {
                    // Keys absent from requestParams are skipped. Each found pair is appended as
                    // name=value, in the order the keys were passed.
                    requestParams[it]?.let { p->
                        appendQueryParameter(p.first, p.second)
                    }
                }
            }.build()
        } else {
            uri
        }
    }
}
