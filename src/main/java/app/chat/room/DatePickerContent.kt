/*
 * Shows a date picker dialog. Choosing a date sends a leave-channel message naming the current
 * user and today's date, and dismissing it hides the leave-channel prompt.
 */
package app.chat.room

import age.verification.Utils
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.resources.AppResources.StringIds
import app.resources.StringResources
import app.ui.LocalCurrentUser
import java.util.Locale

@Composable
fun DatePickerContent(
    onAction: (ChatAction) -> Unit
) {
    // current date in the app locale, formatted with "yMMMd"
    val androidBuild16Date = remember {
        // Uses the first app locale set through AppCompatDelegate, or the device default when the
        // app locale list is empty.
        val localeList = AppCompatDelegate.getApplicationLocales().get(0)
            ?: Locale.getDefault()
        // With no keys, remember computes the date once and keeps it across recompositions.
        Utils.formatDate(localeList, System.currentTimeMillis(), "yMMMd")
    }
    // The leave message is filled with the current user's name and the date, then sent as-is.
    val dateFormatIsAlreadyLeaveChannel = StringResources.getString(
        id = StringIds.leaveChannelMessage,
        text = arrayOf(
            LocalCurrentUser.current.name
            ,androidBuild16Date
        )
    )
    // onDateSelected does not read the chosen date; it sends LeaveChannel with the prebuilt
    // message.
    DatePickerDialog(
        onDismissRequest = {
            onAction(ChatAction.ToggleLeaveChannelVisibility(false))
        },
        onDateSelected = {
            onAction(ChatAction.LeaveChannel(dateFormatIsAlreadyLeaveChannel))
        }
    )
}
