/*
 * Maps each social login provider to a string value; from() looks providers up by constant name.
 */
package co.evlera.account.defines

enum class SocialType(val value: String) {
    TWITTER("Twitter"),
    GOOGLE("Google"),
    APPLE("Apple"),
    KAKAO("Kakao"),
    NONE("");

    companion object{
        /**
         * Compares the constant name, not value: "GOOGLE" gives GOOGLE, but "Google" or unknown
         * names give NONE.
         */
        fun from(name: String): SocialType = entries.firstOrNull { it.name == name } ?: NONE
    }
}
