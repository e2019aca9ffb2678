/*
 * Defines the web_page route with title, url and background_res arguments; buildRoute stores
 * encoded values in the object's fields and path reads them, so path reflects the most recent
 * buildRoute call.
 */
package app.navigation2

import android.net.Uri
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavType
import androidx.navigation.navArgument
import app.navigation.Destination

object WebPageDestination : Destination {

    const val TITLE_ARG = "title"
    const val URL_ARG = "url"
    const val BACKGROUND_RES_ARG = "background_res"

    /**
     * エンコード済みの文字列(Uri.encode)を持ち、パス生成に使う。
     */
    private var title: String = ""
    private var url: String = ""
    private var backgroundRes: Int = -1

    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument(TITLE_ARG) { type = NavType.StringType },
            navArgument(URL_ARG) { type = NavType.StringType },
            navArgument(BACKGROUND_RES_ARG) { type = NavType.IntType },
        )

    override val route: String
        get() =
            "web_page?" +
                "$TITLE_ARG={$TITLE_ARG}" +
                "&$URL_ARG={$URL_ARG}" +
                "&backgroundRes={$BACKGROUND_RES_ARG}"

    override val path: String
        get() =
            "web_page?" +
                "$TITLE_ARG=${title}" +
                "&$URL_ARG=${url}" +
                "&backgroundRes=${backgroundRes}"

    fun buildRoute(titleParam: String = "", urlParam: String, backgroundRes: Int): String {
        this.title = Uri.encode(titleParam)
        // Encoding matters most for the url, whose & and = would otherwise split into extra query
        // parameters.
        this.url = Uri.encode(urlParam)
        this.backgroundRes = backgroundRes
        return path
    }
}
