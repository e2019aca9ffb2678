// STAND-IN for the player SDK's core: a source given by the play info that the app's backend
// answers. The play info is the media's address, or a JSON object whose "url" holds it.
package com.naver.prismplayer

import android.net.Uri
import org.json.JSONObject

class PlayInfoSource(
    val playInfo: String,
    title: String?,
    val description: String?,
    val photoUrl: String?,
    val stage: ApiConfig.ApiStage,
) : Source(title) {
    override fun meta() = Media.Meta(title, description, null)

    override fun resource() = Media.Resource(photoUrl?.let(Uri::parse))

    override fun playbackUrl(): String? {
        val text = playInfo.trim()
        if (!text.startsWith("{")) return text.ifEmpty { null }
        return runCatching { JSONObject(text).optString("url") }.getOrNull()?.ifEmpty { null }
    }
}
