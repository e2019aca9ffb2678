/*
 * Wraps the standard and alternative text field previews in shared composable lambdas.
 */
package co.evlera.account.wds.ui

import androidx.compose.runtime.Composable

internal val textFieldPreviewContent: @Composable () -> Unit = {
    WDSTextFieldPreviewContent()
}

internal val textFieldAlternativePreviewContent: @Composable () -> Unit = {
    WDSTextFieldAlternativePreviewContent()
}
