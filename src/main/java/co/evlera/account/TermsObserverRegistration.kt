/*
 * Starts the app-start check, then registers the service's lifecycle observer on the whole process
 * lifecycle.
 */
package co.evlera.account

import androidx.lifecycle.ProcessLifecycleOwner
import kotlinx.coroutines.CoroutineScope

fun CoroutineScope.registerCheckUpdatedTermsObserver() {
    EvleraService.resumeAppStartCheck()
    ProcessLifecycleOwner.get().lifecycle.addObserver(EvleraService.lifecycleObserver)
}
