package app.chat.nav

import androidx.navigation.NavDeepLink
import androidx.navigation.navDeepLink
import destination.DeepLinkDestination
import destination.RouteDestination

/** The channel list; home's messages menu opens it by its deep link. */
object MessageRoute : RouteDestination, DeepLinkDestination {
    override val route: String
        get() = "chat/channels"

    override val deepLinks: List<NavDeepLink>
        get() = listOf(navDeepLink { uriPattern = ChatRoomRoute.DEEP_LINK_BASE })

    override fun buildRoute(): String = route
}
