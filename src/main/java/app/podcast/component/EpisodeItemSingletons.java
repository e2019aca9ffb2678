/*
 * Holds one cached composable lambda that draws an episode item filled with fixed sample data. The
 * static field wraps the nested content object once through composableLambdaInstance under a fixed
 * key. The getter returns that same instance. Compose later calls the content's typed invoke with
 * a Composer and change flags.
 */
package app.podcast.component;

import R0.ComposableLambdaKt;

import Rk.Unit;

import Tk.H_2;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import feature.podcast.uimodel.EpisodeUiModel;

import java.util.Calendar;

import rl.Function2;

import yo.NotNull;

public final class EpisodeItemSingletons {
   @NotNull
   public static final EpisodeItemSingletons INSTANCE = new EpisodeItemSingletons();
   @NotNull
   public static Function2<Composer, Integer, Unit> lambda1387961034 = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(-1387961034, false, EpisodeItemSingletons.EpisodeItemContent.INSTANCE);

   @NotNull
   public final Function2<Composer, Integer, Unit> getEpisodeItemLambda() {
      return lambda1387961034;
   }

   public static final class EpisodeItemContent implements Function2 {
      public static final EpisodeItemContent INSTANCE = new EpisodeItemContent();

      @Composable
      @ComposableTarget(
         applier = "androidx.compose.ui.UiComposable"
      )
      public final void invoke(Composer $composer, int $changed) {
         // The body runs unless the low two bits of $changed equal 2 while the composer is
         // skipping; for example $changed = 2 gives 2 & 3 = 2, so a skipping composer goes to the
         // else branch.
         if (($changed & 3) != 2 || !$composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
               ComposerKt.traceEventStart(-1387961034, $changed, -1, "co.evlera.zenvarex.feature.podcast.component.ComposableSingletons$EpisodeItemKt.lambda$-1387961034.<anonymous> (EpisodeItem.kt:194)");
            }

            // Read on every run of the body, so the sample item always carries the current time.
            long curTime = Calendar.getInstance().getTimeInMillis();
            // Sample model with zero for its leading and trailing longs, a repeated title, one
            // empty text, a tag list made from five tags and true as the last flag; the trailing 0
            // and 13 are passed through as flag words.
            EpisodeItemKt.podcastEpisodeItem(null, new EpisodeUiModel(0L, curTime, "판씨네 비디오 가게판씨네 비디오 가게판씨네 비디오 가게판씨네 비디오 가게판씨네 비디오 가게", "", "특별 게스트들의 추천 영화 ", Wm.a_2.j0((Iterable) H_2.Q(new String[]{"#Hanni", "#Minji", "#Danielle", "#Haerin", "#Hyein"})), 0L, 0L, true), false, null, $composer, 0, 13);
            if (ComposerKt.isTraceInProgress()) {
               ComposerKt.traceEventEnd();
            }

         } else {
            // A skipped body must still close its group so the composer stays aligned with what
            // was drawn before.
            $composer.skipToGroupEnd();
         }
      }

      @Override
      public Object invoke(Object p1, Object p2) {
         // Untyped entry point: unboxes the Composer and Integer, runs the typed invoke, and
         // returns Unit.
         this.invoke((Composer)p1, ((Number)p2).intValue());
         return Unit.INSTANCE;
      }
   }
}
