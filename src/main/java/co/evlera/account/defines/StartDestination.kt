/*
 * Lists the possible start screens and parses one from text.
 */
package co.evlera.account.defines

enum class StartDestination {
    ENTRY,
    SIGNIN,
    SIGNUP,
    UPDATED_TERMS,
    AD_TERMS,
    NICKNAME,
    TIMEZONE,
    TIMEZONE_MOVED,
    ;

    companion object {
        /**
         * Matches names ignoring case, so "signin" gives SIGNIN; null or unknown text yields
         * ENTRY.
         */
        fun fromString(str: String?): StartDestination =
            entries.firstOrNull { it.name.equals(str, ignoreCase = true) } ?: ENTRY
    }
}
