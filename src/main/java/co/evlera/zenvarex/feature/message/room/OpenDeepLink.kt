/*
 * Opens notice links in the notice detail screen and hands any other link to navigator.openUrl.
 */
package co.evlera.zenvarex.feature.message.room

import android.net.Uri
import destination.NavigationTarget

internal suspend fun openDeepLink(
    model: ChatRoomViewModel,
    deepLink: String,
) {
    if (deepLink.startsWith("zenvarex://notices")) {
        val encodedPath = Uri.parse(deepLink).encodedPath
        model.navigator.navigate(NavigationTarget.noticeDetail(url = model.noticeUrlUseCase.execute(encodedPath.orEmpty())))
    } else {
        model.navigator.openUrl(deepLink)
    }
}
