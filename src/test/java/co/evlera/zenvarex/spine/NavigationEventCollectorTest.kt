/*
 * Tests NavigationEventCollector against a real NavHostController on a Robolectric
 * ComponentActivity whose graph has four empty composable routes. Commands either come from a
 * NavigationHostImpl's state flow collected into the collector, or are passed to handleEffect
 * directly. The test then reads back the back stack, the current route, the saved state and any
 * started intents. The podcast player view model the collector needs is built over proxies that
 * throw on use, so a command that reached the player would fail the test.
 */
package co.evlera.zenvarex.spine

import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.ui.unit.Density
import androidx.navigation.NavHostController
import androidx.navigation.compose.ComposeNavigator
import androidx.navigation.compose.composable
import androidx.navigation.createGraph
import app.account.EvleraAccountManager
import app.analytics.EventLogger
import app.data.remote.RemoteApi
import app.data.repository.AccountRepository
import app.navigation.NavCommand
import app.profile.GetUserProfileUseCase
import app.profile.ObserveUserProfileUseCase
import auth.CheckLoginUseCase
import java.lang.reflect.Proxy
import navigation.session.BaseNavigator
import podcast.player.PodCastPlayerViewModel
import podcast.usecases.GetPodcastEpisodeByIdUseCase
import podcast.usecases.GetPodcastEpisodePlaybackUseCase
import podcast.usecases.UpdateLike
import podcast.usecases.UpdatePlayProgress
import app.navigation.NavigationHostImpl
import app.navigation.ROOT_GRAPH_ROUTE
import app.zenvarex.ui.NavigationEventCollector
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import start.StartRoute

@OptIn(ExperimentalMaterial3Api::class)
@RunWith(RobolectricTestRunner::class)
class NavigationEventCollectorTest {
    /**
     * setup() moves the activity through create, start and resume, so the controller gets a live
     * lifecycle owner.
     */
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    /**
     * The controller needs a lifecycle owner, a view model store and a ComposeNavigator before a
     * graph of composable destinations can be set, and the graph starts at StartRoute's route.
     */
    private val nav = NavHostController(activity).apply {
        setLifecycleOwner(activity)
        setViewModelStore(activity.viewModelStore)
        navigatorProvider.addNavigator(ComposeNavigator())
        graph = createGraph(startDestination = StartRoute.route, route = ROOT_GRAPH_ROUTE) {
            composable(StartRoute.route) {}
            composable("login") {}
            composable("home") {}
            composable("detail/{id}") {}
        }
    }
    /**
     * Dispatchers.Unconfined starts launched work on the calling thread and runs it up to its
     * first suspension, so effects can land before the assertions.
     */
    private val collector = NavigationEventCollector(nav, activity, playerViewModel(), SheetState(false, Density(1f)), CoroutineScope(Dispatchers.Unconfined))

    /** The podcast player sheet's view model, over parts that none of these commands reaches. */
    private fun playerViewModel(): PodCastPlayerViewModel {
        // A java.lang.reflect.Proxy for the interface. hashCode, equals and toString return fixed
        // values so the proxy can be stored and compared, and every other call throws with the
        // method's name.
        fun <T> none(type: Class<T>): T = type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, m, _ ->
            when (m.name) { "hashCode" -> 0; "equals" -> false; "toString" -> type.simpleName; else -> error("not used: ${m.name}") }
        })
        // One RemoteApi proxy backs all four podcast use cases, and one AccountRepository proxy
        // backs both profile use cases.
        val podcasts = none(RemoteApi::class.java)
        val accounts = none(AccountRepository::class.java)
        return PodCastPlayerViewModel(
            none(EventLogger::class.java), GetPodcastEpisodeByIdUseCase(podcasts), GetPodcastEpisodePlaybackUseCase(podcasts),
            ObserveUserProfileUseCase(accounts, GetUserProfileUseCase(accounts, CheckLoginUseCase(EvleraAccountManager(activity)))),
            none(BaseNavigator::class.java), Dispatchers.Unconfined, UpdateLike(podcasts), UpdatePlayProgress(podcasts),
        )
    }

    private fun route() = nav.currentBackStackEntry?.destination?.route
    /**
     * The graph's own route entry is dropped, leaving destination routes from bottom to top.
     */
    private fun stack() = nav.currentBackStack.value.mapNotNull { it.destination.route }.filter { it != ROOT_GRAPH_ROUTE }

    /** The host's requests reach the nav controller as the commands say, in order. */
    @Test fun hostRequestsRunOnTheNavController() = runBlocking {
        val host = NavigationHostImpl()
        host.tryNavigateTo("login")
        host.tryNavigateTo("home", popUpTo = "login", inclusive = true)
        host.tryNavigateTo("detail/7")
        host.setResult("picked")
        // take(4) ends collection after four states, one per request above, so collect returns
        // instead of waiting on the flow.
        host.observeStates.take(4).collect(collector)
        // Trace: start then login; home with login popped inclusively gives start, home; detail/7
        // is pushed on top; the result request then leaves start, home with the value in home's
        // saved state.
        assertEquals(listOf(StartRoute.route, "home"), stack())
        assertEquals("picked", nav.currentBackStackEntry?.savedStateHandle?.get<String>(app.navigation.NAV_RESULT_KEY))
    }

    @Test fun restartClearsTheStackToTheStartRoute() = runBlocking {
        nav.navigate("login"); nav.navigate("home")
        // Restart must drop login and home and leave only the start route.
        collector.handleEffect(NavCommand.Restart)
        assertEquals(listOf(StartRoute.route), stack())
    }

    @Test fun linksOutsideTheGraphLeaveIt() = runBlocking {
        // A deep link that matches no route must leave the controller on the start route.
        collector.handleEffect(NavCommand.Deeplink("zenvarex://nowhere/1"))
        assertEquals(StartRoute.route, route())
        // An external address becomes an ACTION_VIEW intent carrying that address. The Robolectric
        // shadow records it without launching anything, and navigation stays put.
        collector.handleEffect(NavCommand.ExternalBrowser("https://example.org/terms"))
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://example.org/terms", opened.dataString)
        assertEquals(StartRoute.route, route())
        // Close finishes the hosting activity.
        collector.handleEffect(NavCommand.Close)
        assertTrue(activity.isFinishing)
    }
}
