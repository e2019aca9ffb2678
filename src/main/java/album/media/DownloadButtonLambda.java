/*
 * Draws the download icon as the body of a composable lambda. invoke adapts the untyped Function2
 * call from the Compose runtime to invokeDownloadButton. That method either emits the icon between
 * optional trace markers or skips the group when nothing changed.
 */
package album.media;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import commonui.component.ZenvarexIconKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import app.resources.AppResources;

public final class DownloadButtonLambda implements Function2 {
    public static final DownloadButtonLambda INSTANCE;
    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public final void invokeDownloadButton(Composer composer, int changed) {
        // Skips only when the low two bits of changed are 2 and the composer allows skipping. For
        // example, changed 6 gives 6 & 3 = 2 and may skip, while changed 0 always redraws.
        if ((changed & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-9877746, changed, -1, "co.evlera.zenvarex.feature.album.media.ComposableSingletons$MediasPagerScreenKt.lambda$-9877746.<anonymous> (MediasPagerScreen.kt:244)");
            }
            ZenvarexIconKt.zenvarexIcon(
                    null,
                    AppResources.DimenIds.iconDownload,
                    "download",
                    0L,
                    composer,
                    384,
                    9
            );
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }

        } else {
            composer.skipToGroupEnd();
        }
    }
    @Override
    public Object invoke(Object composer, Object changed) {
        // Wrong argument types throw ClassCastException, and a null changed throws
        // NullPointerException when it is unboxed.
        this.invokeDownloadButton(
                (Composer) composer,
                ((Number) changed)
                .intValue());
        return Unit.INSTANCE;
    }
    static {
        DownloadButtonLambda lambda = new DownloadButtonLambda();
        INSTANCE = lambda;
    }
}
