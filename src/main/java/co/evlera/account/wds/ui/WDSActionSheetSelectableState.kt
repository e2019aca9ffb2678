/*
 * Keeps an action sheet's visibility and its selected menu item in Compose mutable state, so
 * composables reading them recompose when hide, show or select changes them. The companion saver
 * writes both values as a two-element list and rebuilds a new state from it.
 */
package co.evlera.account.wds.ui

import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.listSaver

@Stable
class WDSActionSheetSelectableState(
    show: Boolean,
    selectedItem: WDSSelectableMenuItem = NoneSelectableMenuItem.INSTANCE,
) : WDSActionSheetStateBase {
    private val showState = mutableStateOf(show)
    private val selectedItemState = mutableStateOf(selectedItem)

    val selectedItem: WDSSelectableMenuItem
        get() = selectedItemState.value

    override val show: Boolean
        get() = showState.value

    fun hide() { showState.value = false }
    fun select(menuItem: WDSSelectableMenuItem) { selectedItemState.value = menuItem }
    fun show() { showState.value = true }

    override fun toString(): String =
        "WDSActionSheetSelectableState(show=$show, selectedItem=$selectedItem)"

    companion object {
        /**
         * Reads by position in the order save writes them: index 0 is show, index 1 the selected
         * item; a shorter or reordered list fails on the index or the cast.
         */
        private fun restoreFromList(list: List<Any>): WDSActionSheetSelectableState =
            WDSActionSheetSelectableState(
                show = list[0] as Boolean,
                selectedItem = list[1] as WDSSelectableMenuItem,
            )

        val saver: Saver<WDSActionSheetSelectableState, Any> = listSaver<WDSActionSheetSelectableState, Any>(
            save = {
                listOf(it.show, it.selectedItem)
            },
            restore = {
                restoreFromList(it)
            }
        )
    }
}
