/*
 * Bundles settings for a JSON-to-XML conversion with two shared presets: DEFAULT, and
 * NVOD_OPTIONS, which turns off end-tag spacing and names nvod keys for CDATA and end-tag
 * handling.
 */
package app.util

data class JsonToXmlOptions(
    val prolog: String? = """<?xml version="1.0" encoding="UTF-8" standalone="yes"?>""",
    val indent: String = "",
    val includeEndTagSpacing: Boolean = true,
    val forceCdataKeys: Set<String> = emptySet(),
    val forceEndTagKeys: Set<String> = emptySet()
    ) {
    companion object {
        val DEFAULT = JsonToXmlOptions()
        /**
         * Both presets keep the UTF-8 standalone prolog and the empty indent.
         */
        val NVOD_OPTIONS = JsonToXmlOptions(
            includeEndTagSpacing = false,
            forceCdataKeys = setOf(
                "nvod:CallbackData",
                "nvod:RelationUrl",
            ),
            forceEndTagKeys = setOf(
                "nvod:Label",
            )
        )
    }
}
