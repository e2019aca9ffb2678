/*
 * Collects navigation commands from a flow and turns each into an action, with emit passing every
 * value to handleEffect. Back, forward, deep link and restart commands drive the
 * NavHostController. Settings, store, browser and close commands go through the activity. Player
 * commands update the player view model and expand or collapse the sheet in the given scope.
 */
package app.zenvarex.ui

import app.destination.RootDestination
import app.navigation.NavCommand
import app.navigation.setNavResultAndPop
import androidx.navigation.NavHostController
import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import podcast.player.PodCastPlayerViewModel

@OptIn(ExperimentalMaterial3Api::class)
public class NavigationEventCollector(
    private val navHost: NavHostController,
    private val activity: ComponentActivity,
    private val playerViewModel: PodCastPlayerViewModel,
    private val sheetState: SheetState,
    private val scope: CoroutineScope,
) : FlowCollector<NavCommand> {

    override suspend fun emit(value: NavCommand) {
        handleEffect(value)
    }

    suspend fun handleEffect(effect: NavCommand) {
        when (effect) {
            is NavCommand.NavigateBack<*> -> {
                val result = effect.result
                // A non-null result takes priority: it is handed back to the previous screen as
                // the entry pops, and destination and inclusive are not used.
                if (result != null) {
                    navHost.setNavResultAndPop(result)
                } else {
                    val destination = effect.destination
                    // Without a result, this pops back to the given destination, also removing it
                    // when inclusive is true, or pops only the top entry when no destination is
                    // set.
                    if (destination != null) {
                        navHost.popBackStack(destination, effect.inclusive)
                    } else {
                        navHost.popBackStack()
                    }
                }
            }

            is NavCommand.NavigateTo -> navHost.navigate(effect.destination) {
                launchSingleTop = effect.isSingleTop
                // popUpTo is added only when a route is given, and inclusive then removes that
                // route as well.
                effect.popUpToDestination?.let { route ->
                    popUpTo(route) {
                        inclusive = effect.inclusive
                    }
                }
            }

            is NavCommand.Deeplink -> {
                val deepLink = Uri.parse(effect.deepLink)

                // Links the graph does not declare are dropped, since navigate would throw for
                // them.
                if (navHost.graph.hasDeepLink(deepLink)) {
                    navHost.navigate(deepLink)
                }
            }

            is NavCommand.Restart -> navHost.navigate(RootDestination.route) {
                // Popping up to the graph's own id inclusively clears the whole back stack, so the
                // root screen starts fresh.
                popUpTo(navHost.graph.id) {
                    inclusive = true
                }
            }

            is NavCommand.Settings -> openAppSettings(activity)
            is NavCommand.PermissionSettings -> openNotificationSettingsScreen(activity)
            is NavCommand.PlayStore -> openOwnStoreListing(activity)
            is NavCommand.Close -> activity.finish()
            is NavCommand.ExternalBrowser -> openWebLink(activity, effect.url)
            is NavCommand.OpenPodcastPlayer -> {
                playerViewModel.setPlayTime(effect.episodeId, effect.onUpdateEpisode)
                expandPodcastPlayerAsync(sheetState, scope)
            }

            is NavCommand.ClosePodcastPlayer -> collapsePodcastPlayerAsync(sheetState, scope)
        }
    }
}
