package com.naver.prismplayer.api.audioplatform

import ag.a_2

/**
 * JvmOverloads lets Java callers omit any trailing nullable field.
 */
class AudioDrm @JvmOverloads constructor(
    @field:a_2 val cdnUrl: String? = null,
    @field:a_2 val license: ContentUri? = null,
    @field:a_2 val cid: String? = null
) {
}
