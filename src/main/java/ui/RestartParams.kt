/*
 * Bundles restart inputs; RestartParams() means no denied features, position 0, no extras and an
 * empty hint.
 */
package ui

import com.naver.prismplayer.LoadOption

data class RestartParams(
    val deniedFeatures: Set<LoadOption> = setOf(),
    val positionMs: Long = 0,
    val extras: Map<String, Any> = mapOf(),
    val hint: String = ""
)
