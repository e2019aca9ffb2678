/*
 * Stamps every request with client headers: the platform from AppConfig, the installed version
 * name, the default locale as a language tag, and a client id when AppConfig has one.
 */
package interceptors

import android.content.Context
import config.AppConfig
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Locale
import javax.inject.Inject
import okhttp3.Interceptor
import okhttp3.Response

/** Tells the backend which client calls: platform, app version and the user's language. */
class ClientInfoInterceptor @Inject constructor(
    @ApplicationContext private val context: Context,
) : Interceptor {

    /**
     * Read once on first use. A failed package lookup or a null version name becomes an empty
     * string, so the header is still sent.
     */
    private val appVersion: String by lazy {
        runCatching { context.packageManager.getPackageInfo(context.packageName, 0).versionName }.getOrNull().orEmpty()
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        // The locale is read on each request, so a language change applies to later calls.
        val request = chain.request().newBuilder()
            .header("X-Client-Platform", AppConfig.deviceParam())
            .header("X-Client-Version", appVersion)
            .header("Accept-Language", Locale.getDefault().toLanguageTag())
            .apply { AppConfig.clientId?.let { header("X-Client-Id", it) } }
            .build()
        return chain.proceed(request)
    }
}
