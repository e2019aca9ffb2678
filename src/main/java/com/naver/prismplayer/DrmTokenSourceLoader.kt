/*
 * Loads a DrmMediaSource by first resolving a single ContentProtection and then loading the
 * wrapped base source through baseLoader. That protection is merged into the protections of every
 * item in every group of the loaded Media. The protection comes from one of three cases: both
 * token and license URL are given, the license URL is missing so the source's drmTokenLoader must
 * supply it, or a license URL is given without a token. Any other source type is reported as
 * unsupported.
 */
package com.naver.prismplayer

import fk.K_2
import app.media.ContentProtection
import app.media.DrmMediaSource
import app.media.DrmType

internal class DrmTokenSourceLoader(
    private val baseLoader: MediaLoader
) : MediaLoader {

    companion object {
        /**
         * The token is also stored under this key in the map passed as the fourth
         * ContentProtection argument in the token-plus-URL case.
         */
        private const val EXTRA_TOKEN = "aegis-token"
    }

    override fun load(source: MediaSource, param: MediaLoader.LoadParam): K_2<Media> {
        if (source !is DrmMediaSource) {
            return MediaLoader.unsupported()
        }
        val hasAegisToken = !source.token.isNullOrEmpty() && !source.licenseUrl.isNullOrEmpty()
        // fetchToken depends only on the license URL being empty. A token with an empty URL
        // therefore still goes to drmTokenLoader, and a missing loader ends the load with an
        // error.
        val fetchToken = !hasAegisToken && source.licenseUrl.isNullOrEmpty()

        val contentProtectionSingle = when {
            hasAegisToken -> {
                // `token` & `licenseUrl` are both given (AEGIS)
                K_2.r0(
                    ContentProtection(
                        DrmType.WIDEVINE,
                        source.licenseUrl,
                        source.token,
                        mapOf(EXTRA_TOKEN to source.token)
                    )
                )
            }
            fetchToken -> {
                // No `licenseUrl`: the protection has to come from the `DrmTokenLoader`
                source.drmTokenLoader?.invoke(source)
                    ?: return MediaLoader.error("Need `DrmTokenLoader`")
            }
            else -> {
                // This case is a non-empty license URL with no token, so the protection carries
                // only the type and the URL.
                K_2.r0(
                    ContentProtection(
                        DrmType.WIDEVINE,
                        source.licenseUrl
                    )
                )
            }
        }
        // The base source is loaded, not the DRM wrapper, and only inside the lambda given to b0,
        // so it sees the resolved protection.
        return contentProtectionSingle.b0 { contentProtection ->
            baseLoader.load(source.baseSource, param)
                .t0(ContentProtectionMapper(contentProtection))
        }
    }

    private class ContentProtectionMapper(
        private val contentProtection: ContentProtection
    ) : (Media) -> Media {

        /**
         * For each item, a protection of the same type keeps its own non-null token and license
         * URL, with gaps filled from the resolved one. That merged entry goes first, followed by
         * the item's protections of other types. For example, an item holding a same-type entry
         * with only a token becomes [same type, item token, resolved URL] plus its other entries.
         */
        override fun invoke(media: Media): Media {
            return media.builder()
                .groups(media.groups.map { group ->
                    group.copy(items = group.items.map { entry ->
                        val entryProtection = entry.protections?.find {
                            it.type == contentProtection.type
                        }
                        val type = entryProtection?.type ?: contentProtection.type
                        val token = entryProtection?.token ?: contentProtection.token
                        val licenseUrl = entryProtection?.licenseUrl ?: contentProtection.licenseUrl
                        val config = mutableListOf(
                            contentProtection.copy(
                                type = type, licenseUrl = licenseUrl, token = token
                            )
                        ).apply {
                            addAll(
                                entry.protections?.filter {
                                    it.type != contentProtection.type
                                } ?: emptyList()
                            )
                        }
                        entry.copy(protections = config)
                    })
                })
                .build()
        }
    }
}
