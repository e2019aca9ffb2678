/*
 * Unchecked exception with a numeric code; a null code becomes UNDEFINED, -1.
 */
package co.evlera.account.external.model

// 위버스 계정 예외
class AccountException(
    message: String?,
    code: Int?,
) : RuntimeException(message) {
    val code = code ?: UNDEFINED

    companion object {
        const val UNDEFINED = -1
    }
}
