package co.evlera.zenvarex.core.network.dto

/** The home advertising popup (mapped by [toDomain] in AdvertisingPopupResponseKt.kt). */
data class AdvertisingPopupResponse(
    val photoUrl: String?,
    val hyperLink: String?,
)
