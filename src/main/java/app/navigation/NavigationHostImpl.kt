package app.navigation

import androidx.navigation.NavOptions
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

/** The root graph's route: popping up to it, inclusive, clears the whole back stack. */
const val ROOT_GRAPH_ROUTE = "root"

@Singleton
class NavigationHostImpl @Inject constructor() : NavigationHost {
    private val commands = MutableSharedFlow<NavCommand>(extraBufferCapacity = 16, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    override val observeStates: Flow<NavCommand> get() = commands

    override fun resetState() {
        commands.tryEmit(NavCommand.Restart)
    }

    override fun close() {
        commands.tryEmit(NavCommand.Close)
    }

    override fun tryNavigateTo(route: String, popUpTo: String?, inclusive: Boolean, launchSingleTop: Boolean) {
        commands.tryEmit(NavCommand.NavigateTo(route, popUpTo, inclusive, launchSingleTop))
    }

    override fun tryNavigateTo(route: Destination, navOptions: NavOptions?, clearBackStack: Boolean) {
        val popUpTo = if (clearBackStack) ROOT_GRAPH_ROUTE else navOptions?.popUpToRoute
        val inclusive = clearBackStack || navOptions?.isPopUpToInclusive() == true
        tryNavigateTo(route.path, popUpTo, inclusive, navOptions?.shouldLaunchSingleTop() == true)
    }

    override suspend fun navigateTo(route: String, popUpTo: String?, inclusive: Boolean, launchSingleTop: Boolean) {
        commands.emit(NavCommand.NavigateTo(route, popUpTo, inclusive, launchSingleTop))
    }

    override fun pushTag(route: String) {
        commands.tryEmit(NavCommand.Deeplink(route))
    }

    override fun popTag(route: String) {
        commands.tryEmit(NavCommand.ExternalBrowser(route))
    }

    override fun observeTimeout(delayMillis: Long, callback: (Long, Boolean, Boolean) -> Unit) {
        commands.tryEmit(NavCommand.OpenPodcastPlayer(delayMillis, callback))
    }

    override suspend fun popBack(route: String?, inclusive: Boolean) {
        commands.emit(NavCommand.NavigateBack<Unit>(route, inclusive))
    }

    override fun tryPopBack(route: String?, inclusive: Boolean) {
        commands.tryEmit(NavCommand.NavigateBack<Unit>(route, inclusive))
    }

    override fun <T> setResult(value: T) {
        commands.tryEmit(NavCommand.NavigateBack(result = value))
    }

    override fun endSession() = resetState()

    override fun refresh() {
        commands.tryEmit(NavCommand.PermissionSettings)
    }

    override fun openAppSettings() {
        commands.tryEmit(NavCommand.Settings)
    }
}
