/*
 * Text frame whose payload is a formatted string of the id, description and text. Its data is that
 * string's bytes, computed once at construction.
 */
package app.metadata

class UserTextFrame(id: String, val description: String?, val text: String) : Frame(id) {
    override val payload: Any = "$id: description=${description}: value=$text"
    private val bytes: ByteArray = payload.toString().toByteArray()
    override val data: ByteArray get() = bytes
    /**
     * The description part is left out entirely when description is null.
     */
    override fun toString(): String = "${id}: $text ${if (description != null) { ", description=$description"} else { "" } }"
}
