/*
 * Lets a screen read values from its navigation back stack entry's saved state each time it
 * resumes, and remove chosen keys from that state.
 */
package co.evlera.account.ui.component

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.compose.LocalLifecycleOwner
import co.evlera.account.ui.scene.main.localNavController

@Composable
fun WABackStackSavedStateHandler(
    onResume: (SavedStateHandle?) -> Unit,
) {
    val lifecycleOwner = LocalLifecycleOwner.current
    val navController = localNavController.current
    // Keyed on the lifecycle owner, so a new owner gets a fresh observer only after onDispose has
    // removed the old one.
    DisposableEffect(lifecycleOwner) {
        // Hands the current back stack entry's saved state to the caller each time the screen resumes
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                onResume(navController.currentBackStackEntry?.savedStateHandle)
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }
}

/**
 * Keys that are absent are skipped without error, since remove just returns null for them.
 */
fun SavedStateHandle.removeKeys(vararg keys: String) {
    keys.forEach { key -> remove<Any>(key) }
}
