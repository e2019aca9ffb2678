package navigation

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import app.navigation.Destination
import app.navigation.ROOT_GRAPH_ROUTE
import app.navigation.ZenvarexNavHost

/** The app's root nav host; its graph has the route that a cleared back stack pops up to. */
@Composable
fun PhoningNavHost(
    navController: NavHostController,
    startDestination: Destination,
    modifier: Modifier = Modifier,
    builder: NavGraphBuilder.() -> Unit,
) = ZenvarexNavHost(navController, startDestination, modifier, ROOT_GRAPH_ROUTE, builder)
