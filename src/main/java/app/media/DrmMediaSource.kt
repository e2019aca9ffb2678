/*
 * Wraps an existing MediaSource, copies its id, URL, payload, extras, title and image URLs into
 * the superclass, and adds DRM data as either a ContentProtection loader or a fixed token and
 * license URL.
 */
package app.media

import com.naver.prismplayer.MediaSource
import io.reactivex.rxjava3.core.Single

class DrmMediaSource(
        val baseSource: MediaSource,
        val drmTokenLoader: ((DrmMediaSource) -> Single<ContentProtection>)? = null,
        val token: String? = null,
        val licenseUrl: String? = null
) : MediaSource(baseSource.id, baseSource.url, baseSource.payload, baseSource.extras, baseSource.title, baseSource.thumbnailUrl, baseSource.posterUrl) {

    /**
     * Loader form: token and licenseUrl stay null.
     */
    constructor(baseSource: MediaSource,
                drmTokenLoader: (DrmMediaSource) -> Single<ContentProtection>) : this(baseSource, drmTokenLoader, null, null)

    /**
     * Fixed form: no loader is set.
     */
    constructor(baseSource: MediaSource,
                token: String, licenseUrl: String) : this(baseSource, null, token, licenseUrl)
}
