/*
 * Downloads a configuration JSON once on the IO dispatcher, reads one domain field from it, and
 * hands the result to callers through a CompletableDeferred. getBaseUrlBlocking returns the stored
 * domain at once. Otherwise it blocks the calling thread on the deferred, which only
 * downloadConfig completes. Every outcome of the download, including HTTP errors, bad JSON and
 * blank domains, completes the deferred, with null on failure.
 */
package co.evlera.account.repository

import co.evlera.account.repository.domain.WAConfigRepository
import co.evlera.account.repository.remote.retrofit.EvleraAccountApi
import co.evlera.account.util.WAServiceLog
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import java.io.IOException
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import okhttp3.Request
import org.json.JSONObject

/**
 *  This class parses the server domain from the configuration JSON file.
 */
internal class WAConfigRepositoryImpl : WAConfigRepository {

    /**
     * Volatile so a domain written on the IO thread is visible to callers on other threads.
     */
    @Volatile
    private var baseUrl: String? = null

    // Coroutine-compatible holder
    private val domainFlow = CompletableDeferred<String?>()

    private val configRequested = AtomicBoolean(false)

    private val configClient = EvleraAccountApi.createConfigClient()

    override fun downloadConfig(urlString: String) {
        // getAndSet lets only the first call start a download; later calls return even if that
        // first attempt failed.
        if (configRequested.getAndSet(true)) return

        CoroutineScope(Dispatchers.IO).launch {
            try {
                val request = Request.Builder().url(urlString).get().build()

                FirebasePerfOkHttpClient.execute(configClient.newCall(request)).use { response ->
                    if (!response.isSuccessful) {
                        throw IOException("HTTP Error: ${response.code}, Message: ${response.message}")
                    }

                    val json = response.body?.string().orEmpty()
                    val domain = parseDomainFromJson(json)

                    // A null or blank domain leaves baseUrl unset but still completes the deferred
                    // with null, so blocked callers are released.
                    if (!domain.isNullOrBlank()) {
                        baseUrl = domain
                        domainFlow.complete(domain)
                    } else {
                        domainFlow.complete(null)
                    }
                }
            } catch (e: Exception) {
                WAServiceLog.sendApiError(url = urlString, throwable = e)
                domainFlow.complete(null)
            }
        }
    }

    override fun getBaseUrlBlocking(): String? {
        // Already set -> return formatted
        baseUrl?.let { return formatUrl(it) }

        return try {
            // Blocks the caller until downloadConfig completes the deferred; a null domain becomes
            // a null result through formatUrl.
            runBlocking(Dispatchers.IO) {
                val domain = domainFlow.await()
                formatUrl(domain)
            }
        } catch (_: Exception) {
            null
        }
    }

    // -------------------------
    // Helpers
    // -------------------------

    private fun formatUrl(url: String?): String? {
        if (url.isNullOrBlank()) return null
        return if (!url.startsWith("http")) "https://$url" else url
    }

    private fun parseDomainFromJson(json: String): String? {
        return try {
            val domain =
                JSONObject(json).optString("sdkServerDomainForChina", "")
            domain.ifBlank { null }
        } catch (_: Exception) {
            null
        }
    }

    companion object
}
