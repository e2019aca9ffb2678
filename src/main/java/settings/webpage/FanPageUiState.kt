/*
 * Web page screen state, defaulting to not loading, empty text and the settings background.
 */
package settings.webpage

import app.resources.R

data class FanPageUiState(
    val isLoading: Boolean = false,
    val url: String = "",
    val title: String = "",
    val backgroundRes: Int = R.drawable.settings_background
)
