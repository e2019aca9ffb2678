/*
 * Shows the sign-up completion screen: a Lottie animation from a raw resource, two centred
 * messages and a bottom start button over the default surface colour. WASignUpCompleteScreen gets
 * its view model from the current store owner through WAViewModelFactory and calls onView when it
 * first enters composition. It then passes onStartClick to a stateless content composable. The
 * content keeps no state beyond the animation composition and its progress.
 */
package co.evlera.account.ui.scene.main.signupcomplete

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import co.evlera.account.R
import co.evlera.account.ui.scene.main.localNavController as LocalNavController
import co.evlera.account.ui.scene.main.WAViewModelFactory
import co.evlera.account.wds.WDS
import co.evlera.account.wds.ui.WDSButton
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition

@Composable
internal fun WASignUpCompleteScreen(
    model: WASignUpCompleteViewModel = run {
        val owner = LocalViewModelStoreOwner.current
        val navController = LocalNavController.current
        // The store owner is resolved again whenever the nav controller changes.
        val storeOwner = remember(navController) { requireNotNull(owner) }
        viewModel(viewModelStoreOwner = storeOwner, factory = WAViewModelFactory)
    },
) {
    // Keyed on Unit, so onView runs once per entry into composition, not on recomposition; it runs
    // again if the screen leaves and re-enters composition.
    LaunchedEffect(Unit) {
        model.onView()
    }
    WASignUpCompleteContent(onStartClick = model::onStartClick)
}

@Composable
private fun WASignUpCompleteContent(
    onStartClick: () -> Unit = {},
) {
    // The composition loads asynchronously and is null until it is ready.
    val composition by rememberLottieComposition(
        LottieCompositionSpec.RawRes(R.raw.account_confetti_update)
    )
    // With default arguments, progress plays from 0 to 1 once and then holds at the end.
    val progress by animateLottieCompositionAsState(composition)

    // Insets padding follows background, so the colour fills behind the system bars while the
    // children stay inside them.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                color = WDS.color.surfaceDefault
            )
            .windowInsetsPadding(WindowInsets.systemBars),
    ) {
        // Spans the bottom half of the box and is then shifted up 155 dp, so the animation sits
        // above the text block.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(0.5F)
                .offset(y = (-155).dp)
                .align(Alignment.BottomCenter),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            LottieAnimation(
                composition = composition,
                progress = { progress },
            )
        }

        // Also spans the bottom half but is lifted only 8.5 dp, so the headline starts just above
        // the vertical middle of the padded area.
        Column(
            modifier = Modifier
                .fillMaxHeight(0.5F)
                .offset(y = (-8.5).dp)
                .align(Alignment.BottomCenter),
        ) {
            Text(
                text = stringResource(R.string.wa_signup_complete),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = WDS.size.marginScreen125),
                color = WDS.color.textDefault,
                textAlign = TextAlign.Center,
                style = WDS.textStyle.headlineM800
            )

            Spacer(
                modifier = Modifier.height(WDS.size.paddingBox250),
            )

            Text(
                text = stringResource(R.string.wa_signup_account_edit_notice),
                modifier = Modifier
                    .padding(horizontal = WDS.size.marginScreen125)
                    .fillMaxWidth(),
                color = WDS.color.text400a,
                textAlign = TextAlign.Center,
                style = WDS.textStyle.bodyS500
            )
        }

        // Drawn last and aligned to the bottom edge, so it is painted over either column where
        // they overlap.
        WDSButton.SolidButton(
            modifier = Modifier
                .padding(
                    horizontal = WDS.size.marginScreen200,
                )
                .align(Alignment.BottomCenter),
            type = WDSButton.SolidType.FILLED_PRIMARY_WHITE_W700,
            shape = WDSButton.ShapeType.XLARGE_RECT,
            text = stringResource(R.string.wa_common_start_btn),
            onClick = onStartClick,
        )
    }
}
