/*
 * Turns a list of ID3 metadata frames into one flat string map. PRIV frames whose owner is
 * "naver", in any letter case, are decoded by their leading encoding byte and then split into
 * pairs using #KEY# and #VALUE# tokens. User text frames map their description to their text. Null
 * and other frames are skipped, and an empty result becomes null.
 */
@file:JvmName("Id3Util")

package app.util

import app.metadata.Metadata
import app.metadata.PrivFrame
import app.metadata.UserTextFrame

// Parser of ID3 tag

internal const val TEXT_ENCODING_UTF8: Byte = 3
internal const val TEXT_ENCODING_LATIN1: Byte = 0

/**
 * Splits at the first colon that is followed by whitespace, since parseTextPair limits the split
 * to two parts.
 */
internal val SEPARATOR_REGEX = Regex(":\\s+")
internal val VALUE_PREFIX_REGEX = Regex("^value=")

/**
 * ID3 태그 파싱
 */
fun parseMetadata(metadata: List<Metadata?>): Map<String, String>? = buildMap {
    metadata.forEach { entry ->
        when (entry) {
            is PrivFrame -> if (entry.owner.equals("naver", true)) {
                putAll(decodeText(entry.data).splitPairs())
            }

            is UserTextFrame -> entry.description?.let { put(it, entry.text) }
            else -> Unit
        }
    }
}.ifEmpty { null }

fun String.parseTextPair(): Map<String, String> = mutableMapOf<String, String>().apply {
    val parts = this@parseTextPair.split(SEPARATOR_REGEX, limit = 2)
    if (parts.size == 2) {
        // For example, "title: value=Foo" gives title -> Foo, while text without a colon and
        // whitespace gives an empty map.
        put(parts[0], parts[1].replace(VALUE_PREFIX_REGEX, ""))
    }
}

private fun ByteArray.toText() = String(this, Charsets.UTF_8)

/**
 * PRIV payloads start with an encoding byte, and every other frame is read as plain UTF-8 "key:
 * value" text.
 */
fun ByteArray.parseFrame(id: String): Map<String, String> = when (id) {
    "PRIV" -> decodeText(this).splitPairs()
    else -> toText().parseTextPair()
}

fun String.splitPairs(
    valueToken: String = "#VALUE#",
    keyToken: String = "#KEY#",
): Map<String, String> {
    if (isEmpty()) return emptyMap()
    return buildMap {
        this@splitPairs.split(valueToken).forEach { entry ->
            val parts = entry.split(keyToken)
            // Entries without exactly one key token are dropped, and a repeated key keeps the last
            // value.
            if (parts.size == 2) {
                put(parts[0], parts[1])
            }
        }
    }
}

// The first byte selects the text encoding of the remaining bytes
private fun decodeText(data: ByteArray) = if (data.isEmpty()) {
    ""
} else {
    when (data.first()) {
        TEXT_ENCODING_LATIN1 -> data.copyOfRange(1, data.size).toString(Charsets.ISO_8859_1)
        TEXT_ENCODING_UTF8 -> data.copyOfRange(1, data.size).toString(Charsets.UTF_8)
        else -> data.copyOfRange(1, data.size).toString(Charsets.UTF_16)
    }
}
