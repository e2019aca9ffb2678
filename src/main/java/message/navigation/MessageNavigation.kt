/*
 * Registers five message and chat destinations on a navigation graph, pairing each route object
 * with the composable it shows. Only the message home screen receives the controller.
 */
package message.navigation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import app.chat.album.ChatAlbumRoute
import app.chat.nav.ChatMediaRoute
import app.chat.nav.ChatMediaViewerRoute
import app.chat.nav.ChatRoomRoute
import app.chat.nav.LongChatRoute
import app.chat.nav.MessageRoute
import app.chat.room.ChatRoomRoute as ChatRoomScreen
import app.message.home.MessageHomeRoute
import app.message.ui.LongMessageRoute
import app.navigation.composable
import chat.media.ChatMediaViewerRoute as ChatMediaViewerScreen

internal fun NavGraphBuilder.messageRoute(navController: NavHostController) {
    // ChatRoomRoute is the route key from app.chat.nav. The screen drawn is the aliased
    // app.chat.room composable.
    composable(ChatRoomRoute) {
        ChatRoomScreen()
    }
    composable(ChatMediaRoute) {
        ChatAlbumRoute()
    }
    composable(MessageRoute) {
        MessageHomeRoute(navController)
    }
    composable(LongChatRoute) {
        LongMessageRoute()
    }
    composable(ChatMediaViewerRoute) {
        ChatMediaViewerScreen()
    }
}
