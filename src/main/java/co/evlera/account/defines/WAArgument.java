/*
 * Gathers five string constants named for SNS sign-in data behind one shared INSTANCE; the class
 * holds no state, so every caller reads the same fixed values.
 */
package co.evlera.account.defines;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 1)
public final class WAArgument {

    public static final int $stable = 0;

    @NotNull
    public static final WAArgument INSTANCE = new WAArgument();

    /**
     * Each value repeats its constant's own name, which keeps all five keys distinct.
     */
    @NotNull
    public static final String SNS_AUTH_CODE = "SNS_AUTH_CODE";

    @NotNull
    public static final String SNS_EMAIL = "SNS_EMAIL";

    @NotNull
    public static final String SNS_ID_TOKEN = "SNS_ID_TOKEN";

    @NotNull
    public static final String SNS_IS_SIGNUP_OTP_VERIFIED = "SNS_IS_SIGNUP_OTP_VERIFIED";

    @NotNull
    public static final String SNS_SOCIAL_TYPE = "SNS_SOCIAL_TYPE";
}
