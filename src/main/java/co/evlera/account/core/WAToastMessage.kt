package co.evlera.account.core

import androidx.annotation.StringRes
import co.evlera.account.repository.remote.retrofit.NetworkResponse

/**
 * Sealed class representing a toast message with associated duration.
 * (Raw message, string resource, or error response)
 */
internal sealed class WAToastMessage(
    val durationMillis: Long = 2000L,
) {
    /**
     * The duration is forwarded to durationMillis, so both read the same value, 2000 ms unless
     * given.
     */
    data class Raw(
        val text: String,
        val duration: Long = 2000L,
    ) : WAToastMessage(duration)

    data class Resource(
        @StringRes val id: Int,
        val duration: Long = 2000L,
    ) : WAToastMessage(duration)

    /**
     * T is left open so any NetworkResponse can be wrapped; resolution reads only its error
     * fields.
     */
    data class Error<T>(
        val response: NetworkResponse<T>,
        val duration: Long = 2000L,
    ) : WAToastMessage(duration)
}
