package co.evlera.account.wds.ui

import com.airbnb.lottie.compose.LottieAnimatable
import com.airbnb.lottie.compose.LottieCompositionResult
import kotlinx.coroutines.delay

// Waits for the optional delay, then plays the stroke button's Lottie composition with default settings.
internal suspend fun animateStrokeButton(
    delayMillis: Long?,
    animation: LottieAnimatable,
    compositionResult: LottieCompositionResult,
) {
    // Null means no wait. delay is cancellable, so cancelling here skips playback.
    delayMillis?.let { delay(it) }

    animation.animate(compositionResult.value)
}
