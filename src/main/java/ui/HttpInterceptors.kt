/*
 * Turns a plain function into an HttpInterceptor, which Java callers reach as
 * HttpInterceptors.create and Kotlin callers can use with a lambda.
 */
@file:JvmName("HttpInterceptors")

package ui

fun create(
    interceptor: (HttpInterceptor.Request, (HttpInterceptor.Request) -> HttpInterceptor.Response?) -> HttpInterceptor.Response?
): HttpInterceptor = object : HttpInterceptor {
    override fun intercept(
        request: HttpInterceptor.Request,
        executeRequest: (HttpInterceptor.Request) -> HttpInterceptor.Response?
    ): HttpInterceptor.Response? = interceptor(request, executeRequest)
}
