package zenvarex.player

import android.app.Application
import config.AppConfig
import com.naver.prismplayer.W_2
import com.naver.prismplayer.X_2
import com.naver.prismplayer.z_2

/**
 * apiVersion must parse as an Int, or construction throws.
 */
class ZenvarexPlayer(app: Application) : W_2(
    app,
    AppConfig.apiVersion().toInt(),
    AppConfig.baseUrl(),
    token = AppConfig.token()
) {

    override fun f(): z_2 {
        return X_2()
    }
}
