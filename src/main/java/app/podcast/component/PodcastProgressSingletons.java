/*
 * Holds one cached composable lambda that draws the podcast linear progress indicator at a fixed
 * halfway value. The static field wraps the nested content object once through
 * composableLambdaInstance. The getter returns that shared instance, and Compose runs the
 * content's typed invoke with a Composer and change flags.
 */
package app.podcast.component;

import R0.ComposableLambdaKt;

import Rk.Unit;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;

import rl.Function2;

import yo.NotNull;

public final class PodcastProgressSingletons {
   @NotNull
   public static final PodcastProgressSingletons INSTANCE = new PodcastProgressSingletons();
   /**
    * Created once at class load; the same key number is reused for tracing inside invoke.
    */
   @NotNull
   public static Function2<Composer, Integer, Unit> lambda431955200 = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(-431955200, false, PodcastProgressSingletons.ProgressIndicatorContent.INSTANCE);

   @NotNull
   public final Function2<Composer, Integer, Unit> getPodcastProgressLambda() {
      return lambda431955200;
   }

   public static final class ProgressIndicatorContent implements Function2 {
      public static final ProgressIndicatorContent INSTANCE = new ProgressIndicatorContent();

      @Composable
      @ComposableTarget(
         applier = "androidx.compose.ui.UiComposable"
      )
      public final void invoke(Composer $composer, int $changed) {
         // Skips drawing only when the low two bits of $changed equal 2 and the composer is
         // skipping; for example $changed = 6 gives 6 & 3 = 2.
         if (($changed & 3) != 2 || !$composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
               ComposerKt.traceEventStart(-431955200, $changed, -1, "co.evlera.zenvarex.feature.podcast.component.ComposableSingletons$PodcastLinearProgressIndicatorKt.lambda$-431955200.<anonymous> (PodcastLinearProgressIndicator.kt:48)");
            }

            // Progress is fixed at 0.5 on a plain Modifier; 54 and 0 are passed through as flag
            // words.
            PodcastLinearProgressIndicatorKt.PodcastLinearProgressIndicator(Modifier.Companion, 0.5F, $composer, 54, 0);
            if (ComposerKt.isTraceInProgress()) {
               ComposerKt.traceEventEnd();
            }

         } else {
            // Closing the group even when skipped keeps the composer's structure consistent.
            $composer.skipToGroupEnd();
         }
      }

      @Override
      public Object invoke(Object p1, Object p2) {
         // Unboxes the generic arguments, delegates to the typed invoke and returns Unit.
         this.invoke((Composer)p1, ((Number)p2).intValue());
         return Unit.INSTANCE;
      }
   }
}
