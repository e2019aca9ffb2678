package co.evlera.zenvarex.core.network.dto

/** A section of the album home with its albums (see AlbumSectionResponseKt). */
data class AlbumSectionResponse(
    val albumSection: AlbumSectionInfo?,
    val albums: List<AlbumResponse>?,
) {
    data class AlbumSectionInfo(
        val sectionId: Long?,
        val title: String?,
        val position: Int?,
    )
}
