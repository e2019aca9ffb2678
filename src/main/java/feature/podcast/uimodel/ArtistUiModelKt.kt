package feature.podcast.uimodel

import app.model.PodcastTag
import commonui.component.FilterOption

/**
 * Every option starts unselected and not new, whatever the tag holds.
 */
internal fun PodcastTag.toArtistUiModel(): FilterOption.ArtistOption {
    return FilterOption.ArtistOption(
        id = id,
        name = name,
        photoUrl = photoUrl,
        newArtist = false,
        selected = false,
    )
}
