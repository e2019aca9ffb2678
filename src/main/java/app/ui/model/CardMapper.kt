/*
 * Maps published content to an unchosen artist filter option, marked official only when its
 * privilege string is empty.
 */
package app.ui.model

import app.model.PublishedContent
import commonui.component.FilterOption

fun PublishedContent.toCardUiModel(): FilterOption.Artist {
    return FilterOption.Artist(
        artistId = getContentId(),
        name = getName(),
        iconUrl = getPhotoUrl(),
        isOfficial = getPrivilege().length == 0,
        isChosen = false
    )
}
