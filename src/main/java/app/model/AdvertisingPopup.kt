package app.model

/**
 * 광고 팝업 모델
 */
data class AdvertisingPopup(
    val photoUrl: String,
    val hyperLink: String
)
