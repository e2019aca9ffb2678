/*
 * Plays the payment_loading Lottie animation from raw resources in an endless loop, with size and
 * placement set by the caller's modifier.
 */
package co.evlera.account.ui.component.progress

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import co.evlera.account.R
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition

@Composable
fun WALoadingDot(modifier: Modifier = Modifier) {
    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.payment_loading))
    // Progress is driven by the composition state above and repeats forever, so the animation
    // never finishes on its own.
    val progress by animateLottieCompositionAsState(
        composition = composition,
        iterations = LottieConstants.IterateForever
    )

    // Passing progress as a lambda means it is read at draw time rather than during composition.
    LottieAnimation(
        composition = composition,
        progress = { progress },
        modifier = modifier
    )
}
