package app.navigation

import androidx.navigation.NavOptions
import kotlinx.coroutines.flow.Flow

/**
 * Turns the screens' navigation requests into [NavCommand]s, which the activity's collector runs on
 * the nav controller.
 */
interface NavigationHost {
    val observeStates: Flow<NavCommand>

    /** Back to the start route with a cleared back stack (after logout or cleared data). */
    fun resetState()

    fun close()

    fun tryNavigateTo(route: String, popUpTo: String? = null, inclusive: Boolean = false, launchSingleTop: Boolean = false)

    fun tryNavigateTo(route: Destination, navOptions: NavOptions? = null, clearBackStack: Boolean = false)

    suspend fun navigateTo(route: String, popUpTo: String? = null, inclusive: Boolean = false, launchSingleTop: Boolean = false)

    /** Opens a deep link of the app's own graph. */
    fun pushTag(route: String)

    /** Opens an address in the external browser. */
    fun popTag(route: String)

    /** Opens the podcast player on an episode; [callback] hears (episode id, liked, played). */
    fun observeTimeout(delayMillis: Long, callback: (Long, Boolean, Boolean) -> Unit)

    suspend fun popBack(route: String? = null, inclusive: Boolean = false)

    fun tryPopBack(route: String? = null, inclusive: Boolean = false)

    fun popBackStack() = tryPopBack()

    /** Pops the current screen, handing [value] to the one below. */
    fun <T> setResult(value: T)

    /** Starts the app over from its start route. */
    fun endSession()

    /** Opens the system's notification settings of the app. */
    fun refresh()

    /** Opens the system's page of the app (its permissions). */
    fun openAppSettings()
}
