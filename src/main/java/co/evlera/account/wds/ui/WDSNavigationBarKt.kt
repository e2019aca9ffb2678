/*
 * Renders CloseNoTitleAppBar in the Compose preview with a background and an empty close handler.
 */
package co.evlera.account.wds.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

@Preview(name = "CloseNoTitleAppBar Preview", showBackground = true)
@Composable
fun CloseNoTitleAppBarPreview() {
    WDSNavigationBar.CloseNoTitleAppBar {}
}
