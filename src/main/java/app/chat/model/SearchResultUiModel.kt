/*
 * Holds search state: query text, selected result index, matches and an optional paging cursor.
 */
package app.chat.model

import app.model.SearchMessage
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

data class SearchResultUiModel(
    val textSearch: String,
    val currentResult: Int,
    val results: ImmutableList<SearchMessage>,
    val beforeCursor: String?
) {
    companion object {
        /**
         * Blank query, index zero, no results and a null cursor; Java sees it as a static getter.
         */
        @JvmStatic
        val EMPTY = SearchResultUiModel(
            "",
            0,
            persistentListOf(),
            null
        )
    }
}
