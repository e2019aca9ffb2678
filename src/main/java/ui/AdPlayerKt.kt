/*
 * Turns loudness params into an AdInfo2 with a mode, a target volume and any decoded bytes, and
 * fetches the AdPlayer stored as a Player extra.
 */
package ui

import android.util.Base64
import ad.AdInfo2
import app.logging.nelo2.Logger
import media.Loudness.Params
import util.normalize

internal fun parseLoudness(params: Params): AdInfo2? {
    // A missing type yields null rather than an AdInfo2 with mode NONE.
    val type = params.type ?: return null
    val encoded = params.data
    // A decode failure is logged and gives null, so for the gaudio type the mode drops from STRICT
    // to CLIENT.
    val loudnessData = if (encoded == null) null else runCatching {
        // The other branch maps the URL-safe '-' and '_' to '+' and '/' before decoding.
        if (params.encoding.equals("base64", ignoreCase = true)) {
            Base64.decode(encoded, Base64.DEFAULT)
        } else {
            // 실제 데이터는 Base64 Encoded 되어 있지만
            // encoding을 명시하지 않은 케이스가 있어
            // Default인 UTF-8 대신, 기본값이 Base64 디코딩
            Base64.decode(encoded.replace('-', '+').replace('_', '/'), Base64.DEFAULT)
        }
    }.onFailure {
        Logger.e("Loudness", "Loudness Metadata Error", it)
    }.getOrNull()
    return AdInfo2(
        when (type.normalize()) {
            "transparent" -> AdInfo2.LoudnessMode.TRANSPARENT
            "gaudio" -> if (loudnessData != null) {
                AdInfo2.LoudnessMode.STRICT
            } else {
                AdInfo2.LoudnessMode.CLIENT
            }
            else -> AdInfo2.LoudnessMode.NONE
        },
        params.volume ?: -16f,
        loudnessData
    )
}

/**
 * [Player]에 연결된 [AdPlayer]를 반환한다.
 * 없다면, null을 반환한다.
 */
internal fun Player.findAdPlayer(): AdPlayer? {
    return getExtra("FIND_AD_PLAYER") as? AdPlayer
}
