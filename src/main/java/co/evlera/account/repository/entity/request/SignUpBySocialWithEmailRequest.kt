/*
 * Holds a social sign-up request with an email and hashes every property in declaration order,
 * multiplying the running hash by 31 before adding each property's hash.
 */
package co.evlera.account.repository.entity.request

data class SignUpBySocialWithEmailRequest(
    val email: String = "",
    val idToken: String = "",
    val nickname: String? = null,
    val termsAgreements: List<TermsAgreementRequest> = emptyList(),
    val authCode: String = "",
    val timeZone: String? = null,
    val blockOverseasSignin: Boolean? = null,
) {

    // Multiplies the running hash by 31 and adds this string's hash.
    @Suppress("NOTHING_TO_INLINE")
    private inline infix fun String.combineHash(
        result: Int,
    ): Int = result * 31 + hashCode()

    override fun hashCode(): Int {
        var result = email combineHash 0
        result = idToken combineHash result
        // Nullable fields call Kotlin's nullable hashCode, which gives 0 for null, instead of the
        // String-only combineHash.
        result = result * 31 + nickname.hashCode()
        result = result * 31 + termsAgreements.hashCode()
        result = authCode combineHash result
        result = result * 31 + timeZone.hashCode()
        result = result * 31 + blockOverseasSignin.hashCode()

        return result
    }
}
