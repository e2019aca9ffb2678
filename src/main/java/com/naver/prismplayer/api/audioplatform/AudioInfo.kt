package com.naver.prismplayer.api.audioplatform

import com.google.gson.annotations.Expose as a_2

/**
 * Only ail has no default, so every caller must supply it.
 */
class AudioInfo @JvmOverloads constructor(
    @field:a_2 val hlsManifest: ContentUri? = null,
    @field:a_2 val progressive: Progressive? = null,
    @field:a_2 val drm: AudioDrm? = null,
    @field:a_2 val ail: AudioInfraLog,
) {
}
