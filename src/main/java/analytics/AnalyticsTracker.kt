package analytics

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory.Companion.APPLICATION_KEY
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.ComposeNavigator
import androidx.navigation.get
import app.analytics.EventLogger
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * Screen tracking. Registered on the app's nav graph, it follows the back stack of the graph's
 * screens and logs each screen once it shows (its entry resumed) through the app's [EventLogger]: a
 * [SCREEN_VIEW] of the page named by the screen's route.
 */
object AnalyticsTracker {
    const val SCREEN_VIEW = "screen_view"

    private var tracking: Job? = null

    fun register(builder: NavGraphBuilder) {
        val screens = builder.provider[ComposeNavigator::class]
        tracking?.cancel()
        // Posted to the main thread: the navigator's back stack can be read once the graph being
        // built here is set on the nav controller.
        tracking = CoroutineScope(Dispatchers.Main).launch {
            screens.backStack.map { it.lastOrNull() }.distinctUntilChanged().collectLatest { entry ->
                val route = entry?.destination?.route ?: return@collectLatest
                entry.lifecycle.currentStateFlow.first { it.isAtLeast(Lifecycle.State.RESUMED) }
                eventLogger(entry)?.logEvent(route, SCREEN_VIEW, emptyMap())
            }
        }
    }

    private fun eventLogger(entry: NavBackStackEntry): EventLogger? =
        entry.defaultViewModelCreationExtras[APPLICATION_KEY]?.let {
            EntryPointAccessors.fromApplication(it, Logger::class.java).eventLogger()
        }

    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface Logger {
        fun eventLogger(): EventLogger
    }
}
