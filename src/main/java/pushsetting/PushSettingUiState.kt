/*
 * Immutable snapshot of the push settings screen: loading flag plus settings.
 */
package pushsetting

import app.model.UserSettings

data class PushSettingUiState(
    val isLoading: Boolean = false,
    val userNotificationSetting: UserSettings? = null,
)
