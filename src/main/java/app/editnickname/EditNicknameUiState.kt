/*
 * Holds the edit-nickname screen's loading flag, nickname text and error string resource.
 */
package app.editnickname

import androidx.annotation.StringRes

data class EditNicknameUiState(
    val isLoading: Boolean = false,
    val nickname: String = "",
    @StringRes val textFieldErrorRes: Int = -1,

    )
