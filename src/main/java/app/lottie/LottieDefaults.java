/*
 * Holds a singleton INSTANCE and shared constants, and INFINITE_ITERATIONS is set to
 * Integer.MAX_VALUE, the largest value an int iteration count can hold.
 */
package app.lottie;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 1)
public final class LottieDefaults {

    @org.jetbrains.annotations.NotNull
    public static final LottieDefaults INSTANCE = new LottieDefaults();

    public static final int INFINITE_ITERATIONS = Integer.MAX_VALUE;

    public static final int $stable = 0;
}
