// STAND-IN for the player SDK's core: an HLS key's METHOD attribute.
package app.media

enum class EncryptionMethod(val text: String) {
    NONE("NONE"), AES_128("AES-128"), SAMPLE_AES("SAMPLE-AES");

    companion object {
        /** Throws IllegalArgumentException for a method HLS does not name. */
        fun fromText(text: String): EncryptionMethod =
            entries.firstOrNull { it.text == text } ?: throw IllegalArgumentException("Unknown method: $text")
    }
}
