/*
 * Implements the device-facing data source on Android by wrapping platform services: settings,
 * locales, MIME lookup, MediaStore and connectivity. The save methods copy a stream into a new
 * MediaStore entry on the IO dispatcher and report the outcome as a Result instead of throwing.
 * The observe methods and networkState return cold flows. Each collection of those flows registers
 * its own observer and stays live until the collector is cancelled. The device id is resolved
 * lazily and kept in memory, so callers can ask for it repeatedly without extra preference reads.
 */
package app.device

import age.verification.ErrorMarker
import age.verification.Result
import age.verification.Utils
import android.content.ContentValues
import android.content.Context
import android.content.res.Resources
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.provider.Settings
import android.webkit.MimeTypeMap
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.app.NotificationManagerCompat
import androidx.core.os.LocaleListCompat
import device.DeviceDataSource
import app.model.NetworkState
import preferences.PhoningPreferencesDataSource as PreferencesDataSource
import coroutine.DispatcherQualifier
import coroutine.DispatcherType
import java.io.InputStream
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import support.DeviceTypeCompat

internal class DeviceDataSourceImpl(
    private val appContext: Context,
    @DispatcherQualifier(appDispatchers = DispatcherType.Main)
    private val mainDispatcher: CoroutineDispatcher,
    private val ioDispatcher: CoroutineDispatcher,
    private val preferencesDataSource: PreferencesDataSource,
) : DeviceDataSource {
    /**
     * An empty value means the id has not been resolved yet. getDeviceId fills it at most once per
     * instance, unless every source yields empty.
     */
    private var cachedDeviceId: String = ""

    private fun isAutoRotateEnabled(context: Context): Boolean {
        // A value of 1 means rotation follows the accelerometer. A missing setting reads as 0, so
        // it is reported as disabled.
        return Settings.System.getInt(
            context.contentResolver,
            Settings.System.ACCELEROMETER_ROTATION,
            0
        ) == 1
    }

    override fun encodeText(text: String): String {
        return Uri.encode(text)
    }

    override fun getCountryCode(): String {
        // Uses the system configuration rather than the app's locale, so a language chosen through
        // setAppLanguage does not change this result.
        return Resources.getSystem().configuration.locales.get(0).country
    }

    override suspend fun saveVideo(
        inputStream: InputStream,
        mimeType: String,
        fileName: String,
    ): Result<Unit> = withContext(ioDispatcher) {
        // The outer try/finally closes the caller's stream on every path: success, a caught
        // exception, or the early return when insert yields null. The inner catch turns any
        // Exception into Result.Error.
        try {
            try {
                val collection = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
                } else {
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                }

                val values =
                    ContentValues().apply {
                        // With an empty fileName, the entry is named by a random UUID so that
                        // insert still gets a display name.
                        put(MediaStore.Files.FileColumns.DISPLAY_NAME, fileName.ifEmpty { UUID.randomUUID().toString() })
                        put(MediaStore.Files.FileColumns.MIME_TYPE, mimeType)
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            // On Q and later the entry is marked pending, which keeps it hidden
                            // from other apps until the copy below finishes.
                            put(MediaStore.Files.FileColumns.IS_PENDING, 1)
                        }
                    }
                val resolver = appContext.applicationContext.contentResolver
                val fileUri = resolver.insert(collection, values)
                    ?: return@withContext Result.Error(error = ErrorMarker)
                resolver.openOutputStream(fileUri, "w")!!.use { outputStream ->
                    inputStream.copyTo(outputStream, 8192)
                }
                // Clearing the pending flag publishes the finished entry. Only IS_PENDING is sent,
                // because values was cleared first.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    values.clear()
                    values.put(MediaStore.Files.FileColumns.IS_PENDING, 0)
                    resolver.update(fileUri, values, null, null)
                }
                Result.Success(Unit)
            } catch (e: Exception) {
                Result.Error(error = e)
            }
        } finally {
            inputStream.close()
        }
    }

    override suspend fun getDeviceId(): String {
        // The lookup runs in three tiers: memory cache, then the stored preference, then a newly
        // created id. Only the newly created id is written back, so later instances read the same
        // id from preferences.
        if (cachedDeviceId.isEmpty()) {
            cachedDeviceId = preferencesDataSource.getStoredDeviceId()
        }
        if (cachedDeviceId.isEmpty()) {
            cachedDeviceId = DeviceIdCreator.createDeviceId(appContext)
            preferencesDataSource.saveDeviceId(deviceId = cachedDeviceId)
        }
        return cachedDeviceId
    }

    override fun observeOrientation(): Flow<Int> {
        return appContext.observeOrientation()
    }

    override fun networkState(): Flow<NetworkState> {
        return callbackFlow {
            val request = NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .addTransportType(NetworkCapabilities.TRANSPORT_BLUETOOTH)
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                .addTransportType(NetworkCapabilities.TRANSPORT_ETHERNET)
                .build()
            val conman = appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // The callback gets this producer scope as its collector, so it can send NetworkState
            // values into the flow.
            val callback = NetworkChangeCallback(
                device = this@DeviceDataSourceImpl,
                collector = this,
                context = appContext,
            )
            conman.registerNetworkCallback(request, callback)
            // Keeps the flow open until collection is cancelled, then unregisters the callback so
            // the ConnectivityManager does not keep it alive.
            awaitClose { conman.unregisterNetworkCallback(callback) }
        }
    }

    override fun getLocale(): Locale {
        // Falls back to the JVM default locale when no application-specific locale has been set.
        return AppCompatDelegate.getApplicationLocales().get(0) ?: Locale.getDefault()
    }

    override suspend fun setAppLanguage(languageTag: String) {
        val locales = LocaleListCompat.forLanguageTags(languageTag)
        // The tag list is parsed on the caller's dispatcher, but applying it is switched to the
        // main dispatcher.
        withContext(mainDispatcher) {
            AppCompatDelegate.setApplicationLocales(locales)
        }
    }

    override fun getAppVersionName(): String {
        return Utils.getAppVersionName(appContext)
    }

    override fun getMimeType(url: String, fallback: String): String {
        val extension = MimeTypeMap.getFileExtensionFromUrl(url) ?: return fallback
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) ?: fallback
    }

    override fun platform(): String = "android"

    /**
     * Readiness here is true only when notifications are enabled for the app.
     */
    override fun isReady(): Boolean = NotificationManagerCompat.from(appContext).areNotificationsEnabled()

    override fun isTabletDevice(): Boolean {
        return DeviceTypeCompat.from(appContext).isTablet()
    }

    override fun observeAutoRotate(): Flow<Boolean> {
        val uri = Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION)
        // Every change notification on the rotation setting re-reads its current value, instead of
        // using any data from the notification itself.
        return appContext.observeContentUri(uri)
            .map { isAutoRotateEnabled(appContext) }
            .onStart { emit(value = isAutoRotateEnabled(appContext)) }
    }

    /**
     * Follows the same insert, pending, copy and publish sequence as saveVideo, but targets the
     * Images collection.
     */
    override suspend fun saveImage(
        inputStream: InputStream,
        mimeType: String,
        fileName: String,
    ): Result<Unit> = withContext(ioDispatcher) {
        try {
            try {
                val collection = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
                } else {
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                }
                val values =
                    ContentValues().apply {
                        put(MediaStore.Images.Media.DISPLAY_NAME, fileName.ifEmpty { UUID.randomUUID().toString() })
                        put(MediaStore.Images.Media.MIME_TYPE, mimeType)
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            put(MediaStore.Files.FileColumns.IS_PENDING, 1)
                        }
                    }
                val resolver = appContext.applicationContext.contentResolver
                val fileUri = resolver.insert(collection, values)
                    ?: return@withContext Result.Error(error = ErrorMarker)
                resolver.openOutputStream(fileUri, "w")!!.use {
                    inputStream.copyTo(it, 8192)
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    values.clear()
                    values.put(MediaStore.Files.FileColumns.IS_PENDING, 0)
                    resolver.update(fileUri, values, null, null)
                }
                Result.Success(Unit)
            } catch (e: Exception) {
                Result.Error(error = e)
            }
        } finally {
            inputStream.close()
        }
    }

    override fun getMimeTypeFromDataUrl(data: String, fallback: String): String {
        return try {
            // Example: "data:image/png;base64,..." splits at ';' to "data:image/png", then at '/'
            // to "png", which is then looked up as an extension. Input with no '/' before the
            // first ';' throws IndexOutOfBoundsException and returns fallback.
            MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                data.split(';')[0].split('/')[1],
            ) ?: fallback
        } catch (e: IndexOutOfBoundsException) {
            fallback
        }
    }
}
