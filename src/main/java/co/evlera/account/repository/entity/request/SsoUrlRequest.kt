/*
 * Carries a target service ID and URL, hashed as 31 * h(targetServiceId) + h(targetUrl).
 */
package co.evlera.account.repository.entity.request

data class SsoUrlRequest(
    val targetServiceId: String = "",
    val targetUrl: String = "",
) {

    override fun hashCode(): Int {
        var result = targetServiceId.hashCode()
        result = result * 31 + targetUrl.hashCode()

        return result
    }
}
