/*
 * Turns a podcast tag into an artist filter option that starts unchosen and is never marked
 * official.
 */
package feature.podcast.uimodel

import app.model.PodcastTag
import commonui.component.FilterOption

internal fun PodcastTag.toArtistUiModel(): FilterOption.Artist {
    return FilterOption.Artist(
        artistId = id,
        name = name,
        iconUrl = photoUrl,
        isOfficial = false,
        isChosen = false,
    )
}
