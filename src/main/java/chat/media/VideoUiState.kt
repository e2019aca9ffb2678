/*
 * Immutable state for a video screen: a loading flag, an optional player source and an error
 * message that is empty by default.
 */
package chat.media

import app.errorhandler.ErrorMessage
import app.pip.PlayerSource

data class VideoUiState(
    val isLoading: Boolean,
    val pPlayerSource: PlayerSource? = null,
    val errorMessage: ErrorMessage = ErrorMessage.Empty
)
