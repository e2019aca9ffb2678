package app.model

/** The kind of a media file; unknown values map to [IMAGE]. */
enum class MediaType(val value: String) {
    IMAGE("IMAGE"),
    VIDEO("VIDEO"),
    GIF("GIF");

    companion object {
        fun from(value: String?): MediaType = entries.firstOrNull { it.value == value } ?: IMAGE
        fun fromValue(value: String?): MediaType = from(value)
    }
}

typealias MediaType2 = MediaType
