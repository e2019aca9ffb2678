/*
 * Holds the API entry that onInit picks from the media's apiConfig by the subclass's sourceKey and
 * that onRelease clears; url, headers and mediaId read through it, so they are null outside that
 * span.
 */
package app.analytics2

import com.naver.prismplayer.ApiConfig
import l.i_2

abstract class BaseSourceListener : AnalyticsListener {
    protected abstract val sourceKey: String
    protected var source: ApiConfig.ApiInfo? = null
    val url: String?
        get() = source?.uri?.toString()
    val headers: Map<String, String>?
        get() = source?.headers
    val mediaId: String?
        get() = source?.mediaId

    /**
     * An entry whose uri is null or renders as an empty string counts as having no URL.
     */
    open fun hasUrl(): Boolean = source != null && !url.isNullOrEmpty()

    @i_2
    override fun onInit(eventSnippet: EventSnippet) {
        super.onInit(eventSnippet)
        source = eventSnippet.media?.apiConfig?.apis?.get(sourceKey)
    }

    @i_2
    override fun onRelease(eventSnippet: EventSnippet) {
        super.onRelease(eventSnippet)
        source = null
    }
}
