package app.model

/** What the start-up age check lets the user do; every value but ALLOW_ACCESS shows a dialog. */
enum class AgeVerificationResult {
    ALLOW_ACCESS,
    RESTRICT_UNDER_13,
    NO_AUTHENTICATION,
    NO_SUPERVISOR_VERIFICATION,
    REQUIRE_GOOGLE_PLAY_STORE_UPDATE,
    REQUIRE_GOOGLE_PLAY_SERVICE_UPDATE,
    REQUIRE_SDK_UPDATE,
    COMMON_ERROR,
}
