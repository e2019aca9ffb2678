/*
 * Builds a LikedMediaItem for each MediaScope, merging a title from mediaItems and a liked entry
 * from likedItems.
 */
package co.evlera.zenvarex.feature.album.albumdetails

import album.MediaScope
import likes.findLikedItem
import media.LikedMediaItem
import media.createLikedMediaItem

internal class MediaItemsBuilder(
    private val mediaItems: List<LikedMediaItem>,
    private val likedItems: List<LikedMediaItem>,
) : suspend (MediaScope) -> LikedMediaItem {
    override suspend fun invoke(scope: MediaScope): LikedMediaItem {
        // The first item with a matching id supplies the title; if there is none,
        // scope.defaultTitle is used.
        val matched = mediaItems.firstOrNull { it.id == scope.id }
        return createLikedMediaItem(
            scope = scope,
            fallbackTitle = matched?.title ?: scope.defaultTitle,
            likedItem = likedItems.findLikedItem(scope.id),
        )
    }
}
