/*
 * Wraps another data source so that each open carries a cookie header from the cookie manager and
 * feeds the response headers back to it afterwards. Every other call is forwarded unchanged to the
 * upstream. The factory wraps each source its base factory creates, and all of them share one
 * manager.
 */
package app.datasource

import Ah.G_2
import Ah.r0_2
import Ah.x_2
import android.net.Uri
import app.cookie.CookieManager
import app.cookie.DefaultCookieManager
import l.Q_2
import l.n0_2
import xh.Z_2

/**
 * Cookie processing data source that works as decorator. Attaches cookies to request and persist response cookies.
 */
@n0_2
class CookieDataSource private constructor(
    private val upstream: G_2,
    private val cookieManager: CookieManager
) : G_2 {

    @Throws(G_2.d_2::class)
    override fun a(dataSpec: x_2): Long {
        val uri = dataSpec.a
        val emptyUri = (uri == Uri.EMPTY)
        // The header is set or removed on every open, so a cookie from an earlier request is not
        // sent to a uri that has none; Uri.EMPTY is never looked up or stored.
        val cookies = if (emptyUri) null else cookieManager.getCookie(uri)
        if (cookies != null) {
            f("Cookie", cookies)
        } else {
            t("Cookie")
        }

        val resultBytes = upstream.a(dataSpec)

        // Cookies are stored from the headers c returns after the upstream open; if that open
        // throws, nothing is stored.
        if (!emptyUri) {
            cookieManager.storeCookies(uri, c())
        }

        return resultBytes
    }

    @Q_2
    @Z_2
    override fun b(): Uri? {
        return upstream.b()
    }

    @Z_2
    override fun c(): Map<String, List<String>> {
        return upstream.c()
    }

    @Z_2
    @Throws(G_2.d_2::class)
    override fun close() {
        upstream.close()
    }

    @Z_2
    override fun f(name: String, value: String) {
        upstream.f(name, value)
    }

    @Z_2
    override fun k(transferListener: r0_2) {
        upstream.k(transferListener)
    }

    @Z_2
    override fun n(): Int {
        return upstream.n()
    }

    @Z_2
    override fun r() {
        upstream.r()
    }

    @Z_2
    @Throws(G_2.d_2::class)
    override fun read(buffer: ByteArray, offset: Int, length: Int): Int {
        return upstream.read(buffer, offset, length)
    }

    @Z_2
    override fun t(name: String) {
        upstream.t(name)
    }

    /**
     * Wraps every data source created by the base factory in a [CookieDataSource].
     */
    class CookieDataSourceFactory(
        val baseFactory: G_2.c_2,
        private val cookieManager: CookieManager = DefaultCookieManager()
    ) : G_2.c_2 {

        @Z_2
        override fun b(defaultRequestProperties: Map<String, String>): G_2.c_2 {
            // Returns this rather than the base factory's result, so chained calls still build
            // cookie-wrapping sources.
            baseFactory.b(defaultRequestProperties)
            return this
        }

        override fun a(): G_2 {
            val base = baseFactory.a()
            return CookieDataSource(base, cookieManager)
        }
    }
}
