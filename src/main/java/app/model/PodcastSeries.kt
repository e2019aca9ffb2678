/*
 * Describes a podcast series as an immutable data class whose ...Value getters return the
 * constructor properties unchanged.
 */
package app.model

import java.util.Date

data class PodcastSeries(
    val id: Long,
    val name: String,
    val description: String,
    val thumbnailUrl: String,
    val photoUrl: String,
    val episodeCount: Int,
    val status: String,
    val publishAt: Date?,
    val new: Boolean,
    val latestEpisodeId: Long?
) {

    val descriptionValue: String
        get() = description

    val episodeCountValue: Int
        get() = episodeCount

    val idValue: Long
        get() = id

    val latestEpisodeIdValue: Long?
        get() = latestEpisodeId

    val nameValue: String
        get() = name

    val isNewValue: Boolean
        get() = new

    val photoUrlValue: String
        get() = photoUrl

    val publishAtValue: Date?
        get() = publishAt

    val statusValue: String
        get() = status

    val thumbnailUrlValue: String
        get() = thumbnailUrl
}
