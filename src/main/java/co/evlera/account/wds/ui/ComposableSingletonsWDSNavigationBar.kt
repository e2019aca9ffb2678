/*
 * Shares an empty bar-content lambda and two lambdas that draw the navigation bar's close icon.
 */
package co.evlera.account.wds.ui

import androidx.compose.runtime.Composable

internal val emptyNavigationBarContent: @Composable () -> Unit = {}

internal val navigationBarDefaultCloseIcon: @Composable () -> Unit = {
    WDSNavigationBar.CloseIcon()
}

/**
 * Draws the same icon but passes false instead of the default argument.
 */
internal val navigationBarCloseIcon: @Composable () -> Unit = {
    WDSNavigationBar.CloseIcon(false)
}
