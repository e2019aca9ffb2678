/*
 * Wraps the radio button preview content in one shared composable lambda.
 */
package co.evlera.account.wds.ui

import androidx.compose.runtime.Composable

internal val radioButtonPreviewContent: @Composable () -> Unit = {
    WDSRadioButtonPreviewContent()
}
