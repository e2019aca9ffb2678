/*
 * Hands a value back to the previous screen through the saved state handle under one key: the
 * sender stores it on the previous back stack entry and pops, and the receiver, then current,
 * reads and removes it.
 */
package app.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.navigation.NavController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

const val NAV_RESULT_KEY = "NavResultKey"

fun <T> NavController.setNavResult(value: T) {
    previousBackStackEntry?.savedStateHandle?.set(NAV_RESULT_KEY, value)
}

@Composable
inline fun <reified T> NavController.observeOnceNavResult(noinline onResult: (T) -> Unit) {
    val resultState = currentBackStackEntry?.savedStateHandle?.getStateFlow<T?>(NAV_RESULT_KEY, null)
        ?.collectAsState()

    // Keying on the value reruns the effect for each new result, and removing it afterward stops
    // it from being delivered again after recomposition.
    LaunchedEffect(resultState?.value) {
        (resultState?.value as? T)?.let {
            onResult(it)
            currentBackStackEntry?.savedStateHandle?.remove<T>(NAV_RESULT_KEY)
        }
    }
}

// Reads the stored result and clears it.
fun <T> NavController.getNavResult(): T? {
    return currentBackStackEntry?.savedStateHandle?.remove<T>(NAV_RESULT_KEY)
}

/**
 * Non-null emissions call getNavResult, which removes the stored value, so onResult sees each
 * stored value at most once while the scope is active.
 */
fun <T> NavController.collectOnceNavResult(scope: CoroutineScope, onResult: (T) -> Unit) {
    currentBackStackEntry?.savedStateHandle?.getStateFlow<T?>(NAV_RESULT_KEY, null)?.let { flow ->
        flow
            .filter { it != null }
            .onEach { getNavResult<T>()?.let { onResult(it) } }
            .launchIn(scope)
    }
}

fun <T> NavController.setNavResultAndPop(value: T) {
    setNavResult(value)
    popBackStack()
}
