/*
 * Holds one published item as read-only values behind getters. Being a plain class rather than a
 * data class, two instances are equal only when they are the same object.
 */
package app.model

import java.util.Date

class PublishedContent(
    private val id: Long,
    private val ownerId: String,
    private val name: String,
    private val photoUrl: String,
    private val privilege: String,
    private val publishedAt: Date,
    private val rank: Int,
) {

    fun getContentId(): Long {
        return id
    }

    fun getOwnerId(): String {
        return ownerId
    }

    fun getName(): String {
        return name
    }

    fun getPhotoUrl(): String {
        return photoUrl
    }

    fun getPrivilege(): String {
        return privilege
    }

    fun getRegDate(): Date {
        return publishedAt
    }

    fun getRank(): Int {
        return rank
    }

}
