/*
 * Defines a composable sample lambda that stacks texts on the default surface color, each tinted
 * from WDS.color, then labels the active WDS.theme.
 */
package co.evlera.account.wds

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

val colorSamplesLambda: @Composable () -> Unit = @Composable {
    Column(
        modifier = Modifier.background(WDS.color.surfaceDefault),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text("Primary color", color = WDS.color.textPrimary)
        Text("textGray500 color", color = WDS.color.textGray500)
        Text("textDefault color", color = WDS.color.textDefault)

        // The theme is read during composition, so only the branch matching the current theme adds
        // its label.
        when (WDS.theme) {
            WDSTheme.DARK -> {
                Text("WDSTheme.DARK", color = WDS.color.textDefault)
            }
            WDSTheme.LIGHT -> {
                Text("WDSTheme.LIGHT", color = WDS.color.textDefault)
            }
        }
    }
}
