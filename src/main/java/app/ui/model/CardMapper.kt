package app.ui.model

import app.model.PublishedContent
import commonui.component.FilterOption

/**
 * Only an empty privilege string marks the artist official; new options always start unselected.
 */
fun PublishedContent.toCardUiModel(): FilterOption.ArtistOption {
    return FilterOption.ArtistOption(
        artistId = id,
        name = name,
        imageUrl = photoUrl,
        isOfficial = privilege.length == 0,
        isSelect = false
    )
}
