// Stand-in for the social sign-in providers (Google, Apple and X through Firebase, Kakao): no
// provider is reached. Each hands back an id token for the account set in the settings
// zenvarex.signin.<provider>.{sub,email,name,age} (defaults: <provider>-user / <provider>.user@example.com;
// an empty email: the provider gives none),
// or is cancelled when zenvarex.signin.<provider>.cancel=true. The token is an unsigned JWT
// (header.payload.) that the account server stand-in reads.
package stubs.signin

import java.util.Base64

object SignInStandIn {
    class Account(val idToken: String, val email: String, val name: String)

    /** The account the provider signs in, or null when the person cancels. */
    fun signIn(provider: String): Account? {
        fun setting(key: String) = System.getProperty("zenvarex.signin.$provider.$key")
        if (setting("cancel") == "true") return null
        val sub = setting("sub") ?: "$provider-user"
        val email = setting("email") ?: "$provider.user@example.com"
        val name = setting("name") ?: "${provider.replaceFirstChar { it.uppercase() }} User"
        val age = setting("age")?.let { ""","age":$it""" }.orEmpty()
        val emailClaim = if (email.isEmpty()) "" else ""","email":"$email""""
        val payload = """{"iss":"$provider","sub":"$sub"$emailClaim,"name":"$name"$age}"""
        val encoder = Base64.getUrlEncoder().withoutPadding()
        val token = encoder.encodeToString("""{"alg":"none"}""".toByteArray()) + "." +
            encoder.encodeToString(payload.toByteArray()) + "."
        return Account(token, email, name)
    }
}
