package message.navigation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import app.chat.album.ChatAlbumRoute
import app.chat.nav.ChatMediaRoute
import app.chat.nav.ChatMediaViewerRoute
import app.chat.nav.ChatRoomRoute
import app.chat.nav.LongChatRoute
import app.chat.nav.MessageRoute
import app.chat.nav.ChatRoomRoute
import app.chat.nav.ChatMediaViewerRoute
import app.message.home.MessageHomeScreen
import app.message.ui.longMessageRoute
import app.navigation.composable

/**
 * Registers the message screens in the graph. Only the home screen receives the nav controller;
 * the others are built without it.
 */
internal fun NavGraphBuilder.messageRoute(navController: NavHostController) {
    composable(ChatRoomRoute) {
        ChatRoomRoute()
    }
    // The media route is rendered by the album screen.
    composable(ChatMediaRoute) {
        ChatAlbumRoute()
    }
    composable(MessageRoute) {
        MessageHomeScreen(navController)
    }
    composable(LongChatRoute) {
        longMessageRoute()
    }
    composable(ChatMediaViewerRoute) {
        ChatMediaViewerRoute()
    }
}
