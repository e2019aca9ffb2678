/*
 * Wraps a nullable profile page URL string that callers must null-check.
 */
package co.evlera.account.repository.entity.response

internal data class ProfilePageUrlResponse(
    val profilePageUrl: String?,
)
