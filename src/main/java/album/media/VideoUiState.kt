/*
 * Holds the video screen's loading flag, player source and error message.
 */
package album.media

import app.errorhandler.ErrorMessage
import app.pip.PlayerSource

data class VideoUiState(
    val isLoading: Boolean,
    val pPlayerSource: PlayerSource? = null,
    val errorMessage: ErrorMessage = ErrorMessage.Empty,
)
