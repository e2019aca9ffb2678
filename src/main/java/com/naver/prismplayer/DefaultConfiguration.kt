/*
 * Holds a fixed set of player settings given at construction and returns them through the
 * PlayerConfig getters, mostly unchanged. The only derived value is the user agent. When none is
 * given, it is built once from the config name and the app's installed version name. Headers are
 * the only value computed on each call, by invoking the optional provider whenever getHeaders
 * runs.
 */
package com.naver.prismplayer

import app.analytics2.PlayerProperties
import android.app.Application
import media.DefaultPlayerFactory
import media.UserAgents
import ui.Player

open class DefaultConfiguration @JvmOverloads constructor(
    private val application: Application,
    private val retryCount: Int,
    final override val name: String,
    private val defaultPlayerFactory: Player.Factory = DefaultPlayerFactory(),
    private val lowLatency: Boolean = false,
    private val title: String? = null,
    private val licenseUrl: String? = null,
    private val licenseToken: String? = null,
    private val thumbnailUrl: String? = null,
    private val eventListener: DrmSupport.DrmOptions? = null,
    private val analyticsPropertiesMap: Map<Int, PlayerProperties> = emptyMap(),
    private val defaultMediaLoader: MediaLoader = DefaultMediaLoader(),
    userAgent: String? = null,
    private val headersProvider: (() -> Map<String, String>)? = null,
    private val mediaProcessor: ((EventSnippet) -> Unit)? = null,
    private val contentId: String? = null
) : PlayerConfig {

    /**
     * Computed once at construction, and an explicit userAgent always takes precedence over the
     * built one.
     */
    private val userAgent = userAgent ?: run {
        // A failure to read package info, or a null version name, falls back to 0.0.0, so building
        // the user agent never throws.
        val appVersion = try {
            val pInfo = application.packageManager.getPackageInfo(application.packageName, 0)
            pInfo.versionName ?: "0.0.0"
        } catch (e: Throwable) {
            "0.0.0"
        }

        UserAgents.create(name, appVersion)
    }

    override fun getUserAgent() = userAgent

    override fun getTitle() = title

    /**
     * Returns the license token, not any title or descriptive text.
     */
    override fun getDescription() = licenseToken

    override fun getThumbnailUrl() = thumbnailUrl

    override fun getRetryCount() = retryCount

    final override fun getApplication() = application

    /**
     * The getter names are crossed over: this one returns the media loader, while getLoaderFactory
     * returns the player factory.
     */
    override fun getPlaybackFactory() = defaultMediaLoader

    override fun getLoaderFactory() = defaultPlayerFactory

    override fun getRendererMap(): Map<Int, PlayerProperties> = analyticsPropertiesMap

    override fun getEventListener() = eventListener

    override fun getLicenseUrl() = licenseUrl

    override fun isLowLatency() = lowLatency

    override fun getMediaProcessor() = mediaProcessor

    override fun getContentId() = contentId

    /**
     * Returns null when no provider was given. Otherwise the provider runs on every call, so the
     * headers can differ from call to call.
     */
    override fun getHeaders() = headersProvider?.invoke()
}
