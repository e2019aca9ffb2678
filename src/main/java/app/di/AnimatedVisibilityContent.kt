/*
 * Builds the content lambda for an AnimatedVisibility block. When the UI state has an advertising
 * popup, it shows AdvertisingPopup. Closing the ad reports onResult(false), the do-not-view-today
 * action reports onResult(true), and an ad click runs onClick.
 */
package app.di

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.di.HomeViewModel

fun AnimatedVisibilityContent(
    uiState: HomeViewModel.HomeUiState,
    onResult: (Boolean) -> Unit,
    onClick: () -> Unit,
): @Composable AnimatedVisibilityScope.() -> Unit = {
    uiState.advertisingPopup?.let { value ->
        value.photoUrl.let { photoUri ->
            AdvertisingPopup(
                title = photoUri,
                onAdClose = remember(onResult) { FalseCallback(onResult) },
                onDoNotViewTodayClick = remember(onResult) { TrueCallback(onResult) },
                onAdClick = onClick
            )
        }
    }
}
