/*
 * Immutable state for the set-nickname screen: loading flag, field error resource and nickname.
 */
package app.onboarding.setnickname

import androidx.annotation.StringRes

data class SetNicknameUiState(
    val isLoading: Boolean = false,
    @StringRes val textFieldErrorRes: Int = -1,
    val nickname: String = "",
)
