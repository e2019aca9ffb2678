/*
 * Builds playback params with the base factory, then passes them to Gpop.updatePlaybackParams with
 * whether the active network is Wi-Fi, the player's bitrate limit and the source URL, or an empty
 * string when it has none.
 */
package app.media

import ui.PlaybackParams
import ui.Player2
import app.player.SeekParams
import app.util.NetworkTransport
import app.util.NetworkUtils2
import com.naver.prismplayer.Media
import com.naver.prismplayer.PrismPlayerFactory
import com.naver.prismplayer.api.Gpop

/**
 * Applies Gpop settings to the playback params created for each media.
 */
class GpopPlaybackFactory : PrismPlayerFactory() {
    override fun create(media: Media): PlaybackParams {
        val params = super.create(media)

        val context = Player2.instance().application
        val isWifi =
            NetworkUtils2.getActiveNetworkTransport(context) == NetworkTransport.WIFI
        val maxBitrate = Player2.instance().bitrateLimit
        val schema = media.source.url ?: ""
        Gpop.updatePlaybackParams(params, isWifi, maxBitrate, schema)

        // This runs after the Gpop update, so for Dolby Vision media exact seeking is what the
        // returned params hold.
        if (media.videoInfo.dolbyVisionMode == DolbyVisionMode.DOLBY_VISION) {
            params.seekParams = SeekParams.exact
        }

        return params
    }
}
