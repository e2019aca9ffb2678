/*
 * Supplies a fixed version name, falling back to "undefined" if the block throws.
 */
package ui

object VersionNameProvider : () -> String {
    override fun invoke(): String =
        Player2.runCatching {
            "4.2506.1"
        }.getOrDefault("undefined")
}
