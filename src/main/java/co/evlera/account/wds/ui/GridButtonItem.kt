/*
 * Describes one grid button: its label, optional key and icon, and selected state.
 */
package co.evlera.account.wds.ui

import androidx.annotation.DrawableRes

data class GridButtonItem(
    val key: String? = null,
    val text: String,
    @DrawableRes val leftIconResId: Int? = null,
    val selected: Boolean = false,
)
