/*
 * Holds one shared composable that draws a small drawable resource as an icon.
 */
package co.evlera.account.wds.ui

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import co.evlera.account.wds.WDS
import co.evlera.account.wds.WDSDrawableRes

/**
 * Purely decorative: a null contentDescription keeps accessibility services from announcing it,
 * and the tint turns every opaque pixel surfaceWhiteSame.
 */
internal val evleraSymbolIcon: @Composable () -> Unit = {
    Image(
        painter = painterResource(id = WDSDrawableRes.icEvleraSymbolFillXsmall),
        colorFilter = ColorFilter.tint(color = WDS.color.surfaceWhiteSame),
        contentDescription = null,
        modifier = Modifier
    )
}
