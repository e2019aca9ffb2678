package onboarding

import androidx.navigation.NavOptions
import androidx.navigation.navOptions
import app.navigation.Destination

// The onboarding steps the splash leads to; their screens join the graph with the onboarding part.

class PermissionDestination : Destination {
    override val route: String = "permission"
}

class LoginDestination : Destination {
    override val route: String = "login"
}

class NicknameDestination : Destination {
    override val route: String = "nickname"
}

/** Each onboarding step replaces the one before it: the same step is never stacked twice. */
object OnboardingNavOptions {
    fun create(): NavOptions = navOptions { launchSingleTop = true }
}
