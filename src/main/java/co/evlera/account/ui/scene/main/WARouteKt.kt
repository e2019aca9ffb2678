/*
 * Passes the NavHostController to composables through a composition local and uses it to build
 * ViewModels with WAViewModelFactory. Each ViewModel lives as long as the owner it is stored in.
 */
package co.evlera.account.ui.scene.main

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

/**
 * Reading this with no provider higher in the tree throws IllegalStateException.
 */
internal val localNavController = staticCompositionLocalOf<NavHostController> { error("No NavController provided") }

@Composable
internal inline fun <reified VM : ViewModel> routeViewModel(
    navBackStackEntry: NavBackStackEntry? = null,
    key: String? = null
): VM {
    val viewModelStoreOwner = LocalViewModelStoreOwner.current
    val navController = localNavController.current
    // Scope the ViewModel to the back stack entry of the given route, else to the current owner
    val owner = remember(navBackStackEntry, key, navController) {
        // getBackStackEntry throws IllegalArgumentException when no entry with route key is on the
        // stack. remember picks the owner again when the entry, key or controller changes, and
        // callers passing the same key get the same ViewModel instance.
        if (key != null) {
            navController.getBackStackEntry(key)
        } else {
            requireNotNull(viewModelStoreOwner)
        }
    }
    return viewModel(viewModelStoreOwner = owner, factory = WAViewModelFactory)
}
