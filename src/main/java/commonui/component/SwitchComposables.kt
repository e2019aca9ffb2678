/*
 * Holds one fixed lambda showing a checked switch labelled All and Miss that ignores changes.
 */
package commonui.component

import androidx.compose.runtime.Composable

object SwitchComposables {
    val switchLambda: @Composable () -> Unit = @Composable {
        ZenvarexSwitch(
            checked = true,
            leftLbl = "All",
            rightLbl = "Miss",
            onCheckedChange = {}
        )
    }
}
