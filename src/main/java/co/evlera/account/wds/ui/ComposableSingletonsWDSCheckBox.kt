/*
 * Wraps the checkbox preview in a single shared composable lambda.
 */
package co.evlera.account.wds.ui

import androidx.compose.runtime.Composable

internal val checkBoxPreviewContent: @Composable () -> Unit = {
    PreviewWDSCheckBox()
}
