/*
 * Gives a listener the stored metadata list through onMetadataChanged.
 */
package ui

import app.metadata.Metadata

internal class PublishMetadataListChange(
    private val metadataList: List<Metadata>
) : (PlayerEventListener)->Unit by {
    it.onMetadataChanged(metadataList)
}
