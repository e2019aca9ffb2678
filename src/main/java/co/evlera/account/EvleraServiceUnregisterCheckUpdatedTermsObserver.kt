/*
 * Removes the shared observer from the process lifecycle and clears its registration flag.
 */
package co.evlera.account

import androidx.lifecycle.ProcessLifecycleOwner

internal suspend fun unregisterCheckUpdatedTermsObserver() {
    ProcessLifecycleOwner.get().lifecycle.removeObserver(EvleraService.lifecycleObserver)
    EvleraService.termsObserverRegistered = false
}
