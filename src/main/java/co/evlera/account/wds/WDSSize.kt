/*
 * Holds fixed dp tokens for button heights, icon sizes, margins, paddings and radii, the same
 * under every theme. Box, screen and thumb tokens equal their numeric suffix times 0.08 dp. Icon
 * mquad tokens equal their suffix and nquad tokens are half of it. Button heights follow no suffix
 * rule.
 */
package co.evlera.account.wds

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * WDS 프로젝트에서 12, 16, 24, 48 등의 아이콘 사이즈를 가져올 수 있음.
 *
 * 'm'은 실제값 (예 - icon20mquad - 20.dp), 'n'은 실제값의 절반 (예 - icon20nquad - 10.dp)
 * 'Negative'는 실제값의 반전 (예 - paddingBoxNegative100 - -8.dp)
 */
object WDSSize : WDSTempSize {
    /**
     * Button heights are absolute values named by a size word, from Xxsmall at 24.dp up to Xxlarge
     * at 56.dp.
     */
    val buttonHeightLarge: Dp = 44.dp
    val buttonHeightMedium: Dp = 40.dp
    val buttonHeightSmall: Dp = 36.dp
    val buttonHeightXlarge: Dp = 52.dp
    val buttonHeightXsmall: Dp = 32.dp
    val buttonHeightXxlarge: Dp = 56.dp
    val buttonHeightXxsmall: Dp = 24.dp
    /**
     * nquad halves the suffix, so icon10nquad is 10 / 2 = 5.dp. There is no icon10mquad.
     */
    val icon10nquad: Dp = 5.dp
    val icon12mquad: Dp = 12.dp
    val icon12nquad: Dp = 6.dp
    val icon16mquad: Dp = 16.dp
    val icon16nquad: Dp = 8.dp
    val icon20mquad: Dp = 20.dp
    val icon20nquad: Dp = 10.dp
    val icon24mquad: Dp = 24.dp
    val icon24nquad: Dp = 12.dp
    val icon32mquad: Dp = 32.dp
    val icon40mquad: Dp = 40.dp
    val icon48mquad: Dp = 48.dp
    val icon56mquad: Dp = 56.dp
    val icon64mquad: Dp = 64.dp
    val icon72mquad: Dp = 72.dp
    val marginScreen0: Dp = 0.dp
    val marginScreen125: Dp = 10.dp
    val marginScreen200: Dp = 16.dp
    val marginScreen250: Dp = 20.dp
    /**
     * Entries are listed in the text order of the suffix, not numeric order, so paddingBox1000
     * (1000 × 0.08 = 80.dp) comes before paddingBox100 (8.dp).
     */
    val paddingBox0: Dp = 0.dp
    val paddingBox1000: Dp = 80.dp
    val paddingBox100: Dp = 8.dp
    val paddingBox150: Dp = 12.dp
    val paddingBox200: Dp = 16.dp
    val paddingBox250: Dp = 20.dp
    val paddingBox25: Dp = 2.dp
    val paddingBox300: Dp = 24.dp
    val paddingBox350: Dp = 28.dp
    val paddingBox400: Dp = 32.dp
    val paddingBox500: Dp = 40.dp
    val paddingBox50: Dp = 4.dp
    val paddingBox600: Dp = 48.dp
    val paddingBox700: Dp = 56.dp
    val paddingBox75: Dp = 6.dp
    val paddingBox800: Dp = 64.dp
    val paddingBox900: Dp = 72.dp
    /**
     * Negative tokens mirror their positive counterparts: paddingBoxNegative100 is -(100 × 0.08) =
     * -8.dp.
     */
    val paddingBoxNegative100: Dp = -8.dp
    val paddingBoxNegative25: Dp = -2.dp
    val paddingBoxNegative50: Dp = -4.dp
    val paddingBoxNegative75: Dp = -6.dp
    val paddingThumb0: Dp = 0.dp
    val paddingThumb100: Dp = 8.dp
    val paddingThumb250: Dp = 20.dp
    val paddingThumb25: Dp = 2.dp
    val paddingThumb300: Dp = 24.dp
    val paddingThumb350: Dp = 28.dp
    val paddingThumb50: Dp = 4.dp
    val radiusBox0: Dp = 0.dp
    val radiusBox100: Dp = 8.dp
    val radiusBox150: Dp = 12.dp
    val radiusBox200: Dp = 16.dp
    val radiusBox250: Dp = 20.dp
    val radiusBox25: Dp = 2.dp
    val radiusBox300: Dp = 24.dp
    val radiusBox50: Dp = 4.dp
    val radiusBox75: Dp = 6.dp
    val radiusThumb150: Dp = 12.dp
    val radiusThumb200: Dp = 16.dp
    val radiusThumb250: Dp = 20.dp
}
