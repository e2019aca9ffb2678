package app.media

import com.naver.prismplayer.MediaSource
import fk.K_2

class DrmMediaSource(
        val baseSource: MediaSource,
        val drmTokenLoader: ((DrmMediaSource) -> K_2<ContentProtection>)? = null,
        val token: String? = null,
        val licenseUrl: String? = null
) : MediaSource(baseSource.url, baseSource.format, baseSource.tag, baseSource.extras, baseSource.title, baseSource.subtitle, baseSource.description) {

    constructor(baseSource: MediaSource,
                drmTokenLoader: (DrmMediaSource) -> K_2<ContentProtection>) : this(baseSource, drmTokenLoader, null, null)

    constructor(baseSource: MediaSource,
                token: String, licenseUrl: String) : this(baseSource, null, token, licenseUrl)
}
