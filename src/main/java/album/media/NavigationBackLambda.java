/*
 * Draws the back-navigation icon as the body of a composable lambda. invoke unboxes the runtime's
 * Function2 arguments and hands them to invokeNavigationBack. That method emits the icon between
 * optional trace markers, or skips its group when the composer says it may.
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

public final class NavigationBackLambda implements Function2 {
    public static final NavigationBackLambda INSTANCE;
    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public final void invokeNavigationBack(Composer composer, int changed) {
        // When the low two bits of changed equal 2 and the composer is skipping, the previous
        // output is kept and the body jumps to the group end. For example, changed 2 with skipping
        // true skips, while changed 1 draws.
        if ((changed & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1930370059, changed, -1, "co.evlera.zenvarex.feature.album.media.ComposableSingletons$MediasPagerScreenKt.lambda$1930370059.<anonymous> (MediasPagerScreen.kt:321)");
            }

            ZenvarexIconKt.zenvarexIcon(
                    null,
                    AppResources.DimenIds.iconNavigationBack,
                     "navigation_back",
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
        this.invokeNavigationBack(
                (Composer) composer,
                ((Number) changed).intValue()
        );
        // Unit.INSTANCE is returned because the Function2 contract needs an object result.
        return Unit.INSTANCE;
    }
    static {
        NavigationBackLambda lambda = new NavigationBackLambda();
        INSTANCE = lambda;
    }
}
