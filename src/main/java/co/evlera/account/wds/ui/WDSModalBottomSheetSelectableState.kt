/*
 * Holds a bottom sheet's visibility and its selected menu item as two Compose snapshot states, so
 * composables that read show or selectedItem recompose when show(), hide() or select() change
 * them. The companion saver flattens both values into a two-element list and rebuilds a fresh
 * instance from it. This lets rememberSaveable keep the state when the host is recreated.
 */
package co.evlera.account.wds.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.SaverScope
import androidx.compose.runtime.saveable.listSaver

@Stable
class WDSModalBottomSheetSelectableState(
    show: Boolean,
    selectedItem: WDSSelectableMenuItem = NoneSelectableMenuItem.INSTANCE,
) : WDSModalBottomSheetStateBase {
    private val showState: MutableState<Boolean> = mutableStateOf(show)

    override val show: Boolean
        get() = showState.value

    private val selectedItemState: MutableState<WDSSelectableMenuItem> =
        mutableStateOf(selectedItem)

    fun select(menuItem: WDSSelectableMenuItem) {
        selectedItemState.value = menuItem
    }

    val selectedItem: WDSSelectableMenuItem
        get() = selectedItemState.value

    fun show() {
        showState.value = true
    }

    fun hide() {
        showState.value = false
    }

    override fun toString(): String {
        return "WDSModalBottomSheetSelectableState(show=$show, selectedItem=$selectedItem)"
    }

    companion object {
        /**
         * Writes the visibility flag first and the selected item second. restoreFromList reads
         * them back in that order.
         */
        private fun SaverScope.saveToList(
            savedStates: WDSModalBottomSheetSelectableState,
        ): List<Any?> {
            return listOf(
                savedStates.show,
                savedStates.selectedItem,
            )
        }

        /**
         * Reads by position: index 0 must be the Boolean and index 1 the menu item. Changing the
         * order in saveToList without changing it here makes the casts fail.
         */
        private fun restoreFromList(
            list: List<Any?>,
        ): WDSModalBottomSheetSelectableState {
            return WDSModalBottomSheetSelectableState(
                show = list[0] as Boolean,
                selectedItem = list[1] as WDSSelectableMenuItem,
            )
        }

        /**
         * listSaver stores the list from save and passes the same list to restore. Each element
         * must be a value the saveable registry can store.
         */
        val saver: Saver<WDSModalBottomSheetSelectableState, Any> = listSaver(
            save = { saveToList(it) },
            restore = { restoreFromList(it) },
        )
    }
}
