package ui

import app.media.MediaText

/**
 * Passes the stored media text to a listener's onMediaTextChanged, unchanged.
 */
internal class PublishMediaTextChange(
    private val mediaText: MediaText
) : (PlayerEventListener)->Unit by {
    it.onMediaTextChanged(mediaText)
}
