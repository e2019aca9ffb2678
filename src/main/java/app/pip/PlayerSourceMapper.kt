/*
 * Converts a PlayerSource into a player Source. Text becomes a PlayInfoSource carrying an API
 * stage chosen by build type, Uri becomes an app MediaSource, and None yields null, so callers
 * must handle a missing source.
 */
package app.pip

import androidx.compose.runtime.internal.StabilityInferred
import config.AppConfig
import com.naver.prismplayer.ApiConfig
import com.naver.prismplayer.Source
import com.naver.prismplayer.PlayInfoSource

@StabilityInferred(parameters = 1)
object PlayerSourceMapper {

    fun toPlayerSource(pPlayerSource: PlayerSource): Source? {
        return when (pPlayerSource) {
            is PlayerSource.Text -> PlayInfoSource(
                pPlayerSource.playInfo,
                pPlayerSource.title,
                pPlayerSource.description,
                pPlayerSource.photoUrl,
                getPlayerMode( )
            )
            is PlayerSource.Uri -> {

                // A missing title becomes an empty string, and description is not passed on.
                app.media.MediaSource(
                    url = pPlayerSource.streamUrl,
                    title = pPlayerSource.title ?: "",
                    thumbnailUrl = pPlayerSource.photoUrl
                )
            }
            else -> null
        }
    }

    fun getPlayerMode( ): ApiConfig.ApiStage {
        // Every build that AppConfig does not report as release uses the DEVELOPMENT stage.
        return if (AppConfig.isRelease( )) ApiConfig.ApiStage.RELEASE else ApiConfig.ApiStage.DEVELOPMENT
    }
}
