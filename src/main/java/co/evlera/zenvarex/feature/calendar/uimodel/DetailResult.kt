/*
 * Parcelable result carrying an event's id and its new comment count.
 */
package co.evlera.zenvarex.feature.calendar.uimodel

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

internal sealed interface DetailResult : Parcelable {
    @Parcelize
    data class CommentCount(val eventId: Long, val commentCount: Int) : DetailResult
}
