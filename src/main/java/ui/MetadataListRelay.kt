/*
 * Passes every metadata list unchanged to the receiver's onMetadata, using a reference bound when
 * the relay is built.
 */
package ui

import app.metadata.Metadata

internal class MetadataListRelay(
    private val receiver: PrismPlayerImpl
) : (List<Metadata>)->Unit by receiver::onMetadata
