package com.naver.prismplayer.api.audioplatform

import com.google.gson.annotations.Expose as a_2

/**
 * JvmOverloads lets Java callers omit any trailing nullable field.
 */
class AudioDrm @JvmOverloads constructor(
    @field:a_2 val cdnUrl: String? = null,
    @field:a_2 val license: ContentUri? = null,
    @field:a_2 val cid: String? = null
) {
}
