/*
 * Hands a listener the stored live metadata, which is typed Any and passed as is.
 */
package ui

internal class PublishLiveMetadataChange(
    private val metadata: Any
) : (PlayerEventListener)->Unit by {
    it.onLiveMetadataChanged(metadata)
}
