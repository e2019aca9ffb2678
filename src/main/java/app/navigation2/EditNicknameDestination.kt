/*
 * Defines the edit_nickname route with one string argument; buildRoute encodes a nickname into
 * shared state and returns the matching path.
 */
package app.navigation2

import android.net.Uri
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavType
import androidx.navigation.navArgument
import app.navigation.Destination

object EditNicknameDestination : Destination {

    const val NICK_NAME_ARG = "nick_name"

    /**
     * エンコード済みの文字列(Uri.encode)を持ち、パス生成に使う。
     */
    private var nickname: String = ""

    override val arguments: List<NamedNavArgument>
        get() = listOf(navArgument(NICK_NAME_ARG) { type = NavType.StringType })

    override val route: String
        get() = "edit_nickname/{$NICK_NAME_ARG}"

    override val path: String
        get() = "edit_nickname/${nickname}"

    fun buildRoute(nicknameParam: String): String {
        // Encoding keeps a slash or space in the nickname from breaking the path segment, e.g.
        // "a/b" becomes "a%2Fb".
        nickname = Uri.encode(nicknameParam)
        return path
    }
}
