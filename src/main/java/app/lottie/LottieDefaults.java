package app.lottie;

import R0.a0_2;

@a0_2(parameters = 1)
public final class LottieDefaults {

    @yo.l_2
    public static final LottieDefaults INSTANCE = new LottieDefaults();

    /**
     * The largest int, so no finite iteration count exceeds it.
     */
    public static final int INFINITE_ITERATIONS = Integer.MAX_VALUE;

    public static final int $stable = 0;
}
