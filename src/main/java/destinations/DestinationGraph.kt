package destinations

import androidx.navigation.NavGraphBuilder
import app.navigation.composable
// import app.splash.SplashRoute -- joins with its part
import start.StartRoute

/** Registers the start route and the onboarding screens that follow it. */
object DestinationGraph {
    fun register(builder: NavGraphBuilder) {
        builder.composable(StartRoute) {
            // SplashRoute() -- joins with its part (its view model is the onboarding part's)
        }
        // OnboardingGraph.register(builder) -- joins with its part
    }
}
