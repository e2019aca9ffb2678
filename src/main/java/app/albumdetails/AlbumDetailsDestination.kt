package app.albumdetails

import androidx.navigation.NamedNavArgument
import androidx.navigation.NavDeepLink
import androidx.navigation.NavType
import androidx.navigation.navArgument
import androidx.navigation.navDeepLink
import app.navigation.Destination as DeepLinkProvider2

/**
 * 앨범 상세 화면의 네비게이션 경로 관리
 */
object AlbumDetailsDestination : DeepLinkProvider2 {
    /**
     * Only this key is declared in `arguments`; the title is carried as a query parameter of the
     * route.
     */
    const val ALBUM_ID_ARG = "album_id"
    const val ALBUM_TITLE_ARG = "album_title"

    private var albumId: Long = -1L
    private var albumTitle: String = ""

    override val route: String = "album_details/{$ALBUM_ID_ARG}?albumTitle={$ALBUM_TITLE_ARG}"

    /**
     * 실제 네비게이션에 사용할 완성된 경로 생성
     */
    override val path: String get() = "album_details/$albumId?albumTitle=$albumTitle"

    /**
     * 실제 사용할 경로를 생성하는 함수 - ID, 제목 필요
     */
    fun createRoute(id: Long, title: String): String {
        // The values are kept in the shared object, so `path` returns whatever the most
        // recent `createRoute` call stored.
        albumId = id
        albumTitle = title
        return path
    }

    /**
     * 네비게이션 인자 정의 - ID
     */
    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument(ALBUM_ID_ARG) {
                type = NavType.LongType
            }
        )

    /**
     * 딥링크 정의
     */
    override val deepLinks: List<NavDeepLink>
        get() = listOf(
            navDeepLink {
                // The deep link carries only the album ID; no title is passed this way.
                uriPattern = "zenvarex://albums/{$ALBUM_ID_ARG}"
            }
        )
}
