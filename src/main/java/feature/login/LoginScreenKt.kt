/*
 * Draws the login screen: a full-screen background image, a logo centred in the layout, a
 * gradient-outlined login button and two text links pinned near the bottom. LoginRoute collects
 * the view model's UI state and passes it, with three view model callbacks, to the stateless
 * LoginScreen, which only reads state and reports clicks. One flag, isLoading, drives two pieces
 * at once: it fades the login button out and shows the loading indicator in its place. The
 * previews render the same stateless screen inside the theme with default state and no-op
 * callbacks.
 */
package feature.login

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.resources.R
import app.theme.ZenvarexTheme
import app.theme.ZenvarexThemeTokens
import commonui.component.ImageBackgroundScreen
import commonui.component.ZenvarexImage
import commonui.component.ZenvarexLoadingProgress
import commonui.component.withContentDescription as contentDescription
import app.designsystem.GradientOutlineButton as gradientOutlinedButton
import app.theme.gradientEnd
import app.theme.gradientStart
import app.theme.privacyLink
import app.theme.termsLink

/**
 * Set on the logo through the contentDescription modifier below, separate from the plain
 * description the image call also receives.
 */
const val logoDescription: String = "Zenvarex's logo"

/**
 * Attached to the login button's modifier so the otherwise empty button still carries a semantic
 * description.
 */
const val loginButtonDescription: String = "Login button"

@Composable
fun LoginRoute(viewModel: LoginViewModel = hiltViewModel()) {
    // Collection pauses while the lifecycle is below STARTED, so state updates are not processed
    // for a screen that is not visible.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()

    // The terms-of-use link calls onPrimaryActionClicked and the privacy-policy link calls
    // onSecondaryActionClicked, despite the parameter names used by LoginScreen.
    LoginScreen(
        uiState = uiState,
        onProfileInformationClick = viewModel::onPrimaryActionClicked,
        onSecondaryActionClick = viewModel::onSecondaryActionClicked,
        loginClick = viewModel::login
    )
}

@Composable
fun LoginScreen(
    uiState: LoginUiState,
    onProfileInformationClick: () -> Unit,
    onSecondaryActionClick: () -> Unit,
    loginClick: () -> Unit
) {
    val colors = ZenvarexThemeTokens.colors
    // Built once and kept across recompositions. A later change to the gradient colors rebuilds
    // this brush.
    val gradient = remember(colors.gradientStart, colors.gradientEnd) {
        Brush.horizontalGradient(
            listOf(
                colors.gradientStart,
                colors.gradientEnd,
            )
        )
    }

    ImageBackgroundScreen(
        modifier = Modifier.fillMaxSize(),
        imageRes = R.drawable.login_background,
        contentDescription = "confirm_background",
    ) {
        // A transparent container lets the background image show through, and the scaffold's
        // padding is applied to the layout so content stays clear of the scaffold's insets.
        Scaffold(
            containerColor = Color.Transparent
        ) { paddingValues ->
            ConstraintLayout(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues),
            ) {
                // The three references tie each child's constraints together; the button is
                // anchored to the links, so the links must keep their own reference.
                val (logo, button, links) = createRefs()

                // Terms of use and privacy policy links at the bottom
                Row(
                    modifier = Modifier
                        .constrainAs(links) {
                            start.linkTo(parent.start)
                            end.linkTo(parent.end)
                            // The row is centred horizontally by linking both sides to the parent
                            // and sits 38dp above the bottom edge.
                            bottom.linkTo(parent.bottom, 38.dp)
                        },
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                ) {
                    Text(
                        text = stringResource(R.string.terms_of_use),
                        modifier = Modifier.clickable(
                            role = Role.Button,
                            onClick = onProfileInformationClick
                        ),
                        style = ZenvarexThemeTokens.typography.termsLink.copy(
                            color = ZenvarexThemeTokens.colors.linkText
                        ),
                    )

                    Text(
                        text = stringResource(R.string.privacy_policy),
                        modifier = Modifier.clickable(
                            role = Role.Button,
                            onClick = onSecondaryActionClick
                        ),
                        style = ZenvarexThemeTokens.typography.privacyLink.copy(
                            color = ZenvarexThemeTokens.colors.linkText
                        ),
                    )
                }

                // Shown only when not loading; while loading the button fades out and the progress
                // indicator below takes over.
                AnimatedVisibility(
                    visible = !uiState.isLoading,
                    modifier = Modifier
                        .constrainAs(button) {
                            bottom.linkTo(links.top, 32.dp)
                            start.linkTo(parent.start, 36.dp)
                            end.linkTo(parent.end, 36.dp)
                            // The width spans between the two 36dp margins, so on a layout 400dp
                            // wide the button is 400 - 72 = 328dp.
                            width = Dimension.fillToConstraints
                        },
                    enter = fadeIn(),
                    exit = fadeOut()
                ) {
                    gradientOutlinedButton(
                        modifier = Modifier.contentDescription(loginButtonDescription),
                        onClick = {
                            loginClick()
                        },
                        brush = gradient,
                        backgroundColor = Color.Black,
                        content = {
                        }
                    )

                }


                // Linking both top and bottom to the parent centres the logo vertically, and the
                // 22dp side margins with fillToConstraints set its width.
                ZenvarexImage(
                    modifier = Modifier
                        .contentDescription(logoDescription)
                        .constrainAs(logo) {
                            top.linkTo(parent.top)
                            bottom.linkTo(parent.bottom)
                            start.linkTo(parent.start, 22.dp)
                            end.linkTo(parent.end, 22.dp)
                            width = Dimension.fillToConstraints
                        },
                    resId = R.drawable.img_logo,
                    contentDescription = "logo",
                )

            }

            // Its visibility is the inverse of the button's, so outside the fade animation only
            // one of the two is shown.
            ZenvarexLoadingProgress(
                visible = uiState.isLoading,
                color = ZenvarexThemeTokens.colors.loadingIndicator
            )
        }
    }
}

/**
 * The default state and empty lambdas mean clicks in the preview do nothing.
 */
@Preview(device = "id:pixel_9_pro_xl")
@Composable
fun PreviewPhoneLoginScreen() {
    ZenvarexTheme {
        LoginScreen(uiState = LoginUiState(), {}, {}, {})
    }
}

/**
 * A larger device shows how the fixed dp margins and centred logo scale on a wider layout.
 */
@Preview(device = "name:Nexus 10")
@Composable
fun PreviewTabletLoginScreen() {
    ZenvarexTheme {
        LoginScreen(uiState = LoginUiState(), {}, {}, {})
    }
}
