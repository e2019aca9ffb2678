package app.media

import java.io.InputStream
import th.HlsManifestParam

/**
 * 매니패스 파싱 Interceptor 응답 정보
 *
 * @property streamMap 원본 스트림 및 gzip 응답으로 반환할 변환된 ByteArray 정보
 * @property hlsManifestParams 원본 hls 스트림 및 gzip 응답으로 반환할 변환된 hls param 리스트 블락과 변환된 ByteArray
 * @property isOrigin 매니패스 변환을 할 수 없는 경우 원본 응답을 그대로 응답하는 경우 사용
 */
data class ManifestResource(
        val streamMap: Map<String, InputStream>? = null,
        val hlsManifestParams: List<HlsManifestParam>? = null,
        val isOrigin: Boolean = false
)
