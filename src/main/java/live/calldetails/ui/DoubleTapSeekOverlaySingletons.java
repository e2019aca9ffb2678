/*
 * Holds one cached composable lambda that draws the seek overlay with fixed sample arguments. The
 * static field wraps the nested content object once through composableLambdaInstance under a fixed
 * key. The getter hands out that shared instance, and Compose calls the content's typed invoke
 * with a Composer and change flags.
 */
package live.calldetails.ui;

import R0.ComposableLambdaKt;

import Rk.Unit;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;

import rl.Function2;

import yo.NotNull;

public final class DoubleTapSeekOverlaySingletons {
   @NotNull
   public static final DoubleTapSeekOverlaySingletons INSTANCE = new DoubleTapSeekOverlaySingletons();
   /**
    * Created once at class load; the same number serves as the trace key in invoke.
    */
   @NotNull
   public static Function2<Composer, Integer, Unit> lambda6042209 = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(6042209, false, DoubleTapSeekOverlaySingletons.SeekOverlayContent.INSTANCE);

   @NotNull
   public final Function2<Composer, Integer, Unit> getDoubleTapSeekOverlayLambda() {
      return lambda6042209;
   }

   public static final class SeekOverlayContent implements Function2 {
      public static final SeekOverlayContent INSTANCE = new SeekOverlayContent();

      @Composable
      @ComposableTarget(
         applier = "androidx.compose.ui.UiComposable"
      )
      public final void invoke(Composer $composer, int $changed) {
         // Skips the body only when $changed & 3 equals 2 and the composer is skipping; for
         // example $changed = 10 gives 10 & 3 = 2.
         if (($changed & 3) != 2 || !$composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
               ComposerKt.traceEventStart(6042209, $changed, -1, "co.evlera.zenvarex.feature.live.calldetails.ComposableSingletons$DoubleTapSeekOverlayKt.lambda$6042209.<anonymous> (DoubleTapSeekOverlay.kt:279)");
            }

            // The modifier comes from SizeKt.f on Modifier.Companion, then true and the label
            // "10s"; 438 and 0 are passed through as flag words.
            DoubleTapSeekOverlayKt.SeekOverlay(SizeKt.f(Modifier.Companion, 0.0F, 1, null), true, "10s", $composer, 438, 0);
            if (ComposerKt.isTraceInProgress()) {
               ComposerKt.traceEventEnd();
            }

         } else {
            // A skipped body still has to close its group so later composition stays in step.
            $composer.skipToGroupEnd();
         }
      }

      @Override
      public Object invoke(Object p1, Object p2) {
         // Untyped entry point that unboxes both arguments, runs the typed invoke and returns
         // Unit.
         this.invoke((Composer)p1, ((Number)p2).intValue());
         return Unit.INSTANCE;
      }
   }
}
