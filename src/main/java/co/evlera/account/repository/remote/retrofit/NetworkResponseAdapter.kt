package co.evlera.account.repository.remote.retrofit

import retrofit2.Call
import retrofit2.CallAdapter
import java.lang.reflect.Type

/**
 * A Retrofit call adapter that wraps a success body type S in a [NetworkResponse].
 */
internal class NetworkResponseAdapter<S : Any>(
    private val successType: Type,
) : CallAdapter<S, Call<NetworkResponse<S>>> {

    override fun responseType() = successType

    /**
     * Retrofit parses bodies as successType, and adapt wraps each call so results arrive as
     * NetworkResponse.
     */
    override fun adapt(call: Call<S>): Call<NetworkResponse<S>> {
        return NetworkResponseCall(call)
    }

}
