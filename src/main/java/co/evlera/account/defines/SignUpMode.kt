package co.evlera.account.defines

/**
 * How the old flow's sign-up goes on: by e-mail, a social account quickly linked, a social account
 * with an e-mail typed, or a signed-in user whose profile or service connection is missing.
 */
enum class SignUpMode { SIGN_UP, SOCIAL_QUICK_LINK, SOCIAL_EMAIL, USER_INFO_REQUIRED }
