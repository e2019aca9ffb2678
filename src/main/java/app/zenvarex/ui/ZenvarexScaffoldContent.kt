/*
 * Supplies a scaffold's body as a composable lambda that receives the scaffold's content padding.
 * Each composition publishes the notification consumer map and the current overlay state through
 * composition locals. It then lays out the navigation host in the padded area, followed by a dim
 * layer whose height is read from the bottom sheet. The graph builder registers route groups in a
 * fixed sequence.
 */
package app.zenvarex.ui

import analytics.AnalyticsTracker
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.RecomposeScope
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import archive.registerArchiveRoutes
import app.inapp.notification.LocalNotificationConsumers
import destinations.DestinationGraph
import home.navigation.homeNavigationContent as setHomeNavigationContent
import app.live.navigation.registerLiveRoutes
import app.album.navigation.mediaRoute as addMediaRoute
import message.navigation.messageRoute as addMessageGraph
import navigation.PhoningNavHost
import app.notification.NotificationItem
import overlay.LocalOverlayState
import overlay.OverlayState
import app.podcast.navigation.registerPodcastRoutes
import app.settings.navigation.registerSettingsLambdas
import start.StartRoute
import subscription.navigation.subscriptionRoute

@OptIn(ExperimentalMaterial3Api::class)
class ZenvarexScaffoldContent(
	private val consumers: MutableMap<RecomposeScope, (NotificationItem) -> Boolean>,
	private val overlayState: State<OverlayState>,
	private val navController: NavHostController,
	private val sheetState: BottomSheetScaffoldState
) : @Composable (PaddingValues) -> Unit {

	@Composable
	override fun invoke(padding: PaddingValues) {
		CompositionLocalProvider(
			LocalNotificationConsumers provides consumers,
			LocalOverlayState provides overlayState.value,
		) {
			PhoningNavHost(
				navController = navController,
				startDestination = StartRoute,
				modifier =
					Modifier
						.fillMaxSize()
						.padding(padding)
						.consumeWindowInsets(padding)
						.windowInsetsPadding(WindowInsets.safeDrawing.only(WindowInsetsSides.Horizontal)),
				builder =
					remember(navController) {
						{
							// The builder is passed to AnalyticsTracker first and to
							// DestinationGraph last, with the feature route registrations running
							// in between.
							AnalyticsTracker.register(this)
							setHomeNavigationContent()
							addMediaRoute(navController = navController)
							registerLiveRoutes(navController = navController)
							registerPodcastRoutes()
							registerSettingsLambdas()
							registerArchiveRoutes(navController = navController)
							addMessageGraph(navController = navController)
							subscriptionRoute(navController = navController)
							DestinationGraph.register(this)
						}
					},
			)
			showDimLayer(
				modifier = Modifier.fillMaxSize(),
				getBarHeight = remember(sheetState) { { sheetState.bottomSheetState.requireOffset() } },
			)
		}
	}
}
