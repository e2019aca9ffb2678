package feature.onboarding

import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.compose.navigation
import app.onboarding.setnickname.SetNicknameRoute
import feature.login.LoginRoute
import onboarding.LoginDestination
import onboarding.NicknameDestination
import onboarding.PermissionDestination
import permission.ConfirmPermissionsRoute

/**
 * The onboarding steps the splash sends a user through (permissions, login, nickname), nested
 * under [route] so that leaving for home pops them all.
 */
object OnboardingGraph {
    const val route = "onboarding"

    fun register(builder: NavGraphBuilder) {
        builder.navigation(startDestination = PermissionDestination().route, route = route) {
            composable(PermissionDestination().route) { ConfirmPermissionsRoute() }
            composable(LoginDestination().route) { LoginRoute() }
            composable(NicknameDestination().route) { SetNicknameRoute() }
        }
    }
}
