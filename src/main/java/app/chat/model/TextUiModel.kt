/*
 * Holds UI text either as a literal string or as an Android string resource id.
 */
package app.chat.model

import androidx.annotation.StringRes

sealed interface TextUiModel {
    data class Text(val value: String) : TextUiModel
    data class TextResource(@StringRes val value: Int) : TextUiModel
}
