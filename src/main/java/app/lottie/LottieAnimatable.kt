package app.lottie

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.airbnb.lottie.LottieComposition

fun createLottieAnimatable(): LottieAnimatable = LottieAnimatableImpl()

/**
 * Create and remember a [LottieAnimatable].
 */
@Composable
fun rememberLottieAnimatable(): LottieAnimatable = remember { createLottieAnimatable() }

/**
 * Snaps to the start of the clip (its end when the speed is negative) and resets the iteration to 1.
 */
suspend fun LottieAnimatable.animate() {
    // Only the position and iteration are set here. Speed, clip and composition are read from this
    // animatable's current values.
    snapTo(progress = progressFor(composition, clipSpec, speed), iteration = 1)
}

/**
 * Start progress of the clip: its max progress when playing in reverse, else its min progress.
 */
private fun progressFor(
    composition: LottieComposition?,
    framesSpec: LottieClipSpec?,
    speed: Float
): Float {
    // The null-composition cases must come first, because the clip spec needs a composition. A
    // zero speed counts as forward. Example: speed -1 with no composition gives 1f.
    return when {
        speed < 0 && composition == null -> 1f
        composition == null -> 0f
        speed < 0 -> framesSpec?.getMaxProgress(composition) ?: 1f
        else -> framesSpec?.getMinProgress(composition) ?: 0f
    }
}
