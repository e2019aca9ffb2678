/*
 * Renders a residence field made of a title, a bordered one-line box showing the given time zone
 * text with a down arrow, a caption, and a checkbox row. It keeps no state of its own. The caller
 * passes in the text and the checkbox value, and it receives taps through the two callbacks. The
 * screen therefore changes only when the caller recomposes with new values.
 */
package co.evlera.account.ui.component.timezone

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import co.evlera.account.R
import co.evlera.account.wds.WDS
import co.evlera.account.wds.ui.WDSCheckBox
import co.evlera.account.wds.ui.WDSTextField
import co.evlera.account.wds.ui.wClickable

/**
 * The modifier argument applies only to the outer Column. Each inner element builds its own
 * modifier starting from Modifier, so caller padding or sizing never reaches them.
 */
@Composable
fun WAUserTimeZoneDropDown(
    modifier: Modifier = Modifier,
    timeZone: String,
    timeZoneRequired: Boolean,
    onTimeZoneDropDown: () -> Unit,
    toggleBlockOverseasSignin: () -> Unit
) {
    Column(modifier = modifier) {
        WDSTextField.TitleText(
            modifier = Modifier
                .padding(horizontal = WDS.size.paddingBox50),
            title = stringResource(id = R.string.wa_miss_page_myPage_myInfo_content_residence),
            showDot = true
        )

        Spacer(modifier = Modifier.height(WDS.size.paddingBox75))

        // The border comes before the horizontal padding, so the rounded outline follows the full
        // 44dp row edge while the padding only moves the text and arrow inward.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(44.dp)
                .border(1.dp, WDS.color.statusInactiveGray, RoundedCornerShape(WDS.size.radiusBox100))
                .padding(horizontal = WDS.size.paddingBox200)
                .wClickable(onClick = onTimeZoneDropDown),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Giving the text weight(1f) lets it take all the width the arrow does not use, which
            // keeps the arrow at the right end. Setting maxLines = 1 stops a long time zone name
            // from wrapping past the fixed 44dp height.
            Text(
                text = timeZone,
                color = WDS.color.textDefault,
                style = WDS.textStyle.bodyM400,
                maxLines = 1,
                modifier = Modifier.weight(1f)
            )

            // With a null contentDescription the arrow is treated as decorative. The whole row
            // already carries the click.
            Image(
                modifier = Modifier
                    .padding(start = WDS.size.paddingBox100)
                    .size(16.dp),
                painter = painterResource(id = R.drawable.wa_ic_arrow_down_medium),
                contentDescription = null,
                colorFilter = ColorFilter.tint(WDS.color.iconDefault)
            )
        }

        Text(
            modifier = Modifier.padding(
                start = WDS.size.paddingBox50,
                top = WDS.size.paddingBox75
            ),
            text = stringResource(id = R.string.wa_country_info_text),
            color = WDS.color.text400a,
            style = WDS.textStyle.captionM400
        )

        // The two padding calls stack, so the top gap is paddingBox250 plus paddingBox75, while
        // the bottom gets only paddingBox75.
        Row(
            modifier = Modifier
                .padding(top = WDS.size.paddingBox250)
                .padding(vertical = WDS.size.paddingBox75),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Only the box around the checkbox is clickable, so tapping the label text beside it
            // does not call toggleBlockOverseasSignin.
            Box(modifier = Modifier.wClickable(onClick = toggleBlockOverseasSignin)) {
                // The checked state shown here comes from timeZoneRequired.
                WDSCheckBox(selected = timeZoneRequired)
            }

            Text(
                modifier = Modifier.padding(start = WDS.size.paddingBox75),
                text = stringResource(id = R.string.wa_country_login_block_title),
                color = WDS.color.textDefault,
                style = WDS.textStyle.bodyM500
            )
        }
    }
}
