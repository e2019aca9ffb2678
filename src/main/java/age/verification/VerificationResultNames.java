/*
 * Holds the route and key strings for the age verification pop-up and maps each
 * AgeVerificationResult constant to a fixed lowercase name; describe only delegates to toWireName,
 * so both return identical strings.
 */
package age.verification;

import app.model.AgeVerificationResult;
import kotlin.NoWhenBranchMatchedException;
import org.jetbrains.annotations.NotNull;

public final class VerificationResultNames {

    @NotNull
    public static final String ageVerificationPath = "pop_up/age_verification";

    @NotNull
    public static final String resultKey = "result";

    @NotNull
    public static final String resultRoute = "result";

    public static final String describe(AgeVerificationResult verificationOutcome) {
        return toWireName(verificationOutcome);
    }

    public static final String toWireName(AgeVerificationResult verificationOutcome) {
        // Names do not always match the constants: NO_SUPERVISOR_VERIFICATION gives
        // "no_supervisor" and REQUIRE_GOOGLE_PLAY_STORE_UPDATE gives "require_play_store_update".
        // A null argument fails at the switch with NullPointerException, and a constant not listed
        // here reaches default and throws.
        switch (verificationOutcome) {
            case ALLOW_ACCESS:
                return "allow_access";
            case RESTRICT_UNDER_13:
                return "restrict_under_13";
            case NO_AUTHENTICATION:
                return "no_authentication";
            case NO_SUPERVISOR_VERIFICATION:
                return "no_supervisor";
            case REQUIRE_GOOGLE_PLAY_STORE_UPDATE:
                return "require_play_store_update";
            case REQUIRE_GOOGLE_PLAY_SERVICE_UPDATE:
                return "require_play_service_update";
            case REQUIRE_SDK_UPDATE:
                return "require_sdk_update";
            case COMMON_ERROR:
                return "common_error";
            default:
                throw new NoWhenBranchMatchedException();
        }
    }
}
