/*
 * Lists the entry login options, each with an ordering priority and a log label, and maps
 * social-type strings or names back to an option.
 */
package co.evlera.account.ui.scene.main.entry.model

import androidx.annotation.Keep

@Keep
enum class WAEntryLoginType(val orderPriority: Int) {
    EMAIL(1), APPLE(2), GOOGLE(3), TWITTER(4), KAKAO(5);

    val clogSnsType: String?
        get() = when (this) {
            EMAIL -> "EMAIL"
            APPLE -> "Apple"
            GOOGLE -> "Google"
            TWITTER -> "Twitter"
            KAKAO -> "Kakao"
        }

    companion object {
        /**
         * Matches exact uppercase strings only, so EMAIL, lowercase input and null all give null.
         */
        internal fun findBySocialType(socialType: String?): WAEntryLoginType? {
            return when (socialType) {
                "APPLE" -> APPLE
                "GOOGLE" -> GOOGLE
                "TWITTER" -> TWITTER
                "KAKAO" -> KAKAO
                else -> null
            }
        }

        internal fun findTypeByNameOrNull(name: String): WAEntryLoginType?  {
            return try {
                // Uppercasing first lets "kakao" resolve to KAKAO, and an unknown name's exception
                // becomes null.
                valueOf(name.uppercase())
            } catch (e: IllegalArgumentException) {
                return null
            }
        }
    }
}
