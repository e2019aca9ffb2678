/*
 * Declares lazily created singletons for the two interceptors and three service instances, exposed
 * as extension properties on ug.b_2. Each service is built by ug.b_2.g from the factory
 * ug.b_2.a_5, a host read from b_2.a.d(), and an OkHttpClient.Builder. authService and
 * tokenService share the same instance of each interceptor, while noAuthService uses neither.
 */
package app.auth.network

import okhttp3.OkHttpClient
import rg.b_2

internal val ug.b_2.accessTokenInterceptor
    get() = accessTokenInterceptorLazy.value

/**
 * Kotlin's default lazy mode is synchronized, so concurrent first access creates one interceptor.
 * Its lock then covers token selection for every client that holds it.
 */
internal val accessTokenInterceptorLazy = lazy { AccessTokenInterceptor() }

internal val ug.b_2.authService
    get() = authServiceLazy.value

internal val authServiceLazy =
    lazy {
        val factory = ug.b_2.a_5
        ug.b_2.g(
            factory,
            "https://${b_2.a.d().d()}",
            OkHttpClient.Builder()
                .c(factory.b())
                .c(factory.accessTokenInterceptor)
                .c(factory.requiredScopesInterceptor)
                .c(factory.e()),
            null,
            4,
            null,
        )
    }

internal val ug.b_2.tokenService
    get() = tokenServiceLazy.value

/**
 * Built like authService except that the factory.e() builder step is left out.
 */
internal val tokenServiceLazy =
    lazy {
        val factory = ug.b_2.a_5
        ug.b_2.g(
            factory,
            "https://${b_2.a.d().d()}",
            OkHttpClient.Builder()
                .c(factory.b())
                .c(factory.accessTokenInterceptor)
                .c(factory.requiredScopesInterceptor),
            null,
            4,
            null,
        )
    }

internal val ug.b_2.noAuthService
    get() = noAuthServiceLazy.value

internal val noAuthServiceLazy =
    lazy {
        val factory = ug.b_2.a_5
        // Uses the e() host instead of d() and neither token interceptor, so no Bearer header is
        // added to these requests here.
        ug.b_2.g(
            factory,
            "https://${b_2.a.d().e()}",
            OkHttpClient.Builder()
                .c(factory.b())
                .c(factory.e()),
            null,
            4,
            null,
        )
    }

internal val ug.b_2.requiredScopesInterceptor
    get() = requiredScopesInterceptorLazy.value

internal val requiredScopesInterceptorLazy = lazy { RequiredScopesInterceptor() }
