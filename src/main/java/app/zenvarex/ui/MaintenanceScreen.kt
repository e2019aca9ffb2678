package app.zenvarex.ui

import android.app.Activity
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.window.DialogProperties
import app.resources.R
import java.text.DateFormat
import java.util.Date

/** The maintenance notice: the window from [startTime] to [endTime]; its one button closes the app. */
@Composable
fun showMaintenanceScreen(startTime: Long, endTime: Long) {
    val activity = LocalContext.current as? Activity
    val format = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT)
    AlertDialog(
        onDismissRequest = {},
        properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false),
        title = { Text(stringResource(R.string.maintenance_title)) },
        text = { Text(stringResource(R.string.maintenance_message, format.format(Date(startTime)), format.format(Date(endTime)))) },
        confirmButton = { TextButton(onClick = { activity?.finish() }) { Text(stringResource(R.string.maintenance_button)) } },
    )
}
