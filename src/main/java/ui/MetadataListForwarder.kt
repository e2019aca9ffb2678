/*
 * Function object that hands every metadata list straight to the receiver's onMetadata, a
 * reference bound once at construction.
 */
package ui

import app.metadata.Metadata

internal class MetadataListForwarder(
    private val receiver: PrismPlayerImpl
) : (List<Metadata>)->Unit by receiver::onMetadata
