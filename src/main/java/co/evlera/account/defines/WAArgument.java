package co.evlera.account.defines;

import R0.a0_2;

import yo.l_2;

@a0_2(parameters = 1)
public final class WAArgument {

    public static final int $stable = 0;

    @l_2
    public static final WAArgument INSTANCE = new WAArgument();

    @l_2
    public static final String SNS_AUTH_CODE = "SNS_AUTH_CODE";

    @l_2
    public static final String SNS_EMAIL = "SNS_EMAIL";

    @l_2
    public static final String SNS_ID_TOKEN = "SNS_ID_TOKEN";

    @l_2
    public static final String SNS_IS_SIGNUP_OTP_VERIFIED = "SNS_IS_SIGNUP_OTP_VERIFIED";

    @l_2
    public static final String SNS_SOCIAL_TYPE = "SNS_SOCIAL_TYPE";
}
