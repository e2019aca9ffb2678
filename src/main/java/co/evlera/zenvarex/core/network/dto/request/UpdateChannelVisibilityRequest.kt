/*
 * Pairs a channel id with a hide flag; as a plain class, instances compare by identity.
 */
package co.evlera.zenvarex.core.network.dto.request

class UpdateChannelVisibilityRequest(
    val channelId: String,
    val isHide: Boolean
)
