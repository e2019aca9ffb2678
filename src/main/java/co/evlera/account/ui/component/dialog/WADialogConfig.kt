/*
 * Describes one dialog by its type, string resource ids, button layout and cancel flags; title and
 * negative button ids default to null.
 */
package co.evlera.account.ui.component.dialog

import co.evlera.account.wds.ui.ButtonType

data class WADialogConfig(
    val type: WADialogType,
    val titleResId: Int? = null,
    val messageResId: Int,
    val positiveButtonResId: Int,
    val negativeButtonResId: Int? = null,
    val buttonType: ButtonType = ButtonType.Horizontal,
    val cancellable: Boolean = true,
    val cancelOnTouchOutside: Boolean = true,
)
