package app.model

/** The text size of a chat room, stored by the server as [value]; [textSize] in sp. */
enum class FontSize(val value: Int, val textSize: Int) {
    SMALLEST(0, 12),
    SMALL(1, 14),
    DEFAULT(2, 16),
    BIG(3, 18),
    BIGGEST(4, 20);

    companion object {
        fun from(value: Int?): FontSize = entries.firstOrNull { it.value == value } ?: DEFAULT
    }
}
