/*
 * Composables for the sign-in and sign-up entry screen. Five provider buttons (Apple, Email,
 * Google, Kakao, X) each choose a label by isSignUp and pass it to the private EntryButton.
 * EntryButton draws a pill-shaped row that shows either an icon and a label or a looping Lottie
 * loader, with an optional "recent" badge over its top-end corner. LogoBox and BottomText take
 * their logo and text resources from EntryScreenDesignRes and pick the sign-up or sign-in variant
 * of each. No state is shared, and every callback is passed in by the caller.
 */
package co.evlera.account.ui.scene.main.entry.component

import android.annotation.SuppressLint
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import co.evlera.account.R
import co.evlera.account.external.model.EntryScreenDesignRes
import co.evlera.account.wds.WDS
import co.evlera.account.wds.WDSDrawableRes
import co.evlera.account.wds.WDSSize
import co.evlera.account.wds.ui.wClickable
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition

@Composable
fun AppleButton(
    isSignUp: Boolean,
    isLoading: Boolean = false,
    isRecent: Boolean = false,
    onClick: () -> Unit,
) {
    // The Apple icon is tinted with the default icon color. The recent badge is suppressed in
    // sign-up mode because showRecent requires isRecent and not isSignUp.
    EntryButton(
        iconRes = WDSDrawableRes.icSocialAppleMedium,
        textRes = if (isSignUp) R.string.wa_signup_apple else R.string.wa_login_apple,
        showRecent = isRecent && !isSignUp,
        isLoading = isLoading,
        iconColor = ColorFilter.tint(WDS.color.fixedIconDefault),
        onClick = onClick,
    )
}

@Composable
fun BottomText(
    modifier: Modifier = Modifier,
    isSignUp: Boolean = false,
    entryScreenDesignRes: EntryScreenDesignRes,
    onPrimaryAction: () -> Unit = {},
    onSecondaryAction: () -> Unit = {},
) {
    val primaryTextRes = if (isSignUp)
        entryScreenDesignRes.signUpBottomTextRes
    else
        entryScreenDesignRes.signInBottomTextRes
    // A trailing space is added so the two strings read as separate words. The span offsets below
    // count that space: a 10-char primary becomes 11 chars, so a 7-char highlight is styled over
    // range 11 until 18.
    val primaryString = stringResource(primaryTextRes) + " "
    val secondaryTextRes = if (isSignUp)
        entryScreenDesignRes.signUpBottomHighlightedTextRes
    else
        entryScreenDesignRes.signInBottomHighlightedTextRes
    val secondaryString = stringResource(secondaryTextRes)
    val content =
        buildAnnotatedString {
            append(primaryString)
            append(secondaryString)
            // Only the highlighted part gets gray-900 bold. The prefix keeps the gray-500 color
            // set on Text.
            addStyle(
                style =
                    SpanStyle(
                        color = WDS.color.fixedTextGray900,
                        fontWeight = FontWeight.Bold,
                    ),
                start = primaryString.length,
                end = primaryString.length + secondaryString.length,
            )
        }
    Text(
        text = content,
        color = WDS.color.fixedTextGray500,
        modifier =
            modifier
                .wClickable {
                    if (isSignUp) {
                        onSecondaryAction()
                    } else {
                        onPrimaryAction()
                    }
                },
        textAlign = TextAlign.Center,
        style = WDS.textStyle.bodyXs500,
    )
}

@Composable
fun EmailButton(
    isSignUp: Boolean,
    isRecent: Boolean = false,
    onClick: () -> Unit,
) {
    // isLoading is fixed to false, so the email button never swaps its icon and label for the
    // loader.
    EntryButton(
        iconRes = WDSDrawableRes.icMailFillMedium,
        textRes = if (isSignUp) R.string.wa_signup_email else R.string.wa_login_email,
        showRecent = isRecent && !isSignUp,
        isLoading = false,
        iconColor = ColorFilter.tint(WDS.color.fixedIconDefault),
        onClick = onClick,
    )
}

@Composable
fun GoogleButton(
    isSignUp: Boolean,
    isLoading: Boolean = false,
    isRecent: Boolean = false,
    onClick: () -> Unit,
) {
    // A null color filter leaves the Google icon in its own colors, while the other providers tint
    // theirs.
    EntryButton(
        iconRes = WDSDrawableRes.icSocialGoogleMedium,
        textRes = if (isSignUp) R.string.wa_signup_google else R.string.wa_login_google,
        showRecent = isRecent && !isSignUp,
        isLoading = isLoading,
        iconColor = null,
        onClick = onClick,
    )
}

@Composable
fun KakaoButton(
    isSignUp: Boolean,
    isLoading: Boolean = false,
    isRecent: Boolean = false,
    onClick: () -> Unit,
) {
    // Same pattern as the other providers: the label follows the mode, and the recent badge shows
    // only in sign-in mode.
    EntryButton(
        iconRes = WDSDrawableRes.icSocialKakaoMedium,
        textRes = if (isSignUp) R.string.wa_signup_kakao else R.string.wa_login_kakao,
        showRecent = isRecent && !isSignUp,
        isLoading = isLoading,
        iconColor = ColorFilter.tint(WDS.color.fixedIconDefault),
        onClick = onClick,
    )
}

@SuppressLint("UnusedBoxWithConstraintsScope")
@Composable
fun LogoBox(
    modifier: Modifier = Modifier,
    isSignUp: Boolean = false,
    entryScreenDesignRes: EntryScreenDesignRes,
) {
    // The constraints from this scope are never read, which is why the lint suppression sits on
    // the function.
    BoxWithConstraints(modifier = modifier) {
        // The column fills the given box and centers the logo and title on both axes.
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            val space300 = WDS.size.paddingBox300
            // The logo is decorative, with no content description, and is tinted to the default
            // icon color.
            Image(
                painter = painterResource(entryScreenDesignRes.logoDrawableRes),
                contentDescription = null,
                modifier = Modifier,
                colorFilter = ColorFilter.tint(WDS.color.fixedIconDefault),
            )

            Spacer(modifier = Modifier.height(space300))
            // The title resource switches with isSignUp the same way BottomText does.
            Text(
                text =
                    stringResource(
                        if (isSignUp) {
                            entryScreenDesignRes.signUpTitleRes
                        } else {
                            entryScreenDesignRes.signInTitleRes
                        },
                    ),
                color = WDS.color.fixedTextDefault,
                textAlign = TextAlign.Center,
                style = WDS.textStyle.titleS800,
            )
        }
    }
}

@Composable
fun XButton(
    isSignUp: Boolean,
    isLoading: Boolean = false,
    isRecent: Boolean = false,
    onClick: () -> Unit,
) {
    EntryButton(
        iconRes = WDSDrawableRes.icSocialXMedium,
        textRes = if (isSignUp) R.string.wa_signup_x_btn else R.string.wa_login_x,
        showRecent = isRecent && !isSignUp,
        isLoading = isLoading,
        iconColor = ColorFilter.tint(WDS.color.fixedIconDefault),
        onClick = onClick,
    )
}

@Composable
private fun EntryButton(
    iconRes: Int,
    textRes: Int,
    showRecent: Boolean = false,
    isLoading: Boolean = false,
    iconColor: ColorFilter? = null,
    onClick: () -> Unit,
) {
    val paddingBox75 = WDS.size.paddingBox75
    val paddingBox150 = WDS.size.paddingBox150
    val iconSize20mquad = WDS.size.icon20mquad
    val radiusBox300 = WDS.size.radiusBox300
    val space300 = WDSSize.paddingBox300

    // The outer Box layers the badge above the button. The paddingBox150 spacer pushes the row
    // down, so the badge aligned to TopEnd overlaps the row's top border instead of sitting inside
    // it.
    Box {
        Column {
            Spacer(modifier = Modifier.height(paddingBox150))
            // A 100dp corner radius on a 52dp-tall row is clamped to half the height (26dp), so
            // the outline ends are full semicircles.
            Row(
                modifier =
                    Modifier
                        .border(1.dp, WDS.color.fixedOutlineDefault300a, RoundedCornerShape(100.dp))
                        .fillMaxWidth()
                        .height(52.dp)
                        .padding(horizontal = space300)
                        .wClickable { onClick() },
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // While loading, the icon, label and trailing spacer are all replaced, so the row
                // shows only the centered loader.
                if (isLoading) {
                    val lightCacheComposition by
                        rememberLottieComposition(
                            LottieCompositionSpec.RawRes(R.raw.dot_loading_primary_20x20),
                        )
                    // Int.MAX_VALUE iterations makes the animation loop for as long as the button
                    // is loading. Passing progress as a lambda lets LottieAnimation read the
                    // animated value itself.
                    val lightProgressState =
                        animateLottieCompositionAsState(
                            composition = lightCacheComposition,
                            iterations = Int.MAX_VALUE,
                        )
                    // The full-width box centers the loader across the row instead of leaving it
                    // at the start.
                    Box(modifier = Modifier.fillMaxWidth()) {
                        LottieAnimation(
                            composition = lightCacheComposition,
                            progress = { lightProgressState.value },
                            modifier = Modifier.align(Alignment.Center),
                        )
                    }
                } else {
                    Image(
                        painter = painterResource(iconRes),
                        contentDescription = null,
                        colorFilter = iconColor,
                        modifier = Modifier.size(iconSize20mquad),
                    )

                    // weight(1f) gives the label all the width left between the icon and the
                    // trailing spacer. Long labels stay on one line and end in an ellipsis.
                    Text(
                        text = stringResource(textRes),
                        modifier = Modifier.weight(1f),
                        color = WDS.color.fixedTextDefault,
                        textAlign = TextAlign.Center,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = WDS.textStyle.bodyLg700,
                    )
                    // Mirrors the leading icon so the label stays centered.
                    Spacer(modifier = Modifier.size(iconSize20mquad))
                }
            }
        }
        // The badge is drawn only when showRecent is true. It is aligned to the outer Box, 7dp
        // from the top and 16dp from the end, so it does not follow the row's padding.
        if (showRecent) {
            val recentText = stringResource(R.string.wa_login_recent_section)
            // The height is fixed at 20dp, while wrapContentSize lets the width follow the badge
            // text. The background is clipped to radiusBox300.
            Box(
                modifier =
                    Modifier
                        .padding(top = 7.dp, end = 16.dp)
                        .wrapContentSize()
                        .height(20.dp)
                        .background(
                            color = WDS.color.fixedRolesSecondaryBlue,
                            shape = RoundedCornerShape(radiusBox300),
                        ).align(Alignment.TopEnd),
                contentAlignment = Alignment.Center,
            ) {
                // paddingBox75 on each side keeps the reverse-colored caption off the badge's
                // rounded edges.
                Text(
                    text = recentText,
                    modifier = Modifier.padding(horizontal = paddingBox75),
                    color = WDS.color.fixedTextDefaultReverse,
                    style = WDS.textStyle.captionXs700,
                )
            }
        }
    }
}
