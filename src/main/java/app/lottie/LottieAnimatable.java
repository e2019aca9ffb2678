/*
 * Declares the animation contract on top of LottieAnimationState: two core methods that each take
 * a trailing continuation, plus static helpers that fill in omitted arguments. The helpers read a
 * bit mask and, for each flagged argument, take the current value from the same LottieAnimatable
 * or use a fixed default. They then call animateCore or snapToCore with the resolved values. A
 * non-null marker makes either helper throw before anything is read.
 */
package app.lottie;

import Rk.X0_2;

import androidx.compose.runtime.O3_2;

@O3_2
public interface LottieAnimatable extends LottieAnimationState {

    @yo.m_2
    Object animateCore(@yo.m_2 com.airbnb.lottie.k_2 composition, int clipStart, int iterations, boolean reversed, float speed, @yo.m_2 ClipSpec clipSpec, float initialProgress, boolean continueFromPrevious, @yo.l_2 RepeatMode repeatMode, boolean ignoreSystemSettings, boolean useFrameRate, @yo.l_2 cl.f_2<? super X0_2> continuation);

    @yo.m_2
    Object snapToCore(@yo.m_2 com.airbnb.lottie.k_2 composition, float progress, int clipStart, boolean progressChanged, @yo.l_2 cl.f_2<? super X0_2> continuation);

    final class LottieAnimatableDefaults {

        // Bits of mask mark the arguments that take their default value
        public static Object animate$default(LottieAnimatable lottieAnimatable, com.airbnb.lottie.k_2 composition, int requestedClipStart, int requestedIterations, boolean requestedReversed, float requestedSpeed, ClipSpec requestedClipSpec, float requestedProgress, boolean continueFromPrevious, RepeatMode requestedRepeatMode, boolean ignoreSystemSettings, boolean useFrameRate, cl.f_2 continuation, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: animate");
            }
            // Mask bits 2 through 1024 map in order to clipStart, iterations, reversed, speed,
            // clipSpec, progress, continueFromPrevious, repeatMode, ignoreSystemSettings and
            // useFrameRate, and bit 1 is not read here. For example, mask 6 (2 plus 4) takes
            // clipStart and iterations from the state and keeps every other value as passed.
            int clipStart = (mask & 2) != 0 ? lottieAnimatable.getClipStart() : requestedClipStart;
            int iterations = (mask & 4) != 0 ? lottieAnimatable.getIterations() : requestedIterations;
            boolean isReversed = (mask & 8) != 0 ? lottieAnimatable.isReversed() : requestedReversed;
            float speed = (mask & 16) != 0 ? lottieAnimatable.getSpeed() : requestedSpeed;
            ClipSpec clipSpec = (mask & 32) != 0 ? lottieAnimatable.getClipSpec() : requestedClipSpec;
            // This runs after speed and clipSpec are resolved, so a defaulted progress is computed
            // from the values that actually reach animateCore, not from the raw arguments.
            float initialProgress = (mask & 64) != 0 ? LottieAnimatableKt.progress(composition, clipSpec, speed) : requestedProgress;
            boolean continuePrevious = (mask & 128) != 0 ? false : continueFromPrevious;
            RepeatMode repeatMode = (mask & 256) != 0 ? RepeatMode.Immediately : requestedRepeatMode;
            boolean ignoreSystem = (mask & 512) != 0 ? false : ignoreSystemSettings;
            boolean frameRate = (mask & 1024) != 0 ? false : useFrameRate;
            return lottieAnimatable.animateCore(composition, clipStart, iterations, isReversed, speed, clipSpec, initialProgress, continuePrevious, repeatMode, ignoreSystem, frameRate, continuation);
        }

        /**
         * Delegates to LottieAnimationStateDefaults, which ignores its argument and returns
         * Long.MIN_VALUE.
         */
        public static long getStartFrameNanos(@yo.l_2 LottieAnimatable lottieAnimatable) {
            return LottieAnimationState.LottieAnimationStateDefaults.getDefaultFrameTime(lottieAnimatable);
        }

        public static Object snapTo$default(LottieAnimatable lottieAnimatable, com.airbnb.lottie.k_2 requestedComposition, float requestedProgress, int requestedClipStart, boolean progressChanged, cl.f_2 continuation, int mask, Object marker) {
            com.airbnb.lottie.k_2 composition;
            float progress;
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: snapTo");
            }
            if ((mask & 1) != 0) {
                composition = lottieAnimatable.getComposition();
            } else {
                composition = requestedComposition;
            }
            if ((mask & 2) != 0) {
                progress = lottieAnimatable.getProgress();
            } else {
                progress = requestedProgress;
            }
            // With mask bit 8 set, progressChanged becomes progress != getProgress(). If bit 2
            // also defaulted progress to getProgress(), this compares the state value with itself
            // and is false for any non-NaN progress.
            return lottieAnimatable.snapToCore(composition, progress, (mask & 4) != 0 ? lottieAnimatable.getClipStart() : requestedClipStart, (mask & 8) != 0 ? progress != lottieAnimatable.getProgress() : progressChanged, continuation);
        }
    }
}
