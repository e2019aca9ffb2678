/*
 * Holds reusable composable lambdas: placeholder images drawn either in a Box scope or on their
 * own, plus fixed InComingUiState samples handed to showScreen with empty click handlers. The
 * sample screens are built from hand-made state rather than the view model.
 */
package call.incoming

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.model.LiveStatus2
import app.resources.AppResources
import commonui.component.ZenvarexImage

internal object CallInComingComposables {

    /**
     * As a BoxScope extension, this can only run where a BoxScope receiver exists, and it fills
     * that whole box with the profile placeholder.
     */
    val asyncImageContentLambda: @Composable BoxScope.() -> Unit = {
        ZenvarexImage(
            modifier = Modifier.fillMaxSize(),
            id = AppResources.DimenIds.profilePlaceholder
        )
    }

    val previewAsyncImageLambda: @Composable BoxScope.() -> Unit = {
        ZenvarexImage(
            modifier = Modifier.fillMaxSize(),
            id = AppResources.DimenIds.profilePlaceholder
        )
    }

    val iconPreviewLambda: @Composable () -> Unit = {
        ZenvarexImage(id = AppResources.DimenIds.callIcon)
    }

    val nullImagePreviewLambda: @Composable () -> Unit = {
        ZenvarexImage(
            id = AppResources.DimenIds.emptyImage
        )
    }

    /**
     * The over-long artist name with ONAIR status shows how the layout handles overflowing text;
     * callId is empty and the other fields keep their defaults.
     */
    val onAirLongNamePreviewLambda: @Composable () -> Unit = {

        val state = InComingUiState(
            isLoading = false,
            callId = "",
            liveStatus = LiveStatus2.ONAIR,
            artistName = "ArtistName! This is very long text this is very long text"
        )

        showScreen(
            previewUiState = state,
            onDismissClick = {},
            onAcceptClick = {}
        )
    }

    /**
     * likeCount is given as ready-made text, the same form the view model gets from
     * Utils.formatCount for recordings.
     */
    val waitingStatePreviewLambda: @Composable () -> Unit = {
        val state = InComingUiState(
            isLoading = false,
            liveStatus = LiveStatus2.DONE,
            artistName = "ArtistName",
            likeCount = "200k"
        )
        showScreen(
            previewUiState = state,
            onDismissClick = {},
            onAcceptClick = {}
        )
    }
}
