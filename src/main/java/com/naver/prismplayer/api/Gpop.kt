/*
 * Keeps remotely configured player options in a singleton and applies them to playback, logging
 * and URL handling. load() reads the cached JSON from the player store and asks the server for a
 * copy, passing the cached build date. Any fresh body is saved back to the store, and the chosen
 * options are published through onLoaded, which also hands the A/B test section to AbTests. Every
 * getter and updatePlaybackParams reads the shared options field, so before a load or apply they
 * fall back to defaults or do nothing. apply and resetForTest set options directly from a string
 * instead of going through the network.
 */
package com.naver.prismplayer.api

import abtest.AbTests
import android.annotation.SuppressLint
import android.net.Uri
import app.logging.nelo2.Logger
import app.util.build
import app.util.ioToMain
import app.util.optNullableString
import app.util.replaceTags
import app.util.toDateString
import io.reactivex.rxjava3.core.Single
import java.net.HttpURLConnection
import prism.PrismPlayer
import ui.PlaybackParams
import ui.Player

@SuppressLint("StaticFieldLeak")
internal object Gpop {
    private const val TAG = "Gpop"

    /**
     * Shared state read by every getter below; it stays null until onLoaded runs and is then
     * replaced as a whole.
     */
    internal var options: GpopOptions? = null
    /**
     * Lets loaded report true even while options is still null.
     */
    internal var markLoaded: Boolean = false

    /**
     * Each deny-list pair is (pattern, exact). When second is true the class name must equal the
     * pattern; otherwise containing it is enough. For example ("Timeout", false) matches
     * "java.net.SocketTimeoutException". With no options nothing is deny-listed.
     */
    fun isDenyListed(errorClassName: String): Boolean =
        options?.errorDenyList.orEmpty().any { if (it.second) errorClassName == it.first else errorClassName.contains(it.first) }

    /**
     * Matches on the fully qualified runtime class name, so exact patterns must include the
     * package.
     */
    fun isDenyListed(error: Throwable): Boolean = isDenyListed(error::class.java.name)

    val criminals: List<Criminal>
        get() = options?.criminals.orEmpty()

    fun load(): Single<Boolean> = load(false)

    /**
     * A true fetchPolicy forces the cache and server round trip even after a successful load.
     */
    internal fun load(fetchPolicy: Boolean): Single<Boolean> {
        if (!fetchPolicy && loaded) {
            return Single.just(true)
        }

        Logger.info(TAG, "GPOP loading...")
        // The disposal checks between steps stop a gone subscriber from receiving results. The
        // store write happens before the final check, so fresh data can be saved even if the
        // result is dropped.
        return Single.create<GpopOptions> { emitter ->
            if (!emitter.isDisposed) {
                loadFromPreference().let { localOptions ->
                    if (!emitter.isDisposed) {
                        // Sends the cached build date so the server can reply 204 when nothing
                        // newer exists; with no cache it is null.
                        loadFromServer(localOptions?.buildDate)
                            .let { data ->
                                if (!emitter.isDisposed) {
                                    data?.let {
                                        Logger.info("Gpop", "Save data from server")
                                        // Stores the raw body, not the parsed options, so the next
                                        // loadFromPreference parses the same text.
                                        Player.instance.store.putString("gpop", it.second)
                                    }
                                    if (!emitter.isDisposed) {
                                        // Server data wins over the cache. If neither exists the
                                        // Single fails, and onErrorReturn turns that into false.
                                        val applyingOptions = data?.first ?: localOptions
                                        if (applyingOptions != null) {
                                            emitter.onSuccess(applyingOptions)
                                        } else {
                                            emitter.onError(NoSuchElementException())
                                        }
                                    }
                                }
                            }
                    }
                }
            }
        }
            .ioToMain()
            .doOnSuccess { onLoaded(it, "load") }
            .map { true }
            .onErrorReturn { false }
    }

    /**
     * With the default empty serviceName, only overrides whose own serviceName is null or empty
     * can match.
     */
    fun updatePlaybackParams(
        playbackParams: PlaybackParams,
        wifi: Boolean,
        player: Int = Player.instance.prismPlayer,
        serviceName: String = ""
    ) {
        options?.v1?.let { v1 ->
            with(v1.playback) {
                // Base settings come from the wifi or cellular block depending on the caller's
                // connection flag.
                val setting = if (wifi) {
                    this.wifi
                } else {
                    cellular
                }
                // Starts from the global flag; the deny list below can only turn P2P off or add
                // excluded engines.
                var isP2PEnabled = v1.playback.p2pEnabled
                val excludes = mutableListOf<CharSequence>()
                // Entries with both fields exclude a P2P engine for this player only,
                // "player" alone disables P2P for this player, "p2p" alone excludes the engine for all.
                v1.playback.p2pDenyList.forEach { filter ->
                    val targetPlayer = filter.optNullableString("player")
                    val targetP2P = filter.optNullableString("p2p")
                    // Example with playerName "A": {player:A} disables P2P, {p2p:X} excludes X,
                    // {player:A,p2p:Y} excludes Y, and {player:B,p2p:Y} is ignored.
                    if (targetPlayer.isNullOrEmpty() || targetP2P.isNullOrEmpty()) {
                        if (!targetPlayer.isNullOrEmpty()) {
                            if (targetPlayer == Player.playerName) {
                                isP2PEnabled = false
                            }
                        } else if (!targetP2P.isNullOrEmpty()) {
                            excludes.add(targetP2P)
                        }
                    } else {
                        if (targetPlayer == Player.playerName) {
                            excludes.add(targetP2P)
                        }
                    }
                }

                // These four values may be overwritten by a matching playbackOverride further
                // down.
                playbackParams.initialBitrate = setting.initialBitrate
                playbackParams.initialResolution = setting.initialResolution
                playbackParams.maxResolution = setting.maxResolution
                playbackParams.defaultResolution = setting.defaultResolution
                playbackParams.connectionTimeoutMs = connectionTimeoutMs.toInt()
                playbackParams.readTimeoutMs = readTimeoutMs.toInt()
                // copy keeps the other fields of the existing P2P configuration and replaces only
                // these five.
                playbackParams.p2pConfiguration = playbackParams.p2pConfiguration.copy(
                    enabled = isP2PEnabled,
                    engineConnectTimeoutMs = p2pEngineConnectTimeoutMs,
                    connectionTimeoutMs = p2pConnectionTimeOutMs.toInt(),
                    readTimeoutMs = p2pReadTimeOutMs.toInt(),
                    excludedEngineVersions = excludes
                )

                playbackParams.lowLatencyLiveConfiguration =
                    playbackParams.lowLatencyLiveConfiguration.copy(
                        disableBlockingMediaSegment = lowLatencyLive.disableBlockingMediaSegment
                    )
                // Only the first matching override is used, and only its non-null fields replace
                // the base values.
                v1.playbackOverride.find {
                    PrismPlayer.matchPlayer(it.serviceId, player) &&
                            (it.serviceName.isNullOrEmpty() || it.serviceName.equals(
                                serviceName,
                                true
                            ))
                }
                    ?.let {
                        it.initialBitrate?.let { bitrate ->
                            playbackParams.initialBitrate = bitrate.toLong()
                        }
                        it.initialResolution?.let { resolution ->
                            playbackParams.initialResolution = resolution.toInt()
                        }
                        it.maxResolution?.let { resolution ->
                            playbackParams.maxResolution = resolution.toInt()
                        }
                        it.defaultResolution?.let { resolution ->
                            playbackParams.defaultResolution = resolution.toInt()
                        }
                    }
            }
        }
    }

    /**
     * Returns false for empty or unparsable data, leaving the current options untouched; the log
     * shows only the first 50 characters.
     */
    internal fun apply(data: String, reason: String): Boolean {
        Logger.info(TAG, "GPOP=${data.take(50)}")
        if (data.isEmpty()) {
            return false
        }

        gpopOptionsOf(data)?.let {
            onLoaded(it, reason)
            return true
        }
        return false
    }

    /**
     * Overwrites options wholesale; AbTests is updated only when the new data has an abTest
     * section.
     */
    private fun onLoaded(options: GpopOptions, reason: String) {
        Logger.info(TAG, "GPOP loaded: `$reason`")
        this.options = options
        options.v1?.abTest?.let { AbTests.update(it) }
        Logger.info("Gpop", options.toString())
    }

    // A service-specific entry wins; otherwise the entry without a service id applies.
    fun bufferingThreshold(serviceId: Int, serviceThreshold: Int = 5): Int {
        val obj = options?.v1?.log?.bufferingThreshold
        // Example with entries [(3,10), (null,7)]: serviceId 3 gives 10, serviceId 4 gives 7, and
        // with no entries the serviceThreshold default of 5 is returned.
        return (obj?.firstOrNull { it.serviceId == serviceId }
            ?: obj?.firstOrNull { it.serviceId == null })?.bufferingCount
            ?: serviceThreshold
    }

    val neloQoe: Boolean
        get() = options?.v1?.log?.neloQoe == true

    val loaded: Boolean
        get() = markLoaded || options != null

    val enableDeviceInfoLogs: Boolean
        get() = options?.v1?.log?.deviceInfoLog == true

    val observableUsers: List<String>
        get() = options?.observableUsers.orEmpty()

    /**
     * Falls back to 2 when the live section or its value is absent.
     */
    val liveCallIntervalAtStarting: Int
        get() = options?.v1?.live?.callIntervalAtStarting ?: 2

    /**
     * Clears options first, so a missing or unparsable cached string leaves them null.
     */
    internal fun resetForTest(gpop: String? = Player.instance.store.getString("gpop")) {
        options = null
        gpop?.let {
            if (!apply(it, "Preference")) {
                Logger.warn(TAG, "Failed to apply gpop (preference)")
            }
        }
    }

    // Inserts the PoP label from the GPOP url in front of a matching host.
    fun addPop(uri: Uri): Uri {
        var url: String? = null
        // http URIs use url, then fallbackUrl; https URIs use ssl, then fallbackSsl. Any other
        // scheme is returned unchanged.
        val popAndHost: Pair<String, String>? = when {
            uri.scheme.equals("http", true) -> {
                val options = options
                url = options?.url ?: options?.fallbackUrl
                parsePopAndHost(url)
            }
            uri.scheme.equals("https", true) -> {
                val options = options
                url = options?.ssl ?: options?.fallbackSsl
                parsePopAndHost(url)
            }
            else -> null
        }
        if (popAndHost != null) {
            val pop = popAndHost.first
            val oldHost = popAndHost.second
            if (uri.host == oldHost) {
                // User info and port are rebuilt here because encodedAuthority replaces the whole
                // authority.
                val userInfo = uri.encodedUserInfo?.let { "$it@" }.orEmpty()
                val port = if (uri.port != -1) ":${uri.port}" else ""
                return uri.buildUpon()
                    .encodedAuthority("$userInfo$pop.$oldHost$port")
                    .build()
            }
        }
        return uri
    }

    private fun parsePopAndHost(url: String?): Pair<String, String>? {
        if (url == null) return null
        val uri = Uri.parse(url)
        val host = uri.host ?: return null
        val dotPos = host.indexOf('.')
        // Requires a dot that is not the first character, so "cdn" and ".cdn" give null, while
        // "p1.cdn.net" splits into ("p1", "cdn.net").
        return if (dotPos in 1 until host.length) {
            host.substring(0, dotPos) to host.substring(dotPos + 1)
        } else {
            null
        }
    }

    /**
     * Returns null when nothing is stored, the string is empty, or parsing fails.
     */
    private fun loadFromPreference(): GpopOptions? {
        val data = Player.instance.store.getString("gpop")
        if (data.isNullOrEmpty()) {
            Logger.info(TAG, "No stored GPOP data.")
            return null
        }
        return gpopOptionsOf(data)
    }

    private fun loadFromServer(buildDate: Long? = null, ssl: Boolean = true): Pair<GpopOptions, String>? {
        try {
            // ssl picks the template, and the buildDate tag is filled in from the cached options.
            val gpopURLTemplate = GpopUri.uriOf(ssl)
            val gpopURL = gpopURLTemplate
                .build {
                    replaceTags("buildDate" to buildDate)
                }

            // Request failures are logged and become null through getOrNull. The outer catch
            // covers anything thrown elsewhere, such as while building the URL.
            runCatching {
                gpopURL.httpGet(
                    Http.headers(),
                    taskTag = "GPOP",
                ).execute()
            }.onFailure {
                Logger.error(TAG, "GPOP error", it)
            }.getOrNull()?.let { response ->
                return when (response.responseCode) {
                    HttpURLConnection.HTTP_OK -> {
                        if (response.body.isEmpty()) {
                            Logger.debug(
                                TAG, "Empty body!: "
                                        + "buildDate=${buildDate?.let { it.toDateString() }}"
                            )
                            null
                        } else {
                            gpopOptionsOf(response.body)
                                ?.also {
                                    // Marks the options as fetched, as opposed to parsed from the
                                    // store.
                                    it.fromServer = true
                                }
                                ?.let { it to response.body }
                        }
                    }
                    // No content means nothing newer than the sent build date, so the caller keeps
                    // the cached options.
                    HttpURLConnection.HTTP_NO_CONTENT -> {
                        Logger.debug(
                            TAG, "No Content: "
                                    + "buildDate=${buildDate?.let { it.toDateString() }}"
                        )
                        null
                    }
                    else -> {
                        Logger.warn(TAG, "HTTP error: code=${response.responseCode}")
                        null
                    }
                }
            }
        } catch (e: Throwable) {
            Logger.warn(TAG, "Unknown error: $e")
        }
        // Reached after any request failure or exception; the caller then relies on the stored
        // copy.
        return null
    }
}
