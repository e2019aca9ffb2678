/*
 * Wraps one ID token; its hash equals that token's string hash.
 */
package co.evlera.account.repository.entity.request

data class SocialIdTokenRequest(
    val idToken: String,
) {

    override fun hashCode(): Int {
        return idToken.hashCode()
    }
}
