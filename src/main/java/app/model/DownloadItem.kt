package app.model

/** A media that can be saved to the device's gallery. */
interface DownloadItem {
    val id: String
    val groupId: String
    val playbackId: String
    val mediaType: MediaType
    val mediaUrl: String
    val mimeType: String
}
