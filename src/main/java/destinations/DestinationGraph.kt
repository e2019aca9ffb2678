package destinations

import androidx.navigation.NavGraphBuilder
import app.navigation.composable
import app.splash.SplashRoute
import feature.onboarding.OnboardingGraph
import start.StartRoute

/** Registers the start route and the onboarding screens that follow it. */
object DestinationGraph {
    fun register(builder: NavGraphBuilder) {
        builder.composable(StartRoute) {
            SplashRoute()
        }
        OnboardingGraph.register(builder)
    }
}
