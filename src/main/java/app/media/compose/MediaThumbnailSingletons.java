/*
 * Renders one media thumbnail from hard-coded sample values as a composable lambda. The static
 * content field wraps the shared MediaThumbnailContent once, and getContent returns that same
 * object. When it is invoked with a Composer and a change mask, invoke forwards to renderContent,
 * which may return early. Otherwise renderContent builds a sample media item and passes it, with a
 * theme color, to MediaThumbnailItem.
 */
package app.media.compose;

import R0.A_2;

import Rk.X0_2;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import app.model.MediaStatus;
import app.model.MediaType2;
import feature.media.uimodel.MediaItemUiModel;
import app.theme.ThemeTokens;

import java.util.Calendar;

import rl.p_2;

import yo.l_2;

/**
 * Holds the composable lambda that renders a sample media thumbnail.
 */
public final class MediaThumbnailSingletons {
    @l_2 public static final MediaThumbnailSingletons INSTANCE = new MediaThumbnailSingletons();

    /**
     * Created once at class load; the key 842424032 is the same one that renderContent reports in
     * its trace event.
     */
    @l_2
    public static p_2<Composer, Integer, X0_2> content =
            (p_2<Composer, Integer, X0_2>)
                    A_2.c(842424032, false, MediaThumbnailContent.INSTANCE);

    @l_2
    public p_2<Composer, Integer, X0_2> getContent() {
        return content;
    }

    /** Renders a media thumbnail with fixed sample data. */
    public static final class MediaThumbnailContent implements p_2 {
        public static final MediaThumbnailContent INSTANCE = new MediaThumbnailContent();

        /**
         * Casts the generic arguments to a Composer and an int mask, delegates to renderContent,
         * and returns X0_2.a as the result.
         */
        @Override
        public Object invoke(Object $composer, Object $changed) {
            renderContent((Composer) $composer, ((Number) $changed).intValue());
            return X0_2.a;
        }

        @Composable
        @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
        public void renderContent(Composer $composer, int $changed) {
            // $composer.r() is consulted only when the low two bits of $changed equal exactly 2;
            // if it also returns true, $composer.i0() is called and nothing below runs.
            if (((($changed & 3) == 2) ? $composer.r() : false)) {
                $composer.i0();
                return;
            }
            // The trace start here is paired with the ComposerKt.Q() call at the end, which sits
            // behind the same check.
            if (ComposerKt.H()) {
                ComposerKt.traceEventStart(
                        842424032,
                        $changed,
                        -1,
                        "co.evlera.zenvarex.feature.media.component.ComposableSingletons$MediaThumbnailViewKt.lambda$842424032.<anonymous> (MediaThumbnailView.kt:189)");
            }
            MediaType2 previewType = MediaType2.GIF;
            MediaStatus previewStatus = MediaStatus.CREATED;
            // The model's last argument is the current time from Calendar, so each run builds an
            // item with a fresh timestamp; the color is read from ThemeTokens through $composer.
            MediaThumbnailViewKt.MediaThumbnailItem(
                    null,
                    new MediaItemUiModel(
                            100L,
                            "100",
                            "123",
                            "",
                            previewType,
                            "http://images.example/sample/thumbnail.jpg",
                            "http://images.example/sample/thumbnail.jpg",
                            previewStatus,
                            true,
                            true,
                            "",
                            0L,
                            Calendar.getInstance().getTimeInMillis()),
                    ThemeTokens.INSTANCE
                           .getColors($composer, ThemeTokens.zero)
                           .getThumbnailColor(),
                    $composer,
                    0,
                    1);
            if (ComposerKt.H()) {
                ComposerKt.Q();
            }
        }
    }
}
