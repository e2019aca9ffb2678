/*
 * A concrete class for the abstract base, with no behaviour of its own.
 */
package co.evlera.account.wds.ui

import androidx.compose.runtime.Stable

@Stable
class WDSDialogStateImpl<T>(
    initialVisible: Boolean = false,
    initialPayload: T? = null,
) : WDSDialogStateBase<T>(initialVisible, initialPayload)
