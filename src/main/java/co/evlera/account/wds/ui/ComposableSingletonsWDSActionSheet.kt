/*
 * Provides one shared composable lambda with an S_2 receiver that draws nothing.
 */
package co.evlera.account.wds.ui

import androidx.compose.foundation.layout.S_2
import androidx.compose.runtime.Composable

internal val emptyActionSheetContent: @Composable S_2.() -> Unit = {}
