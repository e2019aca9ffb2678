/*
 * Returns the nickname after a profile update, which may be null.
 */
package co.evlera.account.repository.entity.response

data class UpdateProfileResponse(val nickname: String?)
