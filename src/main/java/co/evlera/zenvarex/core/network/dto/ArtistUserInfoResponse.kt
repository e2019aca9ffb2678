package co.evlera.zenvarex.core.network.dto

/** The artist of a call as the backend sends it (read by CallResponse's mapper). */
data class ArtistUserInfoResponse(
    val userId: String?,
    val nickname: String?,
    val photoUrl: String?,
    val livePhotoUrl: String?,
    val stickerUrl: String?,
)
