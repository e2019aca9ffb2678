/*
 * Wraps a Retrofit call so that results reach the caller's callback as a successful Retrofit
 * response holding a NetworkResponse. A 2xx with a body becomes Success and a 2xx without one
 * becomes UnexpectedError. A non-2xx becomes ApiError when its body parses as ErrorResponse and
 * UnexpectedError otherwise. Transport failures become NetworkError for an IOException and
 * UnexpectedError for anything else. Only asynchronous use through enqueue is supported, and the
 * remaining members forward to the wrapped call.
 */
package co.evlera.account.repository.remote.retrofit

import co.evlera.account.exception.EmptyResponseException
import co.evlera.account.repository.entity.response.ErrorResponse
import co.evlera.account.util.Logx
import com.google.gson.Gson
import okhttp3.Request
import okio.Timeout
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response
import java.io.IOException
import java.net.UnknownHostException

/**
 * A Retrofit [Call] which delegates to a [Call] and wraps its response
 * in a [NetworkResponse].
 */
internal class NetworkResponseCall<S : Any>(
    private val delegate: Call<S>,
) : Call<NetworkResponse<S>> {

    override fun enqueue(callback: Callback<NetworkResponse<S>>) {
        return delegate.enqueue(object : Callback<S> {
            override fun onResponse(
                call: Call<S>,
                response: Response<S>,
            ) {
                val body = response.body()
                val code = response.code()
                val errorBody = response.errorBody()
                // The URL is used only for error reporting, so if reading the request fails it
                // stays empty instead of aborting the callback.
                var url = ""
                try {
                    url = call.request().url.toString()
                } catch (e: Exception) {
                }
                if (response.isSuccessful) {
                    if (body != null) {
                        callback.onResponse(
                            this@NetworkResponseCall,
                            Response.success(NetworkResponse.Success(code, body = body)),
                        )
                    } else {
                        callback.onResponse(
                            this@NetworkResponseCall,
                            Response.success(
                                NetworkResponse.UnexpectedError(
                                    EmptyResponseException("$code : SUCCESS No Content"),
                                    url,
                                ),
                            ),
                        )
                    }
                } else {

                    // A missing body or a declared length of 0 gives null, while an unknown length
                    // (-1) still reads the body; string() consumes the body, so it is read only
                    // once here.
                    val errorBodyString = if (errorBody == null || errorBody.contentLength() == 0L) {
                        null
                    } else {
                        errorBody.string()
                    }

                    // Gson returns null for a null string, and malformed JSON is caught, so either
                    // case falls through to UnexpectedError.
                    val errorResponse = try {
                        Gson().fromJson(
                            errorBodyString,
                            ErrorResponse::class.java,
                        )
                    } catch (e: Exception) {
                        null
                    }

                    if (errorResponse != null) {
                        errorResponse.let { err ->
                            Logx.e("${err.traceId} HTTP:$code [${err.code}] ${err.message}")
                        }
                        // ApiError keeps the parsed error, its own code or -1 when absent, the
                        // HTTP status, the raw body text or an empty string, and the URL.
                        callback.onResponse(
                            this@NetworkResponseCall,
                            Response.success(
                                NetworkResponse.ApiError(
                                    errorResponse, errorResponse.code ?: -1, code,
                                    errorBodyString ?: "", url,
                                ),
                            ),
                        )
                    } else {
                        // HttpException wraps the raw response so callers can still read its
                        // status.
                        Logx.e("HTTP Response : $code ${errorBody?.contentType() ?: ""} ${response.message()}")
                        callback.onResponse(
                            this@NetworkResponseCall,
                            Response.success(NetworkResponse.UnexpectedError(HttpException(response), url)),
                        )
                    }
                }
            }

            // Called when no usable HTTP response was produced, such as a network failure or a
            // cancelled call.
            override fun onFailure(
                call: Call<S>,
                throwable: Throwable,
            ) {
                Logx.e(throwable)
                var url = ""
                try {
                    url = call.request().url.toString()
                } catch (e: Exception) {
                }
                // IOException subclasses such as UnknownHostException or a socket timeout count as
                // connectivity problems, and unknown hosts have their message logged a second
                // time.
                val networkErrorOrUnexpected = if (throwable is IOException) {
                    if (throwable is UnknownHostException) {
                        Logx.e(throwable.message)
                    }
                    NetworkResponse.NetworkError(throwable, url)
                } else {
                    NetworkResponse.UnexpectedError(throwable, url)
                }

                callback.onResponse(
                    this@NetworkResponseCall,
                    Response.success(networkErrorOrUnexpected),
                )
            }
        })
    }

    override fun isExecuted() = delegate.isExecuted

    /**
     * Cloning wraps a clone of the delegate, so the copy keeps the same result mapping.
     */
    override fun clone() = NetworkResponseCall(delegate.clone())

    /**
     * Synchronous execution is rejected, so this wrapper works only through enqueue.
     */
    override fun execute(): Response<NetworkResponse<S>> {
        throw UnsupportedOperationException(
            "NetworkResponseCall doesn't support execute")
    }

    override fun isCanceled() = delegate.isCanceled

    override fun cancel() {
        delegate.cancel()
    }

    override fun request(): Request = delegate.request()
    override fun timeout(): Timeout = delegate.timeout()
}
