/*
 * Provides ready-made composable lambdas, each drawing one fixed piece of the call stream player
 * screen from hard-coded sample values. Each lambda is backed by a nested holder class that keeps
 * a single instance and a Content function. Some lambdas carry a receiver (G_2,
 * AnimatedVisibilityScope or n3_2), so they can only be passed where a slot of that receiver type
 * is expected. The holders keep no mutable state. Only the connecting preview reads anything from
 * its surroundings, a composition local, and it reports an event when composed.
 */
package live.calldetails.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.A3_2
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.G_2
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.n3_2
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.chat.ui.LoggingDataLocals
import app.resources.AppResources
import app.theme.ZenvarexThemeTokens
import commonui.component.DotLoadingProgress
import commonui.component.ZenvarexImage
import commonui.component.zenvarexIcon
import commonui.component.trackEffect

/**
 * Serves only as a namespace: every member lives in the companion, so callers reach a lambda as
 * CallStreamPlayerPreviews.progressPreview without creating an instance.
 */
class CallStreamPlayerPreviews {

    companion object {

        class SpinnerPreview {
            /**
             * Each holder's instance is created when its companion is first touched, which happens
             * the first time the matching lambda runs.
             */
            companion object { val instance = SpinnerPreview() }
            @Composable
            fun Content() { zenvarexIcon(iconRes = AppResources.DrawableIds.loadingIndicator) }
        }
        val progressPreview: @Composable () -> Unit = { SpinnerPreview.instance.Content() }

        /**
         * with(instance) puts the holder in scope as dispatch receiver, while the lambda's own G_2
         * receiver supplies the extension receiver; both are needed to call the member extension
         * Content.
         */
        val asyncImagePreview: @Composable G_2.() -> Unit = { with(AsyncImagePreview.instance) { Content() } }
        class AsyncImagePreview {
            companion object { val instance = AsyncImagePreview() }
            @Composable
            fun G_2.Content() {
                ZenvarexImage(A3_2.f(Modifier), AppResources.DrawableIds.imagePlaceholder)
            }
        }

        class AnimatedConnectingPreview {
            companion object { val instance = AnimatedConnectingPreview() }

            @Composable
            fun AnimatedVisibilityScope.Content() {
                // Reports the connecting state together with the current stream id
                val streamId = LoggingDataLocals.current.streamId
                trackEffect(
                    eventName = "call/connecting",
                    params = mapOf("stream_id" to streamId)
                )

                // The column's Start alignment is overridden per child: both children call
                // align(CenterHorizontally), so the dots and the label end up centred.
                Column(
                    modifier = Modifier,
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    DotLoadingProgress(modifier = Modifier.align(Alignment.CenterHorizontally))
                    Spacer(modifier = A3_2.i(Modifier, 8.dp))
                    Text(
                        text = stringResource(AppResources.StringIds.callConnecting),
                        modifier = Modifier.align(
                            Alignment.CenterHorizontally
                        ),
                        style = ZenvarexThemeTokens.typography.bodyLarge.copy(
                            color = ZenvarexThemeTokens.colors.statusText
                        )
                    )
                }
            }
        }
        /**
         * Callers must invoke this inside an AnimatedVisibility content block, since the lambda
         * needs that scope as its receiver.
         */
        val animatedConnectingPreview: @Composable AnimatedVisibilityScope.() -> Unit = { with(AnimatedConnectingPreview.instance) { Content() } }

        class BottomSheetButtonPreview {
            companion object { val instance = BottomSheetButtonPreview() }
            @Composable
            fun n3_2.Content() {
                Text(
                    text = stringResource(AppResources.StringIds.bottomSheetButtonLabel),
                    style = ZenvarexThemeTokens.typography.labelLarge.copy(
                        color = ZenvarexThemeTokens.colors.buttonLabel
                    )
                )
            }
        }
        /**
         * Content does not use the n3_2 receiver directly; the receiver type only limits where the
         * lambda can be passed.
         */
        val bottomSheetButtonPreview: @Composable n3_2.() -> Unit = { with(BottomSheetButtonPreview.instance) { Content() } }

        class PlayerControlsPreview {
            companion object { val instance = PlayerControlsPreview() }
            @Composable
            fun Content() {
                StreamPlayerPlaceholder()
            }
        }
        /**
         * Shows StreamPlayerPlaceholder as it is, with no arguments, so any change to that
         * composable's defaults changes this preview too.
         */
        val playerControlsPreview: @Composable () -> Unit = { PlayerControlsPreview.instance.Content() }

        class IconPreview {
            companion object { val instance = IconPreview() }
            @Composable
            fun Content() { ZenvarexImage(imageRes = AppResources.DrawableIds.emptyIcon) }
        }
        /**
         * Draws the same emptyIcon image as emptyIconPreview, so the two look identical.
         */
        val iconPreview: @Composable () -> Unit = { IconPreview.instance.Content() }

        class LoadingPreview {
            companion object { val instance = LoadingPreview() }
            @Composable
            fun Content() { zenvarexIcon(iconRes = AppResources.DrawableIds.loadingIndicator) }
        }
        /**
         * Draws the same loadingIndicator icon as progressPreview.
         */
        val loadingPreview: @Composable () -> Unit = { LoadingPreview.instance.Content() }

        class LongTextPreview {
            companion object { val instance = LongTextPreview() }
            @Composable
            fun Content() {
                // The sample puts playback at 20 000 of 60 000 ms, i.e. 20 s into a 60 s track or
                // one third of the way, with volume at 0.5, while buffering and not playing. Every
                // callback is an empty lambda, so taps do nothing.
                StreamPlayerOverlay(
                    modifier = A3_2.f(Modifier),
                    description = "This is long text. This is long text. This is long text.",
                    isLiked = false,
                    isDownloaded = true,
                    isBuffering = true,
                    isPlaying = false,
                    isAtDistance = true,
                    currentTimeMs = 20_000L,
                    totalTimeMs = 60_000L,
                    volume = 0.5f,
                    onPlayClick = { },
                    onPauseClick = { },
                    onVolumeChange = { },
                    onNextClick = { },
                    onPreviousClick = { },
                    onSeekTo = { }
                )
            }
        }
        val longTextPreview: @Composable () -> Unit = { LongTextPreview.instance.Content() }

        class TrackInfoPreview {
            companion object { val instance = TrackInfoPreview() }
            @Composable
            fun Content() {
                // Duration and view count are passed as already formatted strings, so no
                // formatting code runs here.
                TrackInfo(
                    trackDurationFormatted = "12:49",
                    viewCountFormatted = "234k",
                    description = "This is long text. This is long text. This is long text."
                )
            }
        }
        val trackInfoPreview: @Composable () -> Unit = { TrackInfoPreview.instance.Content() }

        class ArtistNamePreview {
            companion object { val instance = ArtistNamePreview() }
            @Composable
            fun Content() {
                // The artist name is a fixed literal, not a string resource.
                ArtistNameBar(A3_2.f(Modifier), "ArtistName")
            }
        }
        val artistNamePreview: @Composable () -> Unit = { ArtistNamePreview.instance.Content() }

        class EmptyIconPreview {
            companion object { val instance = EmptyIconPreview() }
            @Composable
            fun Content() { ZenvarexImage(imageRes = AppResources.DrawableIds.emptyIcon) }
        }
        val emptyIconPreview: @Composable () -> Unit = { EmptyIconPreview.instance.Content() }

        class AsyncImageThumbnailPreview {
            companion object { val instance = AsyncImageThumbnailPreview() }
            @Composable
            fun G_2.Content() {
                // Draws the same placeholder as asyncImagePreview, with the same G_2 receiver
                // requirement.
                ZenvarexImage(A3_2.f(Modifier), AppResources.DrawableIds.imagePlaceholder)
            }
        }
        val asyncImageThumbnailPreview: @Composable G_2.() -> Unit = { with(AsyncImageThumbnailPreview.instance) { Content() } }

        class ExpandableTextPreview {
            companion object { val instance = ExpandableTextPreview() }
            @Composable
            fun Content() {
                // Even though the holder is named ExpandableTextPreview, it draws
                // StreamPlayerControls in a playing, liked-false, downloaded and followed state.
                // The slider is at 0.5 and all handlers are empty lambdas.
                StreamPlayerControls(
                    modifier = A3_2.f(Modifier),
                    isLiked = false,
                    isDownloaded = true,
                    isPlaying = true,
                    isBuffering = false,
                    sliderPosition = 0.5f,
                    atDistance = false,
                    isUserFollow = true,
                    onPlayClick = { },
                    onShare = { },
                    onSliderChange = { },
                    onLikeClick = { },
                    onFollowClick = { },
                    onRemoveFromPlaylist = { }
                )
            }
        }
        val expandableTextPreview: @Composable () -> Unit = { ExpandableTextPreview.instance.Content() }
    }
}
