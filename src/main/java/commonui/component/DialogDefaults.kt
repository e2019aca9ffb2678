package commonui.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.resources.R

/** The texts of [ConfirmChangeNotiDialog]: notifications are off for the app; open the system's settings? */
object DialogDefaults {
    @Composable
    fun title(): String = stringResource(R.string.confirm_change_noti_title)

    @Composable
    fun text(): String = stringResource(R.string.confirm_change_noti_message)

    @Composable
    fun confirmText(): String = stringResource(R.string.confirm_change_noti_confirm)

    @Composable
    fun dismissText(): String = stringResource(R.string.confirm_change_noti_dismiss)
}
