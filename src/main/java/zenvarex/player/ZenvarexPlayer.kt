/*
 * Configures the player library from AppConfig values, converting the API version to an Int. It
 * always supplies a DefaultVideoPlayerFactory.
 */
package zenvarex.player

import android.app.Application
import config.AppConfig
import com.naver.prismplayer.PlayerConfiguration
import com.naver.prismplayer.DefaultVideoPlayerFactory
import com.naver.prismplayer.VideoPlayerFactory

class ZenvarexPlayer(app: Application) : PlayerConfiguration(
    app,
    AppConfig.apiVersion().toInt(),
    AppConfig.baseUrl(),
    token = AppConfig.token()
) {

    override fun playerFactory(): VideoPlayerFactory {
        return DefaultVideoPlayerFactory()
    }
}
