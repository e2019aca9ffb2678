/*
 * Describes a podcast tag as an immutable data class; each ...Value getter returns its constructor
 * property unchanged.
 */
package app.model

import java.util.Date

/**
 * Both dates are non-null, so a tag cannot be built without publishedAt and createdAt.
 */
data class PodcastTag(
    val id: Long,
    val name: String,
    val aliasName: String,
    val photoUrl: String,
    val publishedAt: Date,
    val position: Int,
    val createdAt: Date
) {

    val aliasNameValue: String
        get() = aliasName

    val createdAtValue: Date
        get() = createdAt

    val idValue: Long
        get() = id

    val nameValue: String
        get() = name

    val photoUrlValue: String
        get() = photoUrl

    val positionValue: Int
        get() = position

    val publishedAtValue: Date
        get() = publishedAt
}
