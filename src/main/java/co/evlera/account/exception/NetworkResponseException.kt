package co.evlera.account.exception

import co.evlera.account.repository.remote.retrofit.NetworkResponse

/** A call that did not answer Success, carried up to the shared error path. */
class NetworkResponseException(val response: NetworkResponse<*>) : Exception(response.toString())

class EmptyResponseException(message: String? = null) : Exception(message)

class KeyGenerationException : Exception()
