/*
 * Holds a single non-null Boolean flag, enable, as an immutable value.
 */
package co.evlera.zenvarex.core.network.dto.request

data class CallNotiStatusRequest(
    val enable: Boolean
)
