package commonui.component

import androidx.compose.runtime.Composable

object SwitchComposables {
    /**
     * Checked stays true and changes are discarded.
     */
    val switchLambda: @Composable () -> Unit = @Composable {
        LabeledSwitch(
            checked = true,
            textOn = "All",
            textOff = "Miss",
            onCheckedChange = {}
        )
    }
}
