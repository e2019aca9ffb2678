package co.evlera.zenvarex.feature.calendar.reply

import uistate.AlbumHomeUiState

// Applies the selection flag and, when the stored state says so, the stored translated text.
internal class CommentStateMapper(private val idSet: Set<Long>, private val stateMap: Map<Long, Pair<Boolean, String>>) {
    /**
     * A comment with no entry in stateMap counts as not expanded and keeps its current
     * translatedText.
     */
    internal suspend operator fun invoke(comment: AlbumHomeUiState): AlbumHomeUiState {
        val checked = idSet.contains(comment.commentId)
        val stateValue = stateMap[comment.commentId]
        val expanded = stateValue?.first ?: false
        // The stored text is used only when the flag is true, so a stored text with a false flag
        // is ignored.
        return if (expanded) {
            val translated = stateMap[comment.commentId]?.second ?: ""
            comment.copy(translatedText = translated, isSelected = checked)
        } else {
            comment.copy(isSelected = checked)
        }
    }
}
