/*
 * Draws an error state: an icon picked by the error type and tinted gray, with centred message
 * text built from that type's string resources below it.
 */
package co.evlera.account.ui.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import co.evlera.account.wds.WDS

/**
 * The caller's modifier sets the column's size, and the vertical centering only has an effect when
 * that size is taller than the icon and text.
 */
@Composable
fun WAErrorUi(
    modifier: Modifier = Modifier,
    type: WAErrorType,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // With no content description, accessibility services skip the icon and the text below
        // carries the message.
        Image(
            painter = painterResource(type.iconResId),
            contentDescription = null,
            colorFilter = ColorFilter.tint(WDS.color.iconGray400),
        )
        // Each message resource becomes one line of the error text
        Text(
            text = type.messageResIds.map { stringResource(it) }.joinToString("\n"),
            modifier = Modifier.padding(top = WDS.size.paddingBox250),
            color = WDS.color.text400a,
            textAlign = TextAlign.Center,
            style = WDS.textStyle.bodyS500,
        )
    }
}
