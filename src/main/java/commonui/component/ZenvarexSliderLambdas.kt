/*
 * Defines two sample sliders that each show a value of 0.5f on a range up to 1f. Their changes go
 * to a no-op handler, so the value passed in stays 0.5f.
 */
package commonui.component

import androidx.compose.foundation.layout.A3_2
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.ZenvarexThemeTokens

/**
 * Fixed sample sliders that are always passed 0.5f of a 1f maximum, with the active colour also
 * used for the track.
 */
object ZenvarexSliderLambdas {
    /**
     * Reads colours from ZenvarexThemeTokens each time the lambda composes, and trackColor reuses
     * activeColor rather than taking a token of its own.
     */
    val zenvarexSliderLambda: @Composable () -> Unit =
        {
            ZenvarexSlider(
                modifier = A3_2.f(Modifier),
                value = 0.5f,
                maxValue = 1f,
                onValueChange = ::ignoreChange,
                activeColor = ZenvarexThemeTokens.getColors().activeColor(),
                inactiveColor = ZenvarexThemeTokens.getColors().inactiveColor(),
                thumbColor = ZenvarexThemeTokens.getColors().thumbColor(),
                trackColor = ZenvarexThemeTokens.getColors().activeColor()
            )
        }

    /**
     * Discards every value the slider reports, so nothing ever updates the value these samples
     * pass in.
     */
    private fun ignoreChange(value: Float) {
    }

    /**
     * Uses the same values and colours as zenvarexSliderLambda but draws BrightnessSlider, with
     * 8.dp and 180.dp passed to A3_2.y to build its modifier.
     */
    val zenvarexSliderSizedLambda: @Composable () -> Unit =
        {
            BrightnessSlider(
                modifier = A3_2.y(Modifier, 8.dp, 180.dp),
                value = 0.5f,
                maxValue = 1f,
                onValueChange = ::ignoreChange,
                activeColor = ZenvarexThemeTokens.getColors().activeColor(),
                inactiveColor = ZenvarexThemeTokens.getColors().inactiveColor(),
                thumbColor = ZenvarexThemeTokens.getColors().thumbColor(),
                trackColor = ZenvarexThemeTokens.getColors().activeColor()
            )
        }
}
