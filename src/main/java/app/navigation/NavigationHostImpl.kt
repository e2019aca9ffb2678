/*
 * Turns each navigation call into a NavCommand and queues it on one unlimited channel.
 * observeStates hands each command to a collector in the order the commands were sent.
 * Non-suspending methods use trySend; with unlimited capacity this succeeds as long as the channel
 * is open. navigateTo and popBack use send, which does not wait for room either. The Destination
 * overload maps NavOptions onto the string overload's arguments.
 */
package app.navigation

import androidx.navigation.NavOptions
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow

/** The root graph's route: popping up to it, inclusive, clears the whole back stack. */
const val ROOT_GRAPH_ROUTE = "root"

/**
 * There is one instance per app, so every caller feeds the same queue.
 */
@Singleton
class NavigationHostImpl @Inject constructor() : NavigationHost {
    // Commands wait here until the activity's collector takes them, so none sent before it starts is lost.
    private val commands = Channel<NavCommand>(Channel.UNLIMITED)

    /**
     * receiveAsFlow gives each command to only one collector; a second collector would split the
     * commands rather than see copies.
     */
    override val observeStates: Flow<NavCommand> = commands.receiveAsFlow()

    override fun resetState() {
        commands.trySend(NavCommand.Restart)
    }

    override fun close() {
        commands.trySend(NavCommand.Close)
    }

    override fun tryNavigateTo(route: String, popUpTo: String?, inclusive: Boolean, launchSingleTop: Boolean) {
        commands.trySend(NavCommand.NavigateTo(route, popUpTo, inclusive, launchSingleTop))
    }

    override fun tryNavigateTo(route: Destination, navOptions: NavOptions?, clearBackStack: Boolean) {
        // clearBackStack overrides navOptions. For example, clearBackStack with popUpTo "settings"
        // non-inclusive becomes popUpTo "root", inclusive. Null options without clearing give
        // popUpTo null and false for both flags.
        val popUpTo = if (clearBackStack) ROOT_GRAPH_ROUTE else navOptions?.popUpToRoute
        val inclusive = clearBackStack || navOptions?.isPopUpToInclusive() == true
        // path is sent, not route, so the target gets the route with its arguments filled in.
        tryNavigateTo(route.path, popUpTo, inclusive, navOptions?.shouldLaunchSingleTop() == true)
    }

    override suspend fun navigateTo(route: String, popUpTo: String?, inclusive: Boolean, launchSingleTop: Boolean) {
        commands.send(NavCommand.NavigateTo(route, popUpTo, inclusive, launchSingleTop))
    }

    override fun pushTag(route: String) {
        commands.trySend(NavCommand.Deeplink(route))
    }

    override fun popTag(route: String) {
        commands.trySend(NavCommand.ExternalBrowser(route))
    }

    override fun observeTimeout(delayMillis: Long, callback: (Long, Boolean, Boolean) -> Unit) {
        commands.trySend(NavCommand.OpenPodcastPlayer(delayMillis, callback))
    }

    override suspend fun popBack(route: String?, inclusive: Boolean) {
        commands.send(NavCommand.NavigateBack<Unit>(route, inclusive))
    }

    override fun tryPopBack(route: String?, inclusive: Boolean) {
        commands.trySend(NavCommand.NavigateBack<Unit>(route, inclusive))
    }

    override fun <T> setResult(value: T) {
        // No route is given, so this is a plain back navigation that carries the value.
        commands.trySend(NavCommand.NavigateBack(result = value))
    }

    /**
     * Sends the same Restart command as resetState.
     */
    override fun endSession() = resetState()

    override fun refresh() {
        commands.trySend(NavCommand.PermissionSettings)
    }

    override fun openAppSettings() {
        commands.trySend(NavCommand.Settings)
    }
}
