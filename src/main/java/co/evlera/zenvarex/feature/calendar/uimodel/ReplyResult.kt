/*
 * Parcelable results a reply flow can return: a reported or deleted comment, an edit with a new
 * count, or a deleted event.
 */
package co.evlera.zenvarex.feature.calendar.uimodel

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

internal sealed interface ReplyResult : Parcelable {
    @Parcelize
    data class ReportComment(val parentId: Long) : ReplyResult

    @Parcelize
    data class DeleteComment(val parentId: Long) : ReplyResult

    @Parcelize
    data class EditResult(val parentId: Long, val commentCount: Int) : ReplyResult

    @Parcelize
    data object DeletedEvent : ReplyResult
}
