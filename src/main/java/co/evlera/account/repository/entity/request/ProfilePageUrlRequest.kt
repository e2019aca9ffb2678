/*
 * Profile page URL body; anchoring is the section's name or null.
 */
package co.evlera.account.repository.entity.request

data class ProfilePageUrlRequest(val anchoring: String?)
