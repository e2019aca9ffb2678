/*
 * Holds fixed composable lambdas for the album home screen: a title, the content of a favorite row
 * and a back icon. Each lambda is created once with the object and reused. Strings, drawables and
 * theme tokens are resolved only when a lambda runs inside composition.
 */
package album.home

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.resources.R as AppResources
import app.theme.ZenvarexThemeTokens as AppThemeTokens

internal object AlbumHomeSingletons {
    /**
     * The onSurface color is copied into the titleMedium1 style, so it replaces whatever color
     * that style carries.
     */
    val albumTitle: @Composable () -> Unit = {
        Text(
            text = stringResource(AppResources.string.album_home_title),
            style = AppThemeTokens.typography.titleMedium1.copy(color = AppThemeTokens.colors.onSurface),
        )
    }

    /**
     * Usable only inside a RowScope receiver scope. It emits the icon, then a 5.dp spacer, then the
     * label, in that order.
     */
    val favoriteButton: @Composable RowScope.() -> Unit = {
        Image(
            painter = painterResource(AppResources.drawable.album_ic_favorite),
            contentDescription = "ic_favorite",
        )
        Spacer(modifier = Modifier.width(5.dp))
        Text(
            text = stringResource(AppResources.string.album_favorite),
            style = AppThemeTokens.typography.bodyMedium1.copy(color = AppThemeTokens.colors.onSurface),
        )
    }

    /**
     * With Color.Unspecified as the tint, Icon applies no tint, so the drawable keeps its own
     * colors instead of the content color.
     */
    val backIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(AppResources.drawable.album_ic_back),
            contentDescription = "navigation_back",
            tint = Color.Unspecified,
        )
    }
}
