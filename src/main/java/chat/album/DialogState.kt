/*
 * Models which dialog the media screen shows: nothing, or a download dialog tracking total,
 * progress, completion and the items that failed.
 */
package chat.album

import androidx.compose.runtime.Immutable
import app.model.DownloadItem

@Immutable
sealed interface DialogState
{
    data object NoDialog: DialogState
    {
        // Prints as "None" instead of the object's own name.
        override fun toString(): String
            = "None"
    }

    data class DownloadDialog(
        val total: Int, val progress: Int,
        val isComplete: Boolean, val failureItems: List<DownloadItem> = emptyList()
    ): DialogState
}
