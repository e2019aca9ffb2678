package co.evlera.zenvarex.core.network.dto.request

/**
 * Both fields are required and non-null; neither value is checked for emptiness here.
 */
data class SaveDeviceTokenRequest(
    val tokenType: String, // Push token type.
    val token: String, // Push token key value.
)
