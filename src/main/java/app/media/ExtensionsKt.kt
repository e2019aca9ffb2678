/*
 * Finds optional player modules at runtime by class name, so the app works whether or not they are
 * bundled. Each function reflects on one of the named classes to report whether it can be loaded
 * or to build an instance. Failures become null, false or a fallback, except for one rethrow in
 * the MD360 renderer path.
 */
package app.media

import android.content.Context
import android.net.Uri
import android.os.Build
import app.logging.nelo2.Logger
import audio.AudioProcessor
import com.naver.prismplayer.video.omnidirection.ProjectionRenderer
import ui.ErrorInterceptor
import ui.Player

// Optional modules, looked up by reflection so they only work when bundled.
const val GAUDIO_PROCESSOR_FACTORY_CLASS = "com.naver.prismplayer.player.audio.gaudio.GaudioAudioProcessor\$Factory"

const val MD360_RENDERER_CLASS = "com.naver.prismplayer.video.omnidirection.md360.MD360ProjectionRenderer"

const val PEER_PLAYER_FACTORY_CLASS = "com.naver.prismplayer.p2p.player.PeerNetworkPlayer\$Factory"
const val PEER_ERROR_INTERCEPTOR_CLASS = "com.naver.prismplayer.p2p.player.PeerNetworkErrorInterceptor"

/**
 * Computed once on first use and then cached. Any Throwable, including linkage errors, counts as
 * absent.
 */
private val HAS_GAUDIO_PROCESSOR by lazy {
    try {
        Class.forName(GAUDIO_PROCESSOR_FACTORY_CLASS)
        true
    } catch (e: Throwable) {
        false
    }
}
private val HAS_PEER_NETWORK_PLAYER by lazy {
    try {
        Class.forName(PEER_PLAYER_FACTORY_CLASS)
        true
    } catch (e: Throwable) {
        false
    }
}

fun init() {

}

fun createGaudioAudioProcessorFactory(): AudioProcessor.Factory? {
    try {
        val cls = Class.forName(GAUDIO_PROCESSOR_FACTORY_CLASS)
        // Needs a public no-argument constructor. A loaded class that is not an
        // AudioProcessor.Factory yields null through the safe cast.
        val instance = cls.newInstance() as? AudioProcessor.Factory
        if (instance != null) return instance
    } catch (ignored: Exception) {
    }
    return null
}

/**
 * Unlike the lazy flags, this loads the class again on every call and catches only Exception.
 */
fun hasMd360ProjectionRenderer() = try {
    Class.forName(MD360_RENDERER_CLASS)
    true
} catch (ignored: Exception) {
    false
}

/**
 * Only a missing class returns null. A missing Context constructor, a constructor that throws or a
 * failed cast is rethrown wrapped in RuntimeException.
 */
fun createMd360ProjectionRenderer(context: Context): ProjectionRenderer? {
    try {
        val cls = Class.forName(MD360_RENDERER_CLASS)
        val ctor = cls.getConstructor(Context::class.java)
        return ctor.newInstance(context) as ProjectionRenderer
    } catch (e: ClassNotFoundException) {
        // Renderer module is not bundled.
    } catch (e: Exception) {
        throw RuntimeException("Error instantiating Md360ProjectionRenderer", e)
    }
    return null
}

/**
 * Matches either the 64-bit or the 32-bit ARM ABI, ignoring case.
 */
fun hasArmAbi(): Boolean = Build.SUPPORTED_ABIS.any {
    it.equals("arm64-v8a", true) ||
            it.equals("armeabi-v7a", true)
}

fun hasGaudioAudioProcessor() = HAS_GAUDIO_PROCESSOR

fun hasPeerNetworkPlayer() = HAS_PEER_NETWORK_PLAYER

@Suppress("UNCHECKED_CAST")
fun getPeerNetworkErrorInterceptorClass(): Class<out ErrorInterceptor>? = try {
    Class.forName(PEER_ERROR_INTERCEPTOR_CLASS) as? Class<out ErrorInterceptor>
} catch (e: Throwable) {
    null
}

/**
 * Any failure is logged and returns null.
 */
fun createPeerNetworkErrorInterceptor(): ErrorInterceptor? = try {
    Class.forName(PEER_ERROR_INTERCEPTOR_CLASS)
        .getConstructor()
        .newInstance() as ErrorInterceptor
} catch (e: Throwable) {
    Logger.e("Extensions", "createPeerNetworkErrorInterceptor: instance is failed. ${e.message}")
    null
}

/**
 * Passes the given factory and config Uri to the peer factory's constructor. On any failure it
 * logs and returns the given factory unchanged, so callers always get a usable factory.
 */
fun createPeerNetworkPlayerFactory(factory: Player.Factory, configUri: Uri): Player.Factory {
    return try {
        Class.forName(PEER_PLAYER_FACTORY_CLASS)
            .getConstructor(Player.Factory::class.java, Uri::class.java)
            .newInstance(factory, configUri) as Player.Factory
    } catch (e: Throwable) {
        Logger.e("Extensions", "createPeerNetworkPlayerFactory: instance is failed. ${e.message}")
        factory
    }
}
