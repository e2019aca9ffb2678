/*
 * Plain holder that fills Metadata's type, payload and optional data from its constructor.
 */
package app.metadata

class MetadataEntry(override val type: String,
                    override val payload: Any?,
                    override val data: ByteArray? = null) : Metadata
