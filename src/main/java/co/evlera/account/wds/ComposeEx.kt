/*
 * Converts Dp and Int values to sp through a caller-supplied Density.
 */
package co.evlera.account.wds

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

fun Dp.toSp(density: Density) = with(density) { this@toSp.toSp() }
/**
 * The Int is taken as dp first.
 */
fun Int.toTextUnit(density: Density) = this.dp.toSp(density)
