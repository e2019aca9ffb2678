package app.model

/** The order of an album's media, by publish time; [queryValue] is sent to the server. */
enum class AlbumOrder(val queryValue: String) {
    ASC("asc"),
    DESC("desc"),
}
