package app.metadata

/**
 * Removes every entry of the same type, so the new one is the only entry of that type and sits
 * last.
 */
fun MutableList<Metadata>.putMetadata(metadata: Metadata) {
    removeAll { it.type == metadata.type }
    add(metadata)
}
