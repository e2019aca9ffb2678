/*
 * Wraps device facts and services behind one interface: identity, country and locale lookups, app
 * version, tablet detection, streams of network state, auto-rotate and orientation, media saving
 * from input streams, and MIME and text helpers. Two members have defaults that forward to other
 * members, so an implementation only needs to supply the underlying ones.
 */
package device

import age.verification.Result
import app.model.NetworkState
import java.io.InputStream
import java.util.Locale
import kotlinx.coroutines.flow.Flow

/** The device: its id, locale, app version, network, orientation and media storage. */
interface DeviceDataSource {
    suspend fun getDeviceId(): String
    /**
     * Defaults to getDeviceId, so unless it is overridden both calls return the same id.
     */
    suspend fun fetchDeviceId(): String = getDeviceId()
    fun platform(): String
    fun getCountryCode(): String
    fun getLocale(): Locale
    suspend fun setAppLanguage(languageTag: String)
    /**
     * Defaults to getAppVersionName, so the two agree unless an implementation overrides this one.
     */
    fun getAppVersion(): String = getAppVersionName()
    fun getAppVersionName(): String
    fun isTabletDevice(): Boolean

    /** Whether the user lets the app show notifications. */
    fun isReady(): Boolean
    fun networkState(): Flow<NetworkState>
    fun observeAutoRotate(): Flow<Boolean>
    fun observeOrientation(): Flow<Int>
    suspend fun saveImage(inputStream: InputStream, mimeType: String, fileName: String = ""): Result<Unit>
    suspend fun saveVideo(inputStream: InputStream, mimeType: String, fileName: String = ""): Result<Unit>
    fun getMimeType(url: String, fallback: String): String
    fun getMimeTypeFromDataUrl(data: String, fallback: String): String
    fun encodeText(text: String): String
}
