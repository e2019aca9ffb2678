package co.evlera.account.wds.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable

/**
 * Remembers a [WDSModalBottomSheetSelectableState].
 *
 * When [saveable] is true the state is kept with [rememberSaveable] through
 * [WDSModalBottomSheetSelectableState.saver], otherwise with [remember].
 */
@Composable
fun rememberModalBottomSheetState(
    show: Boolean = false,
    saveable: Boolean = true,
    selectedItem: WDSSelectableMenuItem = NoneSelectableMenuItem.INSTANCE,
): WDSModalBottomSheetSelectableState {
    return if (saveable) {
        // The arguments seed only the first composition. After that, the saved show flag and
        // selection are restored instead.
        rememberSaveable(saver = WDSModalBottomSheetSelectableState.saver) {
            WDSModalBottomSheetSelectableState(
                show,
                selectedItem,
            )
        }
    } else {
        // This survives recompositions only. On recreation the state falls back to the arguments.
        remember { WDSModalBottomSheetSelectableState(show, selectedItem) }
    }
}
