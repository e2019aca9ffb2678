/*
 * Renders a set of design previews, each stacking one family of WDSButton variants in a Column so
 * that sizes and styles can be compared side by side. Each preview fixes one button kind and one
 * SolidType or StrokeType, then steps through the ShapeType values from XLARGE_RECT down to
 * XXSMALL_RECT, with a 10dp Spacer between entries. The SolidButton and StrokeButton previews sit
 * on WDS.color.surfaceDefault, while the FixedSolidButton previews sit on
 * WDS.color.fixedSurfaceDefault. The functions share no state, and every click handler is an empty
 * lambda, so the previews only exercise layout and styling.
 */
package co.evlera.account.wds.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import co.evlera.account.wds.WDS
import co.evlera.account.wds.WDSDrawableRes

@Preview
@Composable
fun PreviewSolidMintButton(
) {
    // The background is applied before the padding, so the surface colour also fills the 10dp
    // horizontal margins. Reversing the two modifiers would leave those margins outside the
    // coloured area.
    Column(
        modifier = Modifier
            .background(WDS.color.surfaceDefault)
            .padding(horizontal = 10.dp),
    ) {
        // wrapContentWidth lets this button take its own measured width instead of stretching to
        // the Column's width. No leadingIconRes or trailingIconRes is passed, so this entry shows
        // iconOnly = true with whatever icon defaults SolidButton declares.
        WDSButton.SolidButton(
            modifier = Modifier.wrapContentWidth(),
            type = WDSButton.SolidType.FILLED_PRIMARY_WHITE_W700,
            shape = WDSButton.ShapeType.XLARGE_RECT,
            text = "Button",
            iconOnly = true,
            fixedDarkMode = true,
            onActionClicked = {}
        )
        // The Column sets no vertical arrangement, so these 10dp Spacers alone create the gaps
        // between entries, here and in every other preview.
        Spacer(modifier = Modifier.height(10.dp))
        // This call has the same arguments as the one above plus both icon resources. The pair
        // compares iconOnly = true without and with icons supplied.
        WDSButton.SolidButton(
            modifier = Modifier.wrapContentWidth(),
            type = WDSButton.SolidType.FILLED_PRIMARY_WHITE_W700,
            shape = WDSButton.ShapeType.XLARGE_RECT,
            text = "Button",
            iconOnly = true,
            fixedDarkMode = true,
            leadingIconRes = WDSDrawableRes.icAddXsmall,
            trailingIconRes = WDSDrawableRes.icArrowRightEnXsmall,
            onActionClicked = {}
        )
        Spacer(modifier = Modifier.height(10.dp))
        // This call matches the previous one except for iconOnly = false and fillMaxWidth. It
        // shows the text together with both icons across the full Column width.
        WDSButton.SolidButton(
            modifier = Modifier.fillMaxWidth(),
            type = WDSButton.SolidType.FILLED_PRIMARY_WHITE_W700,
            shape = WDSButton.ShapeType.XLARGE_RECT,
            text = "Button",
            iconOnly = false,
            fixedDarkMode = true,
            leadingIconRes = WDSDrawableRes.icAddXsmall,
            trailingIconRes = WDSDrawableRes.icArrowRightEnXsmall,
            onActionClicked = {}
        )
        Spacer(modifier = Modifier.height(10.dp))
        // Only this entry uses JellyPurchaseButton. It passes price = 10 and omits iconOnly and
        // fixedDarkMode, so any parameter it does not set takes the default that
        // JellyPurchaseButton declares.
        WDSButton.JellyPurchaseButton(
            modifier = Modifier.fillMaxWidth(),
            type = WDSButton.SolidType.FILLED_PRIMARY_WHITE_W700,
            shape = WDSButton.ShapeType.XLARGE_RECT,
            text = "Purchase Button",
            price = 10,
            onActionClicked = {}
        )
        Spacer(modifier = Modifier.height(10.dp))
        // From here on, iconOnly is omitted, so SolidButton's default applies. Each following call
        // steps down one ShapeType.
        WDSButton.SolidButton(
            modifier = Modifier.fillMaxWidth(),
            type = WDSButton.SolidType.FILLED_PRIMARY_WHITE_W700,
            shape = WDSButton.ShapeType.LARGE_RECT,
            text = "Button",
            fixedDarkMode = true,
            onActionClicked = {}
        )
        Spacer(modifier = Modifier.height(10.dp))
        WDSButton.SolidButton(
            modifier = Modifier.fillMaxWidth(),
            type = WDSButton.SolidType.FILLED_PRIMARY_WHITE_W700,
            shape = WDSButton.ShapeType.MEDIUM_RECT,
            text = "Button",
            fixedDarkMode = true,
            onActionClicked = {}
        )
        Spacer(modifier = Modifier.height(10.dp))
        // In every preview in this file, fixedDarkMode is true for the XLARGE, LARGE and MEDIUM
        // shapes and false for SMALL, XSMALL and XXSMALL, and this entry is where it first
        // switches. This primary gallery uses SMALL_ROUND where the secondary galleries use
        // SMALL_RECT.
        WDSButton.SolidButton(
            modifier = Modifier.fillMaxWidth(),
            type = WDSButton.SolidType.FILLED_PRIMARY_WHITE_W700,
            shape = WDSButton.ShapeType.SMALL_ROUND,
            text = "Button",
            fixedDarkMode = false,
            onActionClicked = {}
        )
        Spacer(modifier = Modifier.height(10.dp))
        // XSMALL_RECT keeps fixedDarkMode = false, following the small-shape half of the pattern.
        WDSButton.SolidButton(
            modifier = Modifier.fillMaxWidth(),
            type = WDSButton.SolidType.FILLED_PRIMARY_WHITE_W700,
            shape = WDSButton.ShapeType.XSMALL_RECT,
            text = "Button",
            fixedDarkMode = false,
            onActionClicked = {}
        )
        Spacer(modifier = Modifier.height(10.dp))
        // XXSMALL_RECT is the smallest shape shown and closes each gallery in this file.
        WDSButton.SolidButton(
            modifier = Modifier.fillMaxWidth(),
            type = WDSButton.SolidType.FILLED_PRIMARY_WHITE_W700,
            shape = WDSButton.ShapeType.XXSMALL_RECT,
            text = "Button",
            fixedDarkMode = false,
            onActionClicked = {}
        )
    }
}

/**
 * Shows the secondary filled style on the same surface, with one SolidButton per shape from
 * XLARGE_RECT to XXSMALL_RECT and no icon or purchase entries.
 */
@Preview
@Composable
fun PreviewSolidBlackButton(
) {
    // This Column uses the same setup as the primary gallery, so the two previews can be compared
    // against an identical background and margin.
    Column(
        modifier = Modifier
            .background(WDS.color.surfaceDefault)
            .padding(horizontal = 10.dp),
    ) {
        // Every entry here omits iconOnly and the icon resources, so all six show SolidButton's
        // defaults for them.
        WDSButton.SolidButton(
            modifier = Modifier.fillMaxWidth(),
            type = WDSButton.SolidType.FILLED_SECONDARY_WHITE_W700,
            shape = WDSButton.ShapeType.XLARGE_RECT,
            text = "Button",
            fixedDarkMode = true,
            onActionClicked = {}
        )
        Spacer(modifier = Modifier.height(10.dp))
        WDSButton.SolidButton(
            modifier = Modifier.fillMaxWidth(),
            type = WDSButton.SolidType.FILLED_SECONDARY_WHITE_W700,
            shape = WDSButton.ShapeType.LARGE_RECT,
            text = "Button",
            fixedDarkMode = true,
            onActionClicked = {}
        )
        Spacer(modifier = Modifier.height(10.dp))
        WDSButton.SolidButton(
            modifier = Modifier.fillMaxWidth(),
            type = WDSButton.SolidType.FILLED_SECONDARY_WHITE_W700,
            shape = WDSButton.ShapeType.MEDIUM_RECT,
            text = "Button",
            fixedDarkMode = true,
            onActionClicked = {}
        )
        Spacer(modifier = Modifier.height(10.dp))
        // This gallery uses SMALL_RECT at this step, where the primary gallery used SMALL_ROUND.
        WDSButton.SolidButton(
            modifier = Modifier.fillMaxWidth(),
            type = WDSButton.SolidType.FILLED_SECONDARY_WHITE_W700,
            shape = WDSButton.ShapeType.SMALL_RECT,
            text = "Button",
            fixedDarkMode = false,
            onActionClicked = {}
        )
        Spacer(modifier = Modifier.height(10.dp))
        WDSButton.SolidButton(
            modifier = Modifier.fillMaxWidth(),
            type = WDSButton.SolidType.FILLED_SECONDARY_WHITE_W700,
            shape = WDSButton.ShapeType.XSMALL_RECT,
            text = "Button",
            fixedDarkMode = false,
            onActionClicked = {}
        )
        Spacer(modifier = Modifier.height(10.dp))
        WDSButton.SolidButton(
            modifier = Modifier.fillMaxWidth(),
            type = WDSButton.SolidType.FILLED_SECONDARY_WHITE_W700,
            shape = WDSButton.ShapeType.XXSMALL_RECT,
            text = "Button",
            fixedDarkMode = false,
            onActionClicked = {}
        )
    }
}

/**
 * Mirrors the primary solid gallery with FixedSolidButton, minus the JellyPurchaseButton entry, so
 * each entry can be compared with its SolidButton counterpart.
 */
@Preview
@Composable
fun PreviewFixedSolidMintButton(
) {
    // The background switches to WDS.color.fixedSurfaceDefault, pairing the fixed buttons with the
    // fixed surface colour instead of surfaceDefault.
    Column(
        modifier = Modifier
            .background(WDS.color.fixedSurfaceDefault)
            .padding(horizontal = 10.dp),
    ) {
        // These are the same three XLARGE_RECT variants as in the SolidButton gallery: wrapped
        // width without icons, wrapped width with both icons, then full width with iconOnly =
        // false.
        WDSButton.FixedSolidButton(
            modifier = Modifier.wrapContentWidth(),
            type = WDSButton.SolidType.FILLED_PRIMARY_WHITE_W700,
            shape = WDSButton.ShapeType.XLARGE_RECT,
            text = "Button",
            iconOnly = true,
            fixedDarkMode = true,
            onActionClicked = {}
        )
        Spacer(modifier = Modifier.height(10.dp))
        WDSButton.FixedSolidButton(
            modifier = Modifier.wrapContentWidth(),
            type = WDSButton.SolidType.FILLED_PRIMARY_WHITE_W700,
            shape = WDSButton.ShapeType.XLARGE_RECT,
            text = "Button",
            iconOnly = true,
            fixedDarkMode = true,
            leadingIconRes = WDSDrawableRes.icAddXsmall,
            trailingIconRes = WDSDrawableRes.icArrowRightEnXsmall,
            onActionClicked = {}
        )
        Spacer(modifier = Modifier.height(10.dp))
        WDSButton.FixedSolidButton(
            modifier = Modifier.fillMaxWidth(),
            type = WDSButton.SolidType.FILLED_PRIMARY_WHITE_W700,
            shape = WDSButton.ShapeType.XLARGE_RECT,
            text = "Button",
            iconOnly = false,
            fixedDarkMode = true,
            leadingIconRes = WDSDrawableRes.icAddXsmall,
            trailingIconRes = WDSDrawableRes.icArrowRightEnXsmall,
            onActionClicked = {}
        )
        Spacer(modifier = Modifier.height(10.dp))
        // From this entry on, iconOnly is omitted, so FixedSolidButton's default applies.
        WDSButton.FixedSolidButton(
            modifier = Modifier.fillMaxWidth(),
            type = WDSButton.SolidType.FILLED_PRIMARY_WHITE_W700,
            shape = WDSButton.ShapeType.LARGE_RECT,
            text = "Button",
            fixedDarkMode = true,
            onActionClicked = {}
        )
        Spacer(modifier = Modifier.height(10.dp))
        WDSButton.FixedSolidButton(
            modifier = Modifier.fillMaxWidth(),
            type = WDSButton.SolidType.FILLED_PRIMARY_WHITE_W700,
            shape = WDSButton.ShapeType.MEDIUM_RECT,
            text = "Button",
            fixedDarkMode = true,
            onActionClicked = {}
        )
        Spacer(modifier = Modifier.height(10.dp))
        // SMALL_ROUND appears again here, matching the primary SolidButton gallery at the same
        // step.
        WDSButton.FixedSolidButton(
            modifier = Modifier.fillMaxWidth(),
            type = WDSButton.SolidType.FILLED_PRIMARY_WHITE_W700,
            shape = WDSButton.ShapeType.SMALL_ROUND,
            text = "Button",
            fixedDarkMode = false,
            onActionClicked = {}
        )
        Spacer(modifier = Modifier.height(10.dp))
        WDSButton.FixedSolidButton(
            modifier = Modifier.fillMaxWidth(),
            type = WDSButton.SolidType.FILLED_PRIMARY_WHITE_W700,
            shape = WDSButton.ShapeType.XSMALL_RECT,
            text = "Button",
            fixedDarkMode = false,
            onActionClicked = {}
        )
        Spacer(modifier = Modifier.height(10.dp))
        WDSButton.FixedSolidButton(
            modifier = Modifier.fillMaxWidth(),
            type = WDSButton.SolidType.FILLED_PRIMARY_WHITE_W700,
            shape = WDSButton.ShapeType.XXSMALL_RECT,
            text = "Button",
            fixedDarkMode = false,
            onActionClicked = {}
        )
    }
}

/**
 * Shows the secondary filled style with FixedSolidButton on the fixed surface, with one button per
 * shape and no icon entries.
 */
@Preview
@Composable
fun PreviewFixedSolidBlackButton(
) {
    Column(
        modifier = Modifier
            .background(WDS.color.fixedSurfaceDefault)
            .padding(horizontal = 10.dp),
    ) {
        // All six entries pass only type, shape, text and fixedDarkMode, so they differ from one
        // another only in shape and that flag.
        WDSButton.FixedSolidButton(
            modifier = Modifier.fillMaxWidth(),
            type = WDSButton.SolidType.FILLED_SECONDARY_WHITE_W700,
            shape = WDSButton.ShapeType.XLARGE_RECT,
            text = "Button",
            fixedDarkMode = true,
            onActionClicked = {}
        )
        Spacer(modifier = Modifier.height(10.dp))
        WDSButton.FixedSolidButton(
            modifier = Modifier.fillMaxWidth(),
            type = WDSButton.SolidType.FILLED_SECONDARY_WHITE_W700,
            shape = WDSButton.ShapeType.LARGE_RECT,
            text = "Button",
            fixedDarkMode = true,
            onActionClicked = {}
        )
        Spacer(modifier = Modifier.height(10.dp))
        WDSButton.FixedSolidButton(
            modifier = Modifier.fillMaxWidth(),
            type = WDSButton.SolidType.FILLED_SECONDARY_WHITE_W700,
            shape = WDSButton.ShapeType.MEDIUM_RECT,
            text = "Button",
            fixedDarkMode = true,
            onActionClicked = {}
        )
        Spacer(modifier = Modifier.height(10.dp))
        // SMALL_RECT is used here, as in the non-fixed secondary gallery.
        WDSButton.FixedSolidButton(
            modifier = Modifier.fillMaxWidth(),
            type = WDSButton.SolidType.FILLED_SECONDARY_WHITE_W700,
            shape = WDSButton.ShapeType.SMALL_RECT,
            text = "Button",
            fixedDarkMode = false,
            onActionClicked = {}
        )
        Spacer(modifier = Modifier.height(10.dp))
        WDSButton.FixedSolidButton(
            modifier = Modifier.fillMaxWidth(),
            type = WDSButton.SolidType.FILLED_SECONDARY_WHITE_W700,
            shape = WDSButton.ShapeType.XSMALL_RECT,
            text = "Button",
            fixedDarkMode = false,
            onActionClicked = {}
        )
        Spacer(modifier = Modifier.height(10.dp))
        WDSButton.FixedSolidButton(
            modifier = Modifier.fillMaxWidth(),
            type = WDSButton.SolidType.FILLED_SECONDARY_WHITE_W700,
            shape = WDSButton.ShapeType.XXSMALL_RECT,
            text = "Button",
            fixedDarkMode = false,
            onActionClicked = {}
        )
    }
}

/**
 * Shows the primary outlined style with StrokeButton, which takes a StrokeType instead of a
 * SolidType, with one button per shape on surfaceDefault.
 */
@Preview
@Composable
fun PreviewStrokeMintButton(
) {
    Column(
        modifier = Modifier
            .background(WDS.color.surfaceDefault)
            .padding(horizontal = 10.dp),
    ) {
        // This is the only entry in the gallery with iconOnly = true. It uses fillMaxWidth and no
        // icon resources, whereas the solid galleries used wrapped width for this flag.
        WDSButton.StrokeButton(
            modifier = Modifier.fillMaxWidth(),
            type = WDSButton.StrokeType.OUTLINED_PRIMARY_PRIMARY_W700,
            shape = WDSButton.ShapeType.XLARGE_RECT,
            text = "Button",
            iconOnly = true,
            fixedDarkMode = true,
            onActionClicked = {}
        )
        Spacer(modifier = Modifier.height(10.dp))
        // From here on, iconOnly is omitted, so StrokeButton's default applies.
        WDSButton.StrokeButton(
            modifier = Modifier.fillMaxWidth(),
            type = WDSButton.StrokeType.OUTLINED_PRIMARY_PRIMARY_W700,
            shape = WDSButton.ShapeType.LARGE_RECT,
            text = "Button",
            fixedDarkMode = true,
            onActionClicked = {}
        )
        Spacer(modifier = Modifier.height(10.dp))
        WDSButton.StrokeButton(
            modifier = Modifier.fillMaxWidth(),
            type = WDSButton.StrokeType.OUTLINED_PRIMARY_PRIMARY_W700,
            shape = WDSButton.ShapeType.MEDIUM_RECT,
            text = "Button",
            fixedDarkMode = true,
            onActionClicked = {}
        )
        Spacer(modifier = Modifier.height(10.dp))
        // SMALL_RECT is the first entry here with fixedDarkMode = false, matching the size-to-flag
        // pattern of the solid galleries.
        WDSButton.StrokeButton(
            modifier = Modifier.fillMaxWidth(),
            type = WDSButton.StrokeType.OUTLINED_PRIMARY_PRIMARY_W700,
            shape = WDSButton.ShapeType.SMALL_RECT,
            text = "Button",
            fixedDarkMode = false,
            onActionClicked = {}
        )
        Spacer(modifier = Modifier.height(10.dp))
        WDSButton.StrokeButton(
            modifier = Modifier.fillMaxWidth(),
            type = WDSButton.StrokeType.OUTLINED_PRIMARY_PRIMARY_W700,
            shape = WDSButton.ShapeType.XSMALL_RECT,
            text = "Button",
            fixedDarkMode = false,
            onActionClicked = {}
        )
        Spacer(modifier = Modifier.height(10.dp))
        WDSButton.StrokeButton(
            modifier = Modifier.fillMaxWidth(),
            type = WDSButton.StrokeType.OUTLINED_PRIMARY_PRIMARY_W700,
            shape = WDSButton.ShapeType.XXSMALL_RECT,
            text = "Button",
            fixedDarkMode = false,
            onActionClicked = {}
        )
    }
}

/**
 * Shows OUTLINED_BLACK200A_BLACK_W700 on surfaceDefault, with one StrokeButton per shape from
 * XLARGE_RECT to XXSMALL_RECT.
 */
@Preview
@Composable
fun PreviewStrokeGrayButton(
) {
    Column(
        modifier = Modifier
            .background(WDS.color.surfaceDefault)
            .padding(horizontal = 10.dp),
    ) {
        // The XLARGE entry here omits iconOnly, unlike the primary outlined gallery, so it shows
        // StrokeButton's default.
        WDSButton.StrokeButton(
            modifier = Modifier.fillMaxWidth(),
            type = WDSButton.StrokeType.OUTLINED_BLACK200A_BLACK_W700,
            shape = WDSButton.ShapeType.XLARGE_RECT,
            text = "Button",
            fixedDarkMode = true,
            onActionClicked = {}
        )
        Spacer(modifier = Modifier.height(10.dp))
        WDSButton.StrokeButton(
            modifier = Modifier.fillMaxWidth(),
            type = WDSButton.StrokeType.OUTLINED_BLACK200A_BLACK_W700,
            shape = WDSButton.ShapeType.LARGE_RECT,
            text = "Button",
            fixedDarkMode = true,
            onActionClicked = {}
        )
        Spacer(modifier = Modifier.height(10.dp))
        WDSButton.StrokeButton(
            modifier = Modifier.fillMaxWidth(),
            type = WDSButton.StrokeType.OUTLINED_BLACK200A_BLACK_W700,
            shape = WDSButton.ShapeType.MEDIUM_RECT,
            text = "Button",
            fixedDarkMode = true,
            onActionClicked = {}
        )
        Spacer(modifier = Modifier.height(10.dp))
        // In this gallery, iconOnly = true is set on the SMALL_RECT entry rather than the XLARGE
        // one, so the flag is previewed at a small shape together with fixedDarkMode = false.
        WDSButton.StrokeButton(
            modifier = Modifier.fillMaxWidth(),
            type = WDSButton.StrokeType.OUTLINED_BLACK200A_BLACK_W700,
            shape = WDSButton.ShapeType.SMALL_RECT,
            text = "Button",
            iconOnly = true,
            fixedDarkMode = false,
            onActionClicked = {}
        )
        Spacer(modifier = Modifier.height(10.dp))
        WDSButton.StrokeButton(
            modifier = Modifier.fillMaxWidth(),
            type = WDSButton.StrokeType.OUTLINED_BLACK200A_BLACK_W700,
            shape = WDSButton.ShapeType.XSMALL_RECT,
            text = "Button",
            fixedDarkMode = false,
            onActionClicked = {}
        )
        Spacer(modifier = Modifier.height(10.dp))
        WDSButton.StrokeButton(
            modifier = Modifier.fillMaxWidth(),
            type = WDSButton.StrokeType.OUTLINED_BLACK200A_BLACK_W700,
            shape = WDSButton.ShapeType.XXSMALL_RECT,
            text = "Button",
            fixedDarkMode = false,
            onActionClicked = {}
        )
    }
}

/**
 * Shows OUTLINED_BLACK200A_GRAY700_W700 on surfaceDefault. Its first two entries both use
 * XLARGE_RECT, so it has seven buttons, where the other outlined galleries have six.
 */
@Preview
@Composable
fun PreviewStrokeGray700Button(
) {
    Column(
        modifier = Modifier
            .background(WDS.color.surfaceDefault)
            .padding(horizontal = 10.dp),
    ) {
        // Like the rest of this gallery, this entry passes no iconOnly or icon resources, so only
        // the StrokeType separates it from the matching entry in the previous gallery.
        WDSButton.StrokeButton(
            modifier = Modifier.fillMaxWidth(),
            type = WDSButton.StrokeType.OUTLINED_BLACK200A_GRAY700_W700,
            shape = WDSButton.ShapeType.XLARGE_RECT,
            text = "Button",
            fixedDarkMode = true,
            onActionClicked = {}
        )
        Spacer(modifier = Modifier.height(10.dp))
        WDSButton.StrokeButton(
            modifier = Modifier.fillMaxWidth(),
            type = WDSButton.StrokeType.OUTLINED_BLACK200A_GRAY700_W700,
            shape = WDSButton.ShapeType.XLARGE_RECT,
            text = "Button",
            fixedDarkMode = true,
            onActionClicked = {}
        )
        Spacer(modifier = Modifier.height(10.dp))
        WDSButton.StrokeButton(
            modifier = Modifier.fillMaxWidth(),
            type = WDSButton.StrokeType.OUTLINED_BLACK200A_GRAY700_W700,
            shape = WDSButton.ShapeType.LARGE_RECT,
            text = "Button",
            fixedDarkMode = true,
            onActionClicked = {}
        )
        Spacer(modifier = Modifier.height(10.dp))
        WDSButton.StrokeButton(
            modifier = Modifier.fillMaxWidth(),
            type = WDSButton.StrokeType.OUTLINED_BLACK200A_GRAY700_W700,
            shape = WDSButton.ShapeType.MEDIUM_RECT,
            text = "Button",
            fixedDarkMode = true,
            onActionClicked = {}
        )
        Spacer(modifier = Modifier.height(10.dp))
        // SMALL_RECT with fixedDarkMode = false begins the small-shape half of this gallery.
        WDSButton.StrokeButton(
            modifier = Modifier.fillMaxWidth(),
            type = WDSButton.StrokeType.OUTLINED_BLACK200A_GRAY700_W700,
            shape = WDSButton.ShapeType.SMALL_RECT,
            text = "Button",
            fixedDarkMode = false,
            onActionClicked = {}
        )
        Spacer(modifier = Modifier.height(10.dp))
        WDSButton.StrokeButton(
            modifier = Modifier.fillMaxWidth(),
            type = WDSButton.StrokeType.OUTLINED_BLACK200A_GRAY700_W700,
            shape = WDSButton.ShapeType.XSMALL_RECT,
            text = "Button",
            fixedDarkMode = false,
            onActionClicked = {}
        )
        Spacer(modifier = Modifier.height(10.dp))
        // XXSMALL_RECT with fixedDarkMode = false ends the last gallery and follows the same
        // size-to-flag pattern as every other preview.
        WDSButton.StrokeButton(
            modifier = Modifier.fillMaxWidth(),
            type = WDSButton.StrokeType.OUTLINED_BLACK200A_GRAY700_W700,
            shape = WDSButton.ShapeType.XXSMALL_RECT,
            text = "Button",
            fixedDarkMode = false,
            onActionClicked = {}
        )
    }
}
