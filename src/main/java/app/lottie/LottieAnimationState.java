/*
 * Declares read-only animation state exposed as a Float value: composition, timing, clip,
 * iteration, speed and status getters, plus a static default frame time.
 */
package app.lottie;

import androidx.compose.runtime.O3_2;
import androidx.compose.runtime.R3_2;

@O3_2
public interface LottieAnimationState extends R3_2<Float> {

    @yo.m_2
    com.airbnb.lottie.k_2 getComposition();

    long getDuration();

    int getClipStart();

    @yo.m_2
    ClipSpec getClipSpec();

    int getIterations();

    boolean isReversed();

    float getSpeed();

    float getProgress();

    boolean isPlaying();

    boolean isCancelled();

    boolean isAtEnd();

    final class LottieAnimationStateDefaults {

        /**
         * Returns Long.MIN_VALUE for any state, so callers get the same start frame time whatever
         * is passed.
         */
        public static long getDefaultFrameTime(@yo.l_2 LottieAnimationState lottieAnimationState) {
            return Long.MIN_VALUE;
        }
    }
}
