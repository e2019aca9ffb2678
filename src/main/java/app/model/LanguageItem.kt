package app.model

import androidx.annotation.StringRes

/** One row of a language picker: the language's name and whether it is the chosen one. */
data class LanguageItem(
    @StringRes val title: Int,
    val selected: Boolean,
)
