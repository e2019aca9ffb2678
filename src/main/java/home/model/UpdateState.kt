package home.model

/** Home's look from the server settings: background image, promotion image, live mode. */
data class UpdateState(
    val bgImgUrl: String = "",
    val promotionUrl: String = "",
    val isLiveMode: Boolean = false,
)
