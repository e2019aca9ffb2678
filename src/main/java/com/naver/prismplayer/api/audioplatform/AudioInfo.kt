/*
 * Gson-exposed audio description with optional HLS, progressive and DRM sources; only ail has no
 * default.
 */
package com.naver.prismplayer.api.audioplatform

import com.google.gson.annotations.Expose

class AudioInfo @JvmOverloads constructor(
    @field:Expose val hlsManifest: ContentUri? = null,
    @field:Expose val progressive: Progressive? = null,
    @field:Expose val drm: AudioDrm? = null,
    @field:Expose val ail: AudioInfraLog,
) {
}
